/*
 * Builds one tab page that lists channels by name, one per row. newFragment keeps the caller's
 * channel list, and onCreateView turns the shared fragment_grid GridView into a single-column list
 * filled through ContentAdapterList.
 */
package com.fendano.apk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fendano.apk.adapter.ContentAdapterList;
import com.fendano.apk.data.Channel;

import java.util.ArrayList;

/**
 * One page of the tabs: a grid of channel names, one a row filled by ContentAdapterList.
 */
public class GridViewFragmentList extends Fragment {
    private ArrayList<Channel> content = new ArrayList<>();

    public static GridViewFragmentList newFragment(ArrayList<Channel> content) {
        GridViewFragmentList fragment = new GridViewFragmentList();
        // Holds the list passed in, not a copy of it.
        fragment.content = content;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        // fragment_grid is the same layout the poster pages use, so forcing one column here is
        // what gives each channel a full row.
        gridView.setNumColumns(1);
        gridView.setAdapter(new ContentAdapterList(requireContext(), content));
        return gridView;
    }
}
