/*
 * Splits a Playlist into ViewPager2 pages, one per category, each a GridViewFragment with that
 * category's channels. The fields point at the playlist's own lists, so the category list sets the
 * page count and order. Each page's channel list is built when the pager asks for that page's
 * fragment.
 */
package com.fendano.apk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fendano.apk.GridViewFragment;
import com.fendano.apk.data.Category;
import com.fendano.apk.data.Channel;
import com.fendano.apk.data.Playlist;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Category> categories;
    private final ArrayList<Channel> channels;

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity,
                            Playlist playlist) {
        super(fragmentActivity);
        categories = playlist.categories;
        channels = playlist.channels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Scans every channel for each page created. A category with no matching cid gives an
        // empty list, and channels keep their playlist order.
        ArrayList<Channel> content = new ArrayList<>();
        for (Channel c : channels) {
            if (c.cid == categories.get(position).id)
                content.add(c);
        }
        return GridViewFragment.newFragment(content);
    }

    @Override
    public int getItemCount() {
        // One page per category, so page position is the index into categories.
        return categories.size();
    }
}
