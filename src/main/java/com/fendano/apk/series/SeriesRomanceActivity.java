/*
 * Shows the romance-genre series catalogue in a five-column grid and links to every other genre
 * screen, the search screen and the menu. Startup checks through HelperUtils whether a VPN is
 * connected and ends the process when one is; otherwise it binds the views and calls getRomance,
 * whose Volley response appends entries to seriesSearchLists, the list backing the adapter. The
 * same VPN check runs again in onResume. getRomance creates the request queue that onDestroy
 * stops.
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
public class SeriesRomanceActivity extends AppCompatActivity {

    private HelperUtils helperUtils;
    /**
     * The latest VPN check result; written and read immediately in both onCreate and onResume.
     */
    private boolean vpnStatus;

    /**
     * Reused by all navigation handlers; each click stores its target screen here before starting
     * it.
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
     * Backing list of the adapter; getRomance's response handler appends to it, so it is created
     * before the request is sent.
     */
    private List<SeriesSearchList> seriesSearchLists;
    private View layoutLoading;
    /**
     * Only assigned inside getRomance; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as the reality screen, which is why all twenty-two genre button ids are
        // looked up here as well.
        setContentView(R.layout.activity_category_movies_details);

        // to initialize the util class

        helperUtils = new HelperUtils();

        // to check if VPN is connected

        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // When a VPN is connected the process ends at once, skipping all view setup and the
        // request below.
        if (vpnStatus) {
            System.exit(0);
            finish();

        } else {

            // progress bar

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);

            // Adding items never changes the grid's own size, so RecyclerView can skip relayout of
            // itself on updates.
            recyclerView.setHasFixedSize(true);

            // Five columns per row: 7 results, for example, fill one full row of 5 and a second
            // row of 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);

            recyclerView.setLayoutManager(recylerViewLayoutManager);

            seriesSearchLists = new ArrayList<>();

            // The adapter wraps this exact list object, so anything getRomance appends is what the
            // grid displays.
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

            // Only queues the request; its response comes back on the main thread after onCreate
            // finishes.
            getRomance();

            // Button action

            btn_romance.requestFocus();
            // requestFocusFromTouch lets the romance button take focus even in touch mode, where
            // requestFocus alone may not.
            btn_romance.requestFocusFromTouch();
            // Marks the active genre with a distinct background.
            btn_romance.setBackgroundResource(R.drawable.layout_background1);

            // finish runs before startActivity in every handler, so the target screen replaces
            // this one and genre screens do not pile up.
            btn_cari.setOnClickListener(v -> {
                intent = new Intent(SeriesRomanceActivity.this, AllSeriesActivity.class);
                finish();
                startActivity(intent);
            });

            btn_action.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesAdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesAnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesBiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesCrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesDocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesDramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesFamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesFantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesHistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesHorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesMysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesWarActivity.class);
                finish();
                startActivity(intent);
            });

            // Tapping the current genre restarts this activity, which fetches the list again.
            btn_romance.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesRomanceActivity.class);
                finish();
                startActivity(intent);
            });

            btn_reality.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesRealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesMusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesSportActivity.class);
                finish();
                startActivity(intent);
            });

            btn_western.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesWesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(SeriesRomanceActivity.this, SeriesUncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }
    }

    /**
     * Requests the romance series list over HTTP GET and maps each "channels" entry to a
     * SeriesSearchList shown in the grid.
     */
    private void getRomance() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.SERIES_ROMANCE,
                response -> {

                    try {
                        // Hiding the loader first means it is gone even if the parsing below
                        // throws.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or non-array "channels" value throws and goes to the catch
                        // block, leaving the grid empty.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");

                        // With zero entries the loop does nothing: the loader is hidden, no items
                        // appear and no toast is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // All three keys are required per entry; if, say, the fifth entry has
                            // no "sinopsis", the first four items stay in the list and the failure
                            // toast is shown.
                            SeriesSearchList seriesSearchList = new SeriesSearchList(
                                    object.getString("name"),
                                    object.getString("poster"),
                                    object.getString("sinopsis")
                            );

                            seriesSearchLists.add(seriesSearchList);
                            recyclerView.setAdapter(seriesSearchAdapter);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON and missing keys share the message that network errors
                        // show.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
            // Covers network and HTTP errors; hiding the loader stops it from spinning forever.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // Kept in a field so onDestroy can stop the queue.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    // Hide systemUI

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain because the system may bring the bars back while focus
            // is away; with IMMERSIVE_STICKY a swipe shows them only briefly.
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
        // The default handling finishes this activity, and the menu is then opened so Back always
        // leads to the menu.
        super.onBackPressed();

        intent = new Intent(SeriesRomanceActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Checks for a VPN again on every return to the foreground, in case one was connected
        // while the app was in the background.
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
        // Stops the queue's dispatcher threads so no pending response is delivered after the
        // activity is gone.
        requestQueue.stop();
    }
}
