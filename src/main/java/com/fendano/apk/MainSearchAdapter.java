/*
 * Binds channel entries to grid cells that show a poster loaded by Picasso and the channel name,
 * and opens PlayerActivity for the tapped entry. It reads whichever list it currently holds: at
 * first the list passed to the constructor, then a private copy made by setfilter. After that copy
 * is made, changes to the caller's list are not shown until setfilter runs again.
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

public class MainSearchAdapter extends RecyclerView.Adapter<MainSearchAdapter.ViewHolder>
{
    private List<MainSearchList> mainSearchLists;

    public MainSearchAdapter(List<MainSearchList> mainSearchLists)
    {
        this.mainSearchLists = mainSearchLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_content, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Starting an activity from a context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, which is added below.
        Context context = App.getContext();
        MainSearchList mainSearchList = mainSearchLists.get(i);
        // Picasso loads the image asynchronously and replaces any earlier request aimed at the
        // same recycled ImageView.
        Picasso.get().load(mainSearchList.getPoster()).into(viewHolder.poster);
        viewHolder.name.setText(mainSearchList.getName());

        viewHolder.layout.setOnClickListener(v ->
        {
            Intent intent = new Intent(context, PlayerActivity.class);
            // These extra keys are what PlayerActivity receives for the stream URL and the deremel
            // value.
            intent.putExtra("channel_url", mainSearchList.getStream_url());
            intent.putExtra("channel_deremel", mainSearchList.getDeremel());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount()
    {
        return mainSearchLists.size();
    }

    /**
     * Copies the given list, so later changes to the caller's list do not affect the displayed
     * rows, then redraws every row.
     */
    public void setfilter(List<MainSearchList> mainSearchLists)
    {
        this.mainSearchLists = new ArrayList<>();
        this.mainSearchLists.addAll(mainSearchLists);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views from search_content once per holder, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private final LinearLayout layout;
        private final ImageView poster;
        private final TextView name;

        public ViewHolder(View itemView)
        {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            poster = itemView.findViewById(R.id.image_view);
            name= itemView.findViewById(R.id.actor_name);
        }
    }
}
