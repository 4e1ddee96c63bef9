/*
 * Binds ChannelMovies entries to poster tiles in a GridView, reusing views through a ContentHolder
 * kept in each view's tag. The screen size is measured once in the constructor, and getView uses
 * it to shorten rows on small screens. getView also loads the poster with Picasso and sets
 * listeners. A click opens MoviesDetailsActivity with the movie's name, poster and sinopsis as
 * extras rather than starting playback, and focus moves scroll the grid a row ahead.
 */
package com.fendano.apk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendano.apk.MoviesDetailsActivity;
import com.fendano.apk.R;
import com.fendano.apk.data.ChannelMovies;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContentAdapterMovies extends ArrayAdapter<ChannelMovies> {
    /**
     * Shorter side of the default display in pixels, fixed at construction and compared with 720
     * in getView.
     */
    private final int display;
    private ArrayList<ChannelMovies> dataSet;

    public ContentAdapterMovies(Context context, ArrayList<ChannelMovies> data) {
        super(context, R.layout.fragment_content, data);
        this.dataSet = data;
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        display = Math.min(size.x, size.y);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Context context = getContext();
        ChannelMovies item = getItem(position);
        ContentHolder holder;
        // Only views inflated here carry the ContentHolder tag, so a recycled view can be cast
        // back directly.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_content, parent, false);
            holder = new ContentHolder(view);
            view.setTag(holder);
        } else {
            holder = (ContentHolder) view.getTag();
        }
        // For example, an 854x480 screen gives 480, so tiles drop to 60dp, which is 120px at
        // density 2.0. Screens of 720 or more keep the layout height.
        if (display < 720) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams p = holder.layout.getLayoutParams();
            p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        }
        // Loading on every bind makes a recycled tile show this movie's poster instead of the one
        // it held before.
        Picasso.get().load(item.poster).into(holder.imageView);
        // Rebound each time because the lambda captures this item; a recycled tile would otherwise
        // open the previous movie.
        holder.layout.setOnClickListener((v) -> {
                    Intent i = new Intent(context, MoviesDetailsActivity.class);
                    i.putExtra("name", item.name);
                    i.putExtra("poster", item.poster);
                    i.putExtra("sinopsis", item.sinopsis);
                    context.startActivity(i);
        });
        // Scroll ahead when the focused item reaches the top or bottom rows
        holder.layout.setOnFocusChangeListener((v, focused) -> {
            if (!focused) {
                return;
            }
            // parent must be a GridView, or this cast throws when a tile gains focus.
            GridView grid = (GridView) parent;
            int cols = grid.getNumColumns();
            int top = grid.getFirstVisiblePosition();
            int bottom = grid.getLastVisiblePosition();
            // With 5 columns and items 10 to 29 visible, focus on 10 to 16 scrolls to 5, one row
            // up. Focus on 25 to 29 scrolls to 34, one row down. If both bands match, both scrolls
            // are issued.
            if (top <= position && position <= top + cols + 1) {
                grid.smoothScrollToPosition(Math.max(top - cols, 0));
            }

            if (bottom - cols + 1 <= position && position <= bottom) {
                grid.smoothScrollToPosition(bottom + cols);
            }
        });

        return view;
    }

    /**
     * Keeps the tile's layout and poster views found once per inflated view.
     */
    private static class ContentHolder {
        ImageView imageView;
        LinearLayout layout;

        public ContentHolder(View view) {
            layout = view.findViewById(R.id.layout);
            imageView = view.findViewById(R.id.poster);
        }
    }
}
