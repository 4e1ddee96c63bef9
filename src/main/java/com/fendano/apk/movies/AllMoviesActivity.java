/*
 * Fetches the whole movie list once from Kopi.API_SERVER_URL5, appends every entry to
 * moviesSearchLists and shows it through MoviesSearchAdapter in a grid. Each edit in the search
 * box runs filter over moviesSearchLists and hands the matches to the adapter through setfilter.
 * Before any view is set up, and again on every resume, the process is ended when HelperUtils
 * reports a VPN connection. The back button opens ActionActivity, while the home button and system
 * back both end on MenuActivity.
 */
package com.fendano.apk.movies;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fendano.apk.HelperUtils;
import com.fendano.apk.Kopi;
import com.fendano.apk.MenuActivity;
import com.fendano.apk.R;
import com.fendano.apk.MoviesSearchAdapter;
import com.fendano.apk.MoviesSearchList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every movie in a five-column grid, with a search box that narrows the grid by name
 * prefix.
 */
public class AllMoviesActivity extends AppCompatActivity {

    private HelperUtils helperUtils;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MoviesSearchAdapter moviesSearchAdapter;
    /**
     * Every parsed movie is appended here, and each filter pass reads from this list.
     */
    private List<MoviesSearchList> moviesSearchLists;
    private View layoutLoading;
    /**
     * Created in getAllMovies and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private boolean vpnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        helperUtils = new HelperUtils();
        // When isVpnConnectionAvailable returns true, System.exit(0) ends the whole process, so
        // none of the views below are set up.
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {

            layoutLoading = findViewById(R.id.layout_loading);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recylerViewLayoutManager = new GridLayoutManager(AllMoviesActivity.this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            moviesSearchLists = new ArrayList<>();
            // The adapter is built now but is attached to the RecyclerView only when the response
            // adds its first movie.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            // The request is asynchronous, so the listeners below are attached before any data
            // arrives. Text typed in the meantime is handled by the filter call at the end of the
            // response.
            getAllMovies();

            ImageButton btnBack = findViewById(R.id.btn_back);
            // This button leads to ActionActivity instead of the screen that opened this one.
            btnBack.setOnClickListener(v -> {
                Intent intent = new Intent(AllMoviesActivity.this, ActionActivity.class);
                startActivity(intent);
                finish();
            });

            ImageButton btnHome = findViewById(R.id.btn_home);
            // Goes through the onBackPressed override, so home also ends on MenuActivity.
            btnHome.setOnClickListener(v -> onBackPressed());

            EditText editText;
            editText = findViewById(R.id.edit_text);
            editText.clearFocus();

            // All three callbacks run the same filter. beforeTextChanged sees the text as it was
            // before the edit, and the other two see it after, so the grid ends up matching the
            // final text. For example, typing "a" after "b" filters by "b" first and then by "ba".
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    List<MoviesSearchList> filteredModelList = filter(moviesSearchLists, s.toString());
                    moviesSearchAdapter.setfilter(filteredModelList);

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    List<MoviesSearchList> filteredModelList = filter(moviesSearchLists, s.toString());
                    moviesSearchAdapter.setfilter(filteredModelList);
                }

                @Override
                public void afterTextChanged(Editable s) {

                    List<MoviesSearchList> filteredModelList = filter(moviesSearchLists, s.toString());
                    moviesSearchAdapter.setfilter(filteredModelList);

                }
            });

        }

    }

    /**
     * Sends one GET and builds MoviesSearchList items from the response. Volley delivers both
     * callbacks on the main thread, which is why they can touch views directly.
     */
    private void getAllMovies() {
        @SuppressLint("NotifyDataSetChanged") final StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.API_SERVER_URL5,
                response -> {
                    try {
                        // The loading layout is hidden before parsing, so it also goes away when
                        // the JSON is malformed.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject object = new JSONObject(response);
                        // Each entry of "channels" must have "name", "poster" and "sinopsis"
                        // strings. A missing key throws JSONException, which stops the loop and
                        // leaves the earlier entries in the list.
                        JSONArray array = object.getJSONArray("channels");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject channel = array.getJSONObject(i);
                            MoviesSearchList moviesSearchList = new MoviesSearchList(
                                    channel.getString("name"),
                                    channel.getString("poster"),
                                    channel.getString("sinopsis")
                            );
                            moviesSearchLists.add(moviesSearchList);
                            // Because the adapter is attached inside the loop, an empty "channels"
                            // array leaves the RecyclerView with no adapter.
                            recyclerView.setAdapter(moviesSearchAdapter);
                        }
                        // Applies a search typed before the list arrived.
                        moviesSearchAdapter.setfilter(filter(moviesSearchLists, ((EditText) findViewById(R.id.edit_text)).getText().toString()));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    layoutLoading.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                }
        );
        // A new queue is made on each call.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps, in their original order, the movies whose lowercased name starts with the lowercased
     * query. For example, "bat" matches "Batman" and "batman returns" but not "The Batman". An
     * empty query matches every movie, because every string starts with "".
     */
    private List<MoviesSearchList> filter(List<MoviesSearchList> models, String query) {
        query = query.toLowerCase();

        final List<MoviesSearchList> filteredModelList = new ArrayList<>();
        for (MoviesSearchList model : models) {
            final String text = model.getName().toLowerCase();
            if (text.startsWith(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Showing the system bars, for example after a swipe or a dialog, can clear these flags,
        // so they are reapplied each time the window regains focus.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen, and MenuActivity is then started in its place.
        super.onBackPressed();
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checking again on every resume means a VPN switched on while the app was in the
        // background ends the process when the user returns.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        if (vpnStatus) {
            System.exit(0);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatching along with the screen.
        requestQueue.stop();
    }
}
