/*
 * Splits a Playlist into ViewPager2 pages, one per category, each a GridViewFragmentList showing
 * that category's channels as rows. The fields refer to the playlist's own lists. Each page's
 * channels are filtered when the pager requests its fragment.
 */
package com.fendano.apk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fendano.apk.GridViewFragmentList;
import com.fendano.apk.data.Category;
import com.fendano.apk.data.Channel;
import com.fendano.apk.data.Playlist;

import java.util.ArrayList;

public class ViewPagerAdapterList extends FragmentStateAdapter {
    private final ArrayList<Category> categories;
    private final ArrayList<Channel> channels;

    public ViewPagerAdapterList(@NonNull FragmentActivity fragmentActivity,
                            Playlist playlist) {
        super(fragmentActivity);
        categories = playlist.categories;
        channels = playlist.channels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Full pass over the channels for each page created. Channels whose cid equals the
        // category id are kept in playlist order; if none match, the page gets an empty list.
        ArrayList<Channel> content = new ArrayList<>();
        for (Channel c : channels) {
            if (c.cid == categories.get(position).id)
                content.add(c);
        }
        return GridViewFragmentList.newFragment(content);
    }

    @Override
    public int getItemCount() {
        // The page count equals the category count, and createFragment uses position to index
        // categories.
        return categories.size();
    }
}
