/*
 * Shows the reality-genre series catalogue as a five-column grid, and lets the user jump to other
 * genre screens, the search screen or the menu. onCreate first asks HelperUtils whether a VPN is
 * connected and ends the process if so; otherwise it wires up the views and calls getReality,
 * whose asynchronous Volley response fills seriesSearchLists, the list the adapter shows. onResume
 * repeats the VPN check each time the screen returns to the foreground. The request queue created
 * in getReality is stopped in onDestroy.
 */
package com.fendano.apk.series;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

@SuppressWarnings("deprecation")
public class SeriesRealityActivity extends AppCompatActivity {

    private HelperUtils helperUtils;
    /**
     * Holds the result of the latest VPN check; onCreate and onResume each overwrite it and read
     * it at once.
     */
    private boolean vpnStatus;

    /**
     * Shared by every navigation handler below; each click overwrites it with the screen to open
     * next.
     */
    Intent intent;
    ImageButton btn_cari;
    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime,
            btn_documentary, btn_drama, btn_family, btn_fantasy, btn_history, btn_horror, btn_mystery,
            btn_thriller, btn_war, btn_romance, btn_reality, btn_scifi, btn_music, btn_sport,
            btn_western, btn_uncategorized;
    private RecyclerView recyclerView;
    private SeriesSearchAdapter seriesSearchAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * The list the adapter displays; the response handler appends to it, so it must exist before
     * the request is queued.
     */
    private List<SeriesSearchList> seriesSearchLists;
    private View layoutLoading;
    /**
     * Assigned only inside getReality and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the same one the romance screen loads, so every genre button id below
        // resolves in both screens.
        setContentView(R.layout.activity_category_movies_details);

        // to initialize the util class

        helperUtils = new HelperUtils();

        // to check if VPN is connected

        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // A connected VPN ends the process here, so none of the view setup or the network request
        // below runs.
        if (vpnStatus) {
            System.exit(0);
            finish();

        } else {

            // progress bar

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);

            // The grid's own size does not depend on its contents, so adding items does not force
            // the RecyclerView to relayout itself.
            recyclerView.setHasFixedSize(true);

            // Five items per row: for example, 12 results lay out as rows of 5, 5 and 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);

            recyclerView.setLayoutManager(recylerViewLayoutManager);

            seriesSearchLists = new ArrayList<>();

            // The adapter holds the same list instance, so items appended later by getReality are
            // the ones it shows.
            seriesSearchAdapter = new SeriesSearchAdapter(seriesSearchLists);

            ImageButton btn_back = findViewById(R.id.btn_back);
            btn_back.setOnClickListener(v -> onBackPressed());

            btn_cari = findViewById(R.id.btn_cari);
            btn_action = findViewById(R.id.btn_action);
            btn_adventure = findViewById(R.id.btn_adventure);
            btn_animation = findViewById(R.id.btn_animation);
            btn_biography = findViewById(R.id.btn_biography);
            btn_comedy = findViewById(R.id.btn_comedy);
            btn_crime = findViewById(R.id.btn_crime);
            btn_documentary = findViewById(R.id.btn_documentary);
            btn_drama = findViewById(R.id.btn_drama);
            btn_family = findViewById(R.id.btn_family);
            btn_fantasy = findViewById(R.id.btn_fantasy);
            btn_history = findViewById(R.id.btn_history);
            btn_horror = findViewById(R.id.btn_horror);
            btn_mystery = findViewById(R.id.btn_mystery);
            btn_thriller = findViewById(R.id.btn_thriller);
            btn_war = findViewById(R.id.btn_war);
            btn_romance = findViewById(R.id.btn_romance);
            btn_reality = findViewById(R.id.btn_reality);
            btn_scifi = findViewById(R.id.btn_scifi);
            btn_music = findViewById(R.id.btn_music);
            btn_sport = findViewById(R.id.btn_sport);
            btn_western = findViewById(R.id.btn_western);
            btn_uncategorized = findViewById(R.id.btn_uncategorized);

            // This only queues the request; the response arrives later on the main thread, after
            // onCreate has returned and the listeners below are set.
            getReality();

            // Button action

            btn_reality.requestFocus();
            // requestFocusFromTouch keeps focus on the current genre's button even when the device
            // is in touch mode, where plain requestFocus can be ignored.
            btn_reality.requestFocusFromTouch();
            // Gives the active genre a different background so it stands out from the other
            // buttons.
            btn_reality.setBackgroundResource(R.drawable.layout_background1);

            // Each handler calls finish before startActivity, so the new screen replaces this one
            // instead of stacking on it; startActivity still works because the activity is only
            // marked for finishing.
            btn_cari.setOnClickListener(v -> {
                intent = new Intent(SeriesRealityActivity.this, AllSeriesActivity.class);
                finish();
                startActivity(intent);
            });

            btn_action.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesAdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesAnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesBiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesCrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesDocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesDramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesFamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesFantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesHistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesHorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesMysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesWarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesRomanceActivity.class);
                finish();
                startActivity(intent);
            });

            // Pressing the current genre relaunches this same activity, which reloads the list
            // from scratch.
            btn_reality.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesRealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesMusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesSportActivity.class);
                finish();
                startActivity(intent);
            });

            btn_western.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesWesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(SeriesRealityActivity.this, SeriesUncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }

    }

    /**
     * Fetches the reality series list over HTTP GET and turns each entry of the "channels" array
     * into a SeriesSearchList for the grid.
     */
    private void getReality() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.SERIES_REALITY,
                response -> {
                    try {
                        // The loading view is hidden before parsing, so it disappears even when
                        // parsing then fails.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws if "channels" is missing or not an array, which
                        // leads to the catch block with an empty grid.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");

                        // An empty "channels" array skips the loop: the loader is hidden, the grid
                        // stays empty, and no toast appears.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Every entry must carry "name", "poster" and "sinopsis" as keys; if,
                            // say, the third entry lacks "poster", getString throws, the first two
                            // items stay in the list and the failure toast appears.
                            SeriesSearchList seriesSearchList = new SeriesSearchList(
                                    object.getString("name"),
                                    object.getString("poster"),
                                    object.getString("sinopsis")
                            );

                            seriesSearchLists.add(seriesSearchList);
                            recyclerView.setAdapter(seriesSearchAdapter);
                        }
                    } catch (JSONException e) {
                        // Both malformed JSON and a missing key end here with the same message the
                        // network error path shows.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
            // Network or HTTP failures land here; the loader is hidden so the screen does not keep
            // spinning.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // The queue is kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    // Hide systemUI

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags are reapplied each time the window regains focus, because the system can
            // show the bars again while focus is elsewhere; IMMERSIVE_STICKY lets a swipe reveal
            // the bars briefly before they hide again.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }

    // Logic button "Back"

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; the menu is then started so going back
        // always lands on the menu rather than on an earlier genre screen.
        super.onBackPressed();

        intent = new Intent(SeriesRealityActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Repeats the VPN check on every return to the foreground, since a VPN may have been connected
     * while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // to initialize the util class

        helperUtils = new HelperUtils();

        // to check if VPN is connected

        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // to check vpn connection
        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads so no further responses are delivered to
        // this finished activity.
        requestQueue.stop();
    }
}
