/*
 * Shows the thriller category as a grid of movies, following the same flow as the other category
 * screens. On creation the process ends if the helper's VPN check returns true. Otherwise the
 * buttons are wired and a JSON list is fetched from Kopi.MOVIES_THRILLER through Volley. Each
 * entry of the response's "channels" array becomes a MoviesSearchList item in moviesSearchLists,
 * which the adapter behind a five-column grid displays. Category buttons replace this screen with
 * the chosen category, back goes to MenuActivity, resume repeats the VPN check, and onDestroy
 * stops the request queue made during the fetch.
 */
package com.fendano.apk.movies;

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

public class ThrillerActivity extends AppCompatActivity {

    /**
     * Built anew in onCreate and onResume; only its VPN check is called.
     */
    private HelperUtils helperUtils;
    private boolean vpnStatus;
    /**
     * Loading overlay that getThriller hides in both its success and error paths.
     */
    private View layoutLoading;
    /**
     * Only getThriller assigns it and only onDestroy stops it, so the fetch must have run before
     * destruction.
     */
    private RequestQueue requestQueue;

    /**
     * Appended to by the response handler; the adapter was built over this same list and shows its
     * entries.
     */
    private List<MoviesSearchList> moviesSearchLists;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MoviesSearchAdapter moviesSearchAdapter;

    ImageButton btn_cari;
    /**
     * Category buttons found in onCreate; each listener opens a single category activity.
     */
    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime;
    Button btn_documentary, btn_drama, btn_family, btn_fantasy, btn_history, btn_horror;
    Button btn_mystery, btn_scifi, btn_thriller, btn_war,btn_romance;
    Button btn_music, btn_reality, btn_sport, btn_western, btn_uncategorized;
    private RecyclerView recyclerView;
    /**
     * One field reused by every navigation listener and by onBackPressed; each use overwrites it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // When the check is true the process ends here, skipping all view setup and the fetch.
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            // The RecyclerView's own size does not depend on its items, so adapter changes need no
            // re-measure of the view itself.
            recyclerView.setHasFixedSize(true);

            // Five columns per row; 7 movies, for example, fill a row of 5 and a row of 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            moviesSearchLists = new ArrayList<>();
            // The adapter starts with the empty list that getThriller fills later.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton btnBack = findViewById(R.id.btn_back);
            // Sends the on-screen back button through onBackPressed so it also opens MenuActivity.
            btnBack.setOnClickListener(x -> onBackPressed());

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

            // Only queues the request; Volley delivers callbacks on the main thread, so no
            // response is handled before onCreate finishes wiring the listeners.
            getThriller();

            // Focus plus the layout_background1 background highlight thriller as the active
            // category, with requestFocusFromTouch taking focus in touch mode too.
            btn_thriller.requestFocus();
            btn_thriller.requestFocusFromTouch();
            btn_thriller.setBackgroundResource(R.drawable.layout_background1);

            // Opens AllMoviesActivity; finish() just schedules this screen to close, so the
            // following startActivity still runs.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            // Each category listener finishes this screen first, keeping only one category screen
            // on the back stack while switching.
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

            // Re-selecting thriller restarts this activity, repeating onCreate and the fetch.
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
     * Sends one GET to the thriller endpoint and either fills the grid from the reply or shows
     * load_failed.
     */
    private void getThriller() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_THRILLER,
                response -> {
                    try {
                        // Hidden ahead of parsing so the overlay also goes away when the body
                        // fails to parse.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);
                        // Requires a top-level "channels" array; a body that is not JSON or lacks
                        // the key throws JSONException into the catch.
                        JSONArray dataFilm = jsonObject.getJSONArray("channels");

                        for (int i = 0; i < dataFilm.length(); i++) {
                            JSONObject channelObject = dataFilm.getJSONObject(i);
                            // Each channel needs string fields name, poster and sinopsis; the
                            // first missing one throws, stopping the loop with earlier items kept.
                            MoviesSearchList moviesSearchList = new MoviesSearchList(
                                    channelObject.getString("name"),
                                    channelObject.getString("poster"),
                                    channelObject.getString("sinopsis")
                            );

                            moviesSearchLists.add(moviesSearchList);
                            // Set inside the loop, so the grid is bound once the first item is
                            // added; an empty array leaves the RecyclerView with no adapter.
                            recyclerView.setAdapter(moviesSearchAdapter);
                        }
                    } catch (JSONException e) {
                        // The user sees the same load_failed toast as for a network error; already
                        // parsed items remain in the list.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }

                }, error -> {
            // Error listener for network or HTTP failures: hides the overlay and reports
            // load_failed with nothing added.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // Every call builds and starts a new queue through Volley.newRequestQueue; the field keeps
        // it for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, since losing focus to another window can restore the
        // system bars.
        if(hasFocus){
            // The LAYOUT_* flags place content under the bars; FULLSCREEN and HIDE_NAVIGATION hide
            // the bars so the layout stays put when they reappear.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity, and MenuActivity is then started, so back goes to
        // the menu instead of the screen underneath.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running the check again on resume means returning to this screen while it reports true
        // also ends the process.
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
        // Halts the dispatcher threads of the queue that getThriller created.
        requestQueue.stop();
    }
}
