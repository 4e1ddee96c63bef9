/*
 * Builds one ViewPager2 page per series category from a PlaylistSeries. Each page is a
 * GridViewFragmentSeries holding the ChannelSeries whose cid matches that category's id. The
 * fields hold the playlist's own lists, and each page is filtered when its fragment is requested.
 */
package com.fendano.apk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fendano.apk.GridViewFragmentSeries;
import com.fendano.apk.data.CategorySeries;
import com.fendano.apk.data.ChannelSeries;
import com.fendano.apk.data.PlaylistSeries;

import java.util.ArrayList;

public class ViewPagerAdapterSeries extends FragmentStateAdapter {
    private final ArrayList<CategorySeries> categories;
    private final ArrayList<ChannelSeries> channels;

    public ViewPagerAdapterSeries(@NonNull FragmentActivity fragmentActivity,
                                  PlaylistSeries playlist) {
        super(fragmentActivity);
        categories = playlist.categories;
        channels = playlist.channels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Checks every series for each page created and keeps matches in playlist order. If no cid
        // matches, the page gets an empty list.
        ArrayList<ChannelSeries> content = new ArrayList<>();
        for (ChannelSeries c : channels) {
            if (c.cid == categories.get(position).id)
                content.add(c);
        }
        return GridViewFragmentSeries.newFragment(content);
    }

    @Override
    public int getItemCount() {
        // One page per series category, and createFragment indexes categories with the page
        // position.
        return categories.size();
    }
}
