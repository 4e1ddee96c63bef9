/*
 * Builds one tab page that lays out a list of channels as a poster grid. A caller creates the page
 * through newFragment with that page's channel list, and onCreateView later hands the same list to
 * a ContentAdapter set on the GridView inflated from fragment_grid.
 */
package com.fendano.apk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fendano.apk.adapter.ContentAdapter;
import com.fendano.apk.data.Channel;

import java.util.ArrayList;

/**
 * One page of the tabs: a grid of channel posters filled by ContentAdapter.
 */
public class GridViewFragment extends Fragment {
    private ArrayList<Channel> content = new ArrayList<>();

    public static GridViewFragment newFragment(ArrayList<Channel> content) {
        GridViewFragment fragment = new GridViewFragment();
        // Keeps the caller's list reference, not a copy, so the page shows whatever that list
        // holds when the view is built.
        fragment.content = content;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_grid must be a GridView, or this cast throws ClassCastException.
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        gridView.setAdapter(new ContentAdapter(requireContext(), content));
        return gridView;
    }
}
