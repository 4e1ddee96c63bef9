/*
 * Splits a Playlist into ViewPager2 pages, one per category, each a GridViewFragments page with
 * that category's channels. The fields refer to the playlist's own lists. A page's channels are
 * filtered only when the pager asks for its fragment.
 */
package com.fendano.apk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fendano.apk.GridViewFragments;
import com.fendano.apk.data.Category;
import com.fendano.apk.data.Channel;
import com.fendano.apk.data.Playlist;

import java.util.ArrayList;

public class ViewPagerAdapters extends FragmentStateAdapter {
    private final ArrayList<Category> categories;
    private final ArrayList<Channel> channels;

    public ViewPagerAdapters(@NonNull FragmentActivity fragmentActivity,
                            Playlist playlist) {
        super(fragmentActivity);
        categories = playlist.categories;
        channels = playlist.channels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Walks all channels for each page created, keeping those whose cid equals the category
        // id, in playlist order. An empty result still produces a page.
        ArrayList<Channel> content = new ArrayList<>();
        for (Channel c : channels) {
            if (c.cid == categories.get(position).id)
                content.add(c);
        }
        return GridViewFragments.newFragment(content);
    }

    @Override
    public int getItemCount() {
        // Page count follows the category list, which createFragment indexes by position.
        return categories.size();
    }
}
