/*
 * Builds one ViewPager2 page per movie category from a PlaylistMovies. Each page is a
 * GridViewFragmentMovies holding the ChannelMovies whose cid matches that category's id. The
 * fields hold the playlist's own lists, and filtering happens when a page's fragment is requested.
 */
package com.fendano.apk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fendano.apk.GridViewFragmentMovies;
import com.fendano.apk.data.CategoryMovies;
import com.fendano.apk.data.ChannelMovies;
import com.fendano.apk.data.PlaylistMovies;

import java.util.ArrayList;

public class ViewPagerAdapterMovies extends FragmentStateAdapter {
    private final ArrayList<CategoryMovies> categories;
    private final ArrayList<ChannelMovies> channels;

    public ViewPagerAdapterMovies(@NonNull FragmentActivity fragmentActivity,
                                  PlaylistMovies playlist) {
        super(fragmentActivity);
        categories = playlist.categories;
        channels = playlist.channels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Scans all movies on every page creation, keeping matches in playlist order. A category
        // with no matching cid yields an empty grid.
        ArrayList<ChannelMovies> content = new ArrayList<>();
        for (ChannelMovies c : channels) {
            if (c.cid == categories.get(position).id)
                content.add(c);
        }
        return GridViewFragmentMovies.newFragment(content);
    }

    @Override
    public int getItemCount() {
        // One page per movie category; position in createFragment indexes this same list.
        return categories.size();
    }
}
