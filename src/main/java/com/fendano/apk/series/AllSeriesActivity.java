/*
 * Lists every series in a five-column grid with a search box that filters by name prefix. After
 * the same VPN check as the other screens, onCreate fetches Kopi.API_SERVER_URL6 with Volley, and
 * the response callback turns each "channels" entry into a SeriesSearchList appended to the list
 * shared with SeriesSearchAdapter. A text watcher on edit_text runs filter over that full list and
 * passes the result to setfilter, so the stored list itself is never narrowed. Back goes to
 * SeriesActionActivity, while home and the system back key lead to MenuActivity.
 */
package com.fendano.apk.series;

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
import com.fendano.apk.SeriesSearchAdapter;
import com.fendano.apk.SeriesSearchList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSeriesActivity extends AppCompatActivity {

    private HelperUtils helperUtils;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private SeriesSearchAdapter seriesSearchAdapter;
    /**
     * Holds every series loaded from the server; filter only reads it and builds new lists from
     * it.
     */
    private List<SeriesSearchList> seriesSearchLists;
    private View layoutLoading;
    /**
     * Created in getAllSeries and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private boolean vpnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Exit the app when a VPN connection is active.
        if (vpnStatus) {
            // Ends the process immediately, so none of the views or the request are set up.
            System.exit(0);
            finish();
        } else {

            layoutLoading = findViewById(R.id.layout_loading);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            // Five items per row, the same grid as the movie category screens.
            recylerViewLayoutManager = new GridLayoutManager(AllSeriesActivity.this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            seriesSearchLists = new ArrayList<>();
            // Constructed over the full list; later, setfilter hands it the narrowed lists made by
            // filter.
            seriesSearchAdapter = new SeriesSearchAdapter(seriesSearchLists);

            // The fetch is asynchronous. The search listener below is in place before any response
            // arrives, and a search typed earlier is applied again once the list is loaded.
            getAllSeries();

            ImageButton btnBack = findViewById(R.id.btn_back);
            // This back button goes to SeriesActionActivity rather than to the previous screen,
            // and closes the search screen.
            btnBack.setOnClickListener(v -> {
                Intent intent = new Intent(AllSeriesActivity.this, SeriesActionActivity.class);
                startActivity(intent);
                finish();
            });

            ImageButton btnHome = findViewById(R.id.btn_home);
            // Home goes through onBackPressed, which leads to MenuActivity.
            btnHome.setOnClickListener(v -> onBackPressed());

            EditText editText;
            editText = findViewById(R.id.edit_text);
            // Starts with no focus on the search box.
            editText.clearFocus();

            // All three callbacks filter the full list. beforeTextChanged sees the text as it was
            // before the edit, while the other two see the new text, so afterTextChanged, which
            // runs last, decides what stays on screen.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // Here s still holds the old text, so this result is replaced by the two calls
                    // that follow.
                    List<SeriesSearchList> filteredModelList = filter(seriesSearchLists, s.toString());
                    seriesSearchAdapter.setfilter(filteredModelList);

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    List<SeriesSearchList> filteredModelList = filter(seriesSearchLists, s.toString());
                    seriesSearchAdapter.setfilter(filteredModelList);
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // This is the final call for each edit; for example, typing "d" after "ba"
                    // leaves only the names that start with "bad".
                    List<SeriesSearchList> filteredModelList = filter(seriesSearchLists, s.toString());
                    seriesSearchAdapter.setfilter(filteredModelList);

                }
            });

        }

    }

    /**
     * Requests the full series list once and fills the grid when the response arrives.
     */
    private void getAllSeries() {
        @SuppressLint("NotifyDataSetChanged") final StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.API_SERVER_URL6,
                response -> {
                    try {
                        // Hidden before parsing, so it disappears even when the response is not
                        // valid JSON.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject object = new JSONObject(response);
                        JSONArray array = object.getJSONArray("channels");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject channel = array.getJSONObject(i);
                            SeriesSearchList seriesSearchList = new SeriesSearchList(
                                    channel.getString("name"),
                                    channel.getString("poster"),
                                    channel.getString("sinopsis")
                            );
                            seriesSearchLists.add(seriesSearchList);
                            // The adapter is attached once the first entry is parsed, so an empty
                            // "channels" array leaves the grid without one.
                            recyclerView.setAdapter(seriesSearchAdapter);
                        }
                        // Applies a search typed before the list arrived.
                        seriesSearchAdapter.setfilter(filter(seriesSearchLists, ((EditText) findViewById(R.id.edit_text)).getText().toString()));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    layoutLoading.setVisibility(View.GONE);
                    // On a network or HTTP error the list stays empty, and searches then match
                    // nothing.
                    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                }
        );
        // Add the request to the RequestQueue
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Case-insensitive prefix match on the name, keeping the original order. For example, the
     * query "Br" becomes "br"; "Breaking Point" and "Bridge" match, while "Cobra" does not,
     * because "br" is not at its start. An empty query matches every item. The result is a new
     * list, and models is left unchanged.
     */
    private List<SeriesSearchList> filter(List<SeriesSearchList> models, String query) {
        query = query.toLowerCase();

        final List<SeriesSearchList> filteredModelList = new ArrayList<>();
        for (SeriesSearchList model : models) {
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
        // The default handling finishes this activity; MenuActivity is then opened in its place.
        super.onBackPressed();
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the VPN check each time the screen comes back to the foreground, including right
        // after onCreate.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Exit the app when a VPN connection is active
        if (vpnStatus) {
            System.exit(0);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created by getAllSeries.
        requestQueue.stop();
    }
}
