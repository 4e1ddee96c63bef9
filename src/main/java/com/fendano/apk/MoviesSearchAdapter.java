/*
 * Binds a list of MoviesSearchList entries to RecyclerView rows inflated from search_content.
 * onBindViewHolder fills each row's image and name and sets a click listener that starts the
 * details screen from the application context; setfilter swaps in a new list and redraws every
 * row.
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

/**
 * Shows one poster and name per movie. A tap opens MoviesDetailsActivity with the name, poster
 * and sinopsis extras.
 */
public class MoviesSearchAdapter extends RecyclerView.Adapter<MoviesSearchAdapter.ViewHolder> {

    /**
     * The constructor keeps the caller's list as given; setfilter replaces it with a new list
     * rather than changing it in place.
     */
    private List<MoviesSearchList> moviesSearchLists;

    public MoviesSearchAdapter(List<MoviesSearchList> moviesSearchLists) {
        this.moviesSearchLists = moviesSearchLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The application context, not an activity, which is why the intent below needs
        // FLAG_ACTIVITY_NEW_TASK.
        final Context context = App.getContext();
        // Captured by the listener, so a tap opens the entry bound at that moment; rebinding a
        // recycled row replaces the listener.
        MoviesSearchList list = moviesSearchLists.get(position);

        Picasso.get().load(list.getPoster()).into(holder.poster);
        holder.name.setText(list.getName());

        holder.layout.setOnClickListener(view -> {

            Intent intent = new Intent(context, MoviesDetailsActivity.class);
            intent.putExtra("name", list.getName());
            intent.putExtra("poster", list.getPoster());
            intent.putExtra("sinopsis", list.getSinopsis());

            // Starting an activity from a non-activity context without this flag throws
            // AndroidRuntimeException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so an empty list shows no rows.
        return moviesSearchLists.size();
    }

    /**
     * Copies the entries into a fresh ArrayList, so later changes to the caller's list do not show
     * until setfilter runs again; notifyDataSetChanged then rebinds every row.
     */
    public void setfilter(List<MoviesSearchList> moviesSearchLists) {
        this.moviesSearchLists = new ArrayList<>();
        this.moviesSearchLists.addAll(moviesSearchLists);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout layout;
        private final ImageView poster;
        private final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in search_content, or the fields stay null and binding throws.
            layout = itemView.findViewById(R.id.layout);
            poster = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.actor_name);
        }
    }
}
