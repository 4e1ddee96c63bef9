/*
 * Builds one tab page showing a category's movies as a poster grid. newFragment takes that
 * category's movie list, and onCreateView binds it through ContentAdapterMovies to the GridView
 * inflated from fragment_grid, keeping that layout's own column settings.
 */
package com.fendano.apk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fendano.apk.adapter.ContentAdapterMovies;
import com.fendano.apk.data.ChannelMovies;

import java.util.ArrayList;

/**
 * One page of the tabs: a grid of movie posters filled by ContentAdapterMovies.
 */
public class GridViewFragmentMovies extends Fragment {
    private ArrayList<ChannelMovies> content = new ArrayList<>();

    public static GridViewFragmentMovies newFragment(ArrayList<ChannelMovies> content) {
        GridViewFragmentMovies fragment = new GridViewFragmentMovies();
        // The reference is stored as given, so the page shows the list's contents at the time its
        // view is built.
        fragment.content = content;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        gridView.setAdapter(new ContentAdapterMovies(requireContext(), content));
        return gridView;
    }
}
