/*
 * Binds Channel entries to text rows in a GridView, showing each channel's name instead of a
 * poster. Each row's views are kept in a ContentHolder stored in the view's tag. The screen's
 * shorter side, measured once in the constructor, decides whether rows shrink to 60dp. A click
 * opens PlayerActivity with the stream URL and deremel value as extras, and focus moves scroll the
 * grid a row ahead.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendano.apk.PlayerActivity;
import com.fendano.apk.R;
import com.fendano.apk.data.Channel;

import java.util.ArrayList;

public class ContentAdapterList extends ArrayAdapter<Channel> {
    /**
     * Shorter display side in pixels; for example, 1920x1080 gives 1080, so the layout height is
     * kept.
     */
    private int display;
    private ArrayList<Channel> dataSet;

    public ContentAdapterList(Context context, ArrayList<Channel> data) {
        super(context, R.layout.fragment_content_list, data);
        this.dataSet = data;
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        display = size.x < size.y ? size.x : size.y;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Context context = getContext();
        Channel item = getItem(position);
        ContentHolder holder;
        // A non-null view came from this adapter and already holds its ContentHolder tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_content_list, parent, false);
            holder = new ContentHolder(view);
            view.setTag(holder);
        } else {
            holder = (ContentHolder) view.getTag();
        }
        // Below 720, for example a 480px side, the row height becomes 60dp, which is 90px at
        // density 1.5.
        if (display < 720) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams p = holder.layout.getLayoutParams();
            p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        }
        holder.textView.setText(item.name);
        // These listeners are rebound each time because they capture the current item and
        // position, and row views are recycled.
        holder.layout.setOnClickListener((v) -> {
            Intent i = new Intent(context, PlayerActivity.class);
            i.putExtra("channel_url", item.stream_url);
            i.putExtra("channel_deremel", item.deremel);
            context.startActivity(i);
        });
        // Scroll ahead when the focused item reaches the top or bottom rows
        holder.layout.setOnFocusChangeListener((v, focused) -> {
            if (!focused) return;
            // Assumes the adapter backs a GridView; any other parent makes this cast throw on
            // focus.
            GridView grid = (GridView) parent;
            int cols = grid.getNumColumns();
            int top = grid.getFirstVisiblePosition();
            int bottom = grid.getLastVisiblePosition();
            // With 3 columns and items 6 to 17 visible, focus on 6 to 10 scrolls to 3. Focus on 15
            // to 17 scrolls to 20. Both scrolls run when the bands overlap.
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
     * Holds the row's layout and text view so that rebinding skips the lookups.
     */
    private class ContentHolder {
        LinearLayout layout;
        TextView textView;

        public ContentHolder(View view) {
            layout = view.findViewById(R.id.layout_list);
            textView = view.findViewById(R.id.textview_list);

        }
    }
}
