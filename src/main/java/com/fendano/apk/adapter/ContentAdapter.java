/*
 * Binds Channel entries to poster tiles in a GridView, reusing each tile's views through a
 * ContentHolder kept in the view's tag. The constructor measures the screen once. getView uses
 * that size to shorten rows on small screens, loads the poster with Picasso and sets listeners. A
 * click opens PlayerActivity with the item's stream URL and deremel value as extras, and focus
 * moves scroll the grid a row ahead.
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

import com.fendano.apk.PlayerActivity;
import com.fendano.apk.R;
import com.fendano.apk.data.Channel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContentAdapter extends ArrayAdapter<Channel> {
    /**
     * Shorter side of the default display in pixels, read once at construction. For example,
     * 1280x720 gives 720, which keeps the layout's own row height.
     */
    private final int display;
    private ArrayList<Channel> dataSet;

    public ContentAdapter(Context context, ArrayList<Channel> data) {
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
        Channel item = getItem(position);
        ContentHolder holder;
        // Only views inflated here carry a ContentHolder tag, so a recycled view can be cast back
        // without repeating the view lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_content, parent, false);
            holder = new ContentHolder(view);
            view.setTag(holder);
        } else {
            holder = (ContentHolder) view.getTag();
        }
        // On a 800x480 screen the value is 480, so rows are forced to 60dp, which is 120px at
        // density 2.0.
        if (display < 720) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams p = holder.layout.getLayoutParams();
            p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        }
        Picasso.get().load(item.poster).into(holder.imageView);
        // Listeners are set on every bind because they capture this item and position; a recycled
        // view would otherwise act for the item it showed before.
        holder.layout.setOnClickListener((v) -> {
            Intent i = new Intent(context, PlayerActivity.class);
            i.putExtra("channel_url", item.stream_url);
            i.putExtra("channel_deremel", item.deremel);
            context.startActivity(i);
        });
        // Scroll ahead when the focused item reaches the top or bottom rows
        holder.layout.setOnFocusChangeListener((v, focused) -> {
            if (!focused) return;
            // parent must be a GridView, or this cast throws when a tile gains focus.
            GridView grid = (GridView) parent;
            int cols = grid.getNumColumns();
            int top = grid.getFirstVisiblePosition();
            int bottom = grid.getLastVisiblePosition();
            // With 4 columns and items 8 to 23 visible, focus on 8 to 13 scrolls to 4, one row up.
            // Focus on 20 to 23 scrolls to 27, one row down. If few rows are visible, both bands
            // can match and both scrolls run.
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
     * Caches the layout and poster views of one inflated tile.
     */
    public static class ContentHolder {
        ImageView imageView;
        LinearLayout layout;

        public ContentHolder(View view) {
            layout = view.findViewById(R.id.layout);
            imageView = view.findViewById(R.id.poster);
        }
    }
}
