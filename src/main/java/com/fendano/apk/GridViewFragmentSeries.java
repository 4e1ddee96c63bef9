/*
 * Builds one tab page showing a category's series as a poster grid. newFragment takes that
 * category's series list, and onCreateView binds it through ContentAdapterSeries to the GridView
 * inflated from fragment_grid, with that layout's column settings.
 */
package com.fendano.apk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fendano.apk.adapter.ContentAdapterSeries;
import com.fendano.apk.data.ChannelSeries;

import java.util.ArrayList;

/**
 * One page of the tabs: a grid of series posters filled by ContentAdapterSeries.
 */
public class GridViewFragmentSeries extends Fragment {
    private ArrayList<ChannelSeries> content = new ArrayList<>();

    public static GridViewFragmentSeries newFragment(ArrayList<ChannelSeries> content) {
        GridViewFragmentSeries fragment = new GridViewFragmentSeries();
        // Keeps the caller's list reference itself rather than copying its entries.
        fragment.content = content;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_grid must be a GridView, or this cast throws ClassCastException.
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        gridView.setAdapter(new ContentAdapterSeries(requireContext(), content));
        return gridView;
    }
}
