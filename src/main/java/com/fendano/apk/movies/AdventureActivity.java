/*
 * Shows a five-column grid of movies downloaded as JSON from Kopi.MOVIES_ADVENTURE, with a row of
 * genre buttons that each close this screen and open another genre. The process ends in onCreate
 * when HelperUtils.isVpnConnectionAvailable returns true, and onResume checks again whenever the
 * screen comes back. Otherwise onCreate binds the views, creates the list and its adapter, calls
 * getAdventure and marks the Adventure button as current. getAdventure's Volley callback fills the
 * shared list on the main thread and hides the loading view. Back always returns to MenuActivity,
 * and onDestroy stops the request queue.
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

/**
 * Screen for the Adventure movies: a grid filled from Kopi.MOVIES_ADVENTURE.
 */
public class AdventureActivity extends AppCompatActivity {

    /**
     * Leads to AllMoviesActivity; each Button in the group below leads to one genre screen.
     */
    ImageButton btn_cari;
    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime, btn_documentary, btn_drama,
            btn_family, btn_fantasy, btn_history, btn_horror, btn_mystery, btn_thriller, btn_war, btn_romance,
            btn_reality, btn_scifi, btn_music, btn_sport, btn_western, btn_uncategorized;

    /**
     * Shared by every navigation handler and by onBackPressed; each overwrites it right before
     * starting its screen.
     */
    Intent intent;

    /**
     * Holds the most recent VPN check result, set by onCreate and onResume.
     */
    private boolean vpnStatus;
    private HelperUtils helperUtils;

    /**
     * List handed to moviesSearchAdapter at construction; getAdventure appends parsed movies to
     * it.
     */
    private List<MoviesSearchList> moviesSearchLists;
    private RecyclerView recyclerView;
    /**
     * Loading view, cleared by either the response or the error callback.
     */
    private View layoutLoading;
    /**
     * Assigned in getAdventure and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private MoviesSearchAdapter moviesSearchAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // When true the process exits, so no views are bound and no request is made.
        if (vpnStatus) {

            System.exit(0);
            finish();

        } else {

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            // Content changes do not resize the RecyclerView, whose size the layout sets, so it
            // can skip re-measuring.
            recyclerView.setHasFixedSize(true);
            // Five per row: seven movies fill one row and put two on the next.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            moviesSearchLists = new ArrayList<>();
            // Not attached yet; the response callback attaches it once the first movie is in the
            // list.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton btn_back = findViewById(R.id.btn_back);
            // Routed through onBackPressed so the on-screen back button also ends on MenuActivity.
            btn_back.setOnClickListener(view -> onBackPressed());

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

            // Queues the request and returns immediately; Volley delivers the result on the main
            // thread after the listeners below are set.
            getAdventure();
            btn_adventure.requestFocus();
            // Marks Adventure as current; requestFocusFromTouch gains focus even in touch mode,
            // where requestFocus alone does not.
            btn_adventure.requestFocusFromTouch();
            btn_adventure.setBackgroundResource(R.drawable.layout_background1);

            // Every handler here finishes this screen first and then starts its target, so genre
            // screens replace each other rather than stacking up.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            btn_action.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, ActionActivity.class);
                finish();
                startActivity(intent);
            });
            // Choosing the genre already shown restarts this screen, which reruns the VPN check
            // and the download.
            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });
            btn_animation.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });
            btn_biography.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_crime.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });
            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_drama.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, DramaActivity.class);
                finish();
                startActivity(intent);
            });
            btn_family.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_history.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_horror.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });
            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });
            btn_war.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, WarActivity.class);
                finish();
                startActivity(intent);
            });
            btn_romance.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });
            btn_reality.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, RealityActivity.class);
                finish();
                startActivity(intent);
            });
            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });
            btn_music.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, MusicActivity.class);
                finish();
                startActivity(intent);
            });
            btn_sport.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, SportActivity.class);
                finish();
                startActivity(intent);
            });
            btn_western.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, WesternActivity.class);
                finish();
                startActivity(intent);
            });
            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(AdventureActivity.this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });

        }
    }

    /**
     * Makes one GET to Kopi.MOVIES_ADVENTURE and expects an object with a channels array whose
     * entries carry name, poster and sinopsis strings. Each entry is added as a MoviesSearchList,
     * keeping array order. A body that fails to parse, or an entry lacking a key, throws
     * JSONException and produces a load_failed toast. Network or HTTP errors go to the error
     * callback, which hides the loading view and shows that same toast.
     */
    private void getAdventure() {
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_ADVENTURE, response -> {
            try {

                // Done before parsing, so that the loading view is gone even when the parse below
                // fails.
                layoutLoading.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                // If channels is absent or not an array this throws, so the list stays empty and
                // only the toast appears.
                JSONArray jsonArray = jsonObject.getJSONArray("channels");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Needs all three keys; with four entries where the second lacks poster, only
                    // the first movie is added before the catch.
                    MoviesSearchList moviesSearchList = new MoviesSearchList(object.getString("name"),
                            object.getString("poster"),
                            object.getString("sinopsis"));
                    moviesSearchLists.add(moviesSearchList);
                    // Executed on every pass, attaching the adapter after the first movie; an
                    // empty channels array never attaches it, leaving the grid blank.
                    recyclerView.setAdapter(moviesSearchAdapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }

        }, error -> {
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // A new queue on each call, kept in the field for onDestroy to stop.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Set again on every focus gain because revealing the bars clears these flags; with sticky
        // immersive a swipe shows the bars briefly and they hide again.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and MenuActivity is then started explicitly
        // in place of the screen below.
        super.onBackPressed();
        intent = new Intent(AdventureActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Catches a VPN enabled while the screen was in the background.
        if (vpnStatus) {

            System.exit(0);
            finish();

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the dispatch threads so a late response cannot update views of a destroyed screen.
        requestQueue.stop();
    }
}
