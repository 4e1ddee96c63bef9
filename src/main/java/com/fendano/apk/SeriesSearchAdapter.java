/*
 * Binds SeriesSearchList items to poster-and-name rows, and opens SeriesDetailsActivity with the
 * item's fields when a row is tapped. It starts with the list passed in by reference. Each
 * setfilter call then swaps in a fresh copy and redraws all rows, so getItemCount and
 * onBindViewHolder read the latest filtered result.
 */
package com.fendano.apk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SeriesSearchAdapter extends RecyclerView.Adapter<SeriesSearchAdapter.ViewHolder> {

    /**
     * Same object as the activity's list until the first setfilter, after which it is a separate
     * copy.
     */
    private List<SeriesSearchList> seriesSearchLists;

    public SeriesSearchAdapter(List<SeriesSearchList> seriesSearchLists) {
        this.seriesSearchLists = seriesSearchLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The application context is not an Activity, which is why the launch intent below needs
        // FLAG_ACTIVITY_NEW_TASK.
        final Context context = App.getContext();
        SeriesSearchList list = seriesSearchLists.get(position);

        Picasso.get().load(list.getPoster()).into(holder.poster);
        holder.name.setText(list.getName());

        // Each bind replaces the previous listener, so a recycled row opens the item it currently
        // shows.
        holder.layout.setOnClickListener(view -> {

            Intent intent = new Intent(context, SeriesDetailsActivity.class);
            intent.putExtra("name", list.getName());
            intent.putExtra("poster", list.getPoster());
            intent.putExtra("sinopsis", list.getSinopsis());

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return seriesSearchLists.size();
    }

    /**
     * Copying means later changes to the caller's list do not reach the adapter;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setfilter(List<SeriesSearchList> seriesSearchLists) {
        this.seriesSearchLists = new ArrayList<>();
        this.seriesSearchLists.addAll(seriesSearchLists);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout layout;
        private final ImageView poster;
        private final TextView name;


        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            poster = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.actor_name);
        }
    }
}
