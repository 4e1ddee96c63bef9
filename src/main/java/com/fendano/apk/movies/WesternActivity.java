/*
 * Shows the western movie category as a five-column poster grid, with a row of genre buttons for
 * switching category. onCreate first asks HelperUtils.isVpnConnectionAvailable and ends the whole
 * process when it reports true. Otherwise it binds the views, starts getWestern and gives every
 * genre button a listener that closes this screen and opens that genre's activity. getWestern
 * downloads a JSON document from Kopi.MOVIES_WESTERN with Volley and appends one MoviesSearchList
 * per entry of its "channels" array to the list the adapter was built on. onResume repeats the VPN
 * check, back leads to MenuActivity, and onDestroy stops the queue that getWestern created.
 */
package com.fendano.apk.movies;

import android.annotation.SuppressLint;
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
import com.fendano.apk.MoviesSearchAdapter;
import com.fendano.apk.MoviesSearchList;
import com.fendano.apk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WesternActivity extends AppCompatActivity {

    /**
     * Shared by every click listener and by onBackPressed; each one overwrites it just before
     * starting the next screen, so it only ever holds the most recent Intent.
     */
    Intent intent;
    /**
     * Replaced with a fresh instance in onResume as well, so nothing is kept between checks.
     */
    private HelperUtils helperUtils;
    ImageButton btn_cari;
    /**
     * One button per genre, in the same order as the listeners below; the western button is the
     * one marked as current in onCreate.
     */
    Button btn_action,
            btn_adventure,
            btn_animation,
            btn_biography,
            btn_comedy,
            btn_crime,
            btn_documentary,
            btn_drama,
            btn_family,
            btn_fantasy,
            btn_history,
            btn_horror,
            btn_mystery,
            btn_thriller,
            btn_war,
            btn_romance,
            btn_reality,
            btn_scifi,
            btn_music,
            btn_sport,
            btn_western,
            btn_uncategorized;

    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MoviesSearchAdapter moviesSearchAdapter;
    /**
     * The one list the adapter reads; getWestern appends to it, and nothing in this class clears
     * it.
     */
    private List<MoviesSearchList> moviesSearchLists;
    /**
     * Visible while the request runs and hidden by either the success or the error callback.
     */
    private View layoutLoading;
    /**
     * Assigned in getWestern and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private boolean vpnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        // When the result is true, none of the views, listeners or the request below are set up.
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Exit the app when a VPN connection is active.
        if (vpnStatus) {
            // System.exit ends the process at once, so the app closes instead of returning to an
            // earlier screen.
            System.exit(0);
            finish();
        } else {

            layoutLoading = findViewById(R.id.layout_loading);
            recyclerView = findViewById(R.id.recyclerView);
            // Tells the RecyclerView that its own size does not depend on the adapter's contents,
            // so adding items does not force a layout of the whole view.
            recyclerView.setHasFixedSize(true);
            // Five posters per row; for example, 12 parsed entries fill two full rows and two
            // cells of a third.
            recylerViewLayoutManager = new GridLayoutManager(WesternActivity.this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            moviesSearchLists = new ArrayList<>();
            // The adapter receives the same list object that getWestern fills later; it is
            // attached to the RecyclerView only when the first entry is parsed.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton btnBack = findViewById(R.id.btn_back);
            // Goes through onBackPressed, so the arrow and the system back key both lead to
            // MenuActivity.
            btnBack.setOnClickListener(v -> onBackPressed());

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

            // The request only starts here. Volley delivers the response on the main thread after
            // onCreate returns, so all the listeners below are in place before any data is shown.
            getWestern();
            btn_western.requestFocus();
            // requestFocusFromTouch also makes the focus visible when the device is in touch mode.
            // Together with the background on the next line, this marks western as the current
            // category.
            btn_western.requestFocusFromTouch();
            btn_western.setBackgroundResource(R.drawable.layout_background1);

            // Search opens AllMoviesActivity. As in every listener here, finish only schedules
            // this activity's removal, so startActivity still runs and this screen is not left on
            // the back stack.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            // Each genre listener follows the same finish-then-start pattern and differs only in
            // the target class.
            btn_action.setOnClickListener(view -> {
                intent = new Intent(this, ActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(this, DramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history.setOnClickListener(view -> {
                intent = new Intent(this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(this, WarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance.setOnClickListener(view -> {
                intent = new Intent(this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });

            btn_reality.setOnClickListener(view -> {
                intent = new Intent(this, RealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(this, MusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                intent = new Intent(this, SportActivity.class);
                finish();
                startActivity(intent);
            });

            // Tapping the current category starts a new WesternActivity, which runs onCreate again
            // and sends a fresh request.
            btn_western.setOnClickListener(view -> {
                intent = new Intent(this, WesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });

        }

    }

    /**
     * Builds and queues one GET request. Parsing and UI updates happen in the callbacks, on the
     * main thread, after the response arrives.
     */
    private void getWestern() {
        @SuppressLint("NotifyDataSetChanged") final StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_WESTERN,
                response -> {
                    try {
                        // Done before parsing, so the loading view disappears even when the JSON
                        // turns out to be invalid.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject object = new JSONObject(response);
                        // A response without a "channels" array throws JSONException here and goes
                        // straight to the toast in the catch block.
                        JSONArray array = object.getJSONArray("channels");

                        // Entries are appended in array order. If an entry lacks "name", "poster"
                        // or "sinopsis", getString throws and the loop stops, but the entries
                        // already appended stay in the list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject channel = array.getJSONObject(i);
                            MoviesSearchList moviesSearchList = new MoviesSearchList(
                                    channel.getString("name"),
                                    channel.getString("poster"),
                                    channel.getString("sinopsis")
                            );
                            moviesSearchLists.add(moviesSearchList);
                            // Runs on every pass with the same adapter. If the array is empty, the
                            // RecyclerView never gets an adapter and the grid stays blank without
                            // a toast.
                            recyclerView.setAdapter(moviesSearchAdapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Shown for any parse failure, including one partway through the array
                        // after some items were already added.
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // Network or HTTP failure: the list stays empty and only the toast tells the
                    // user.
                    layoutLoading.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                }
        );
        // Add the request to the RequestQueue
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the status and navigation bars again every time the window regains focus, for
            // example after the user returns from another app, because the system can clear these
            // flags in the meantime.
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
        // The default back handling finishes this activity; MenuActivity is then started
        // explicitly rather than returning to whatever screen came before.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also runs right after onCreate on the first start, so the check happens twice on launch
        // and again each time the screen returns to the foreground.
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
        // Stops the queue's dispatcher threads when the activity is destroyed.
        requestQueue.stop();
    }
}
