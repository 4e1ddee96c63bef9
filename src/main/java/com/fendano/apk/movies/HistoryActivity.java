/*
 * Shows the history genre of a movie catalogue as a five-column grid, loaded over HTTP with Volley
 * from a JSON list. The screen offers navigation to every other genre screen, to the all-movies
 * screen, and back to the menu. A VPN check runs in both onCreate and onResume and ends the
 * process when a VPN is active, so the views are set up and the list is fetched only when none is
 * detected. onCreate wires the views, starts one fetch and installs the click handlers. The
 * response callback fills the list backing the adapter, and onDestroy stops the queue that the
 * fetch created.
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

public class HistoryActivity extends AppCompatActivity {

    /**
     * Grid layout manager for the movie list, set up once in onCreate.
     */
    RecyclerView.LayoutManager recylerViewLayoutManager;
    ImageButton btn_cari;

    /**
     * Holds the latest VPN check result, recomputed in onCreate and onResume and read immediately
     * after each assignment.
     */
    private boolean vpnStatus;
    private HelperUtils helperUtils;

    private View layoutLoading;
    /**
     * Null until getHistory runs, after which it references the queue that getHistory creates;
     * onDestroy stops it.
     */
    private RequestQueue requestQueue;

    private RecyclerView recyclerView;
    private MoviesSearchAdapter moviesSearchAdapter;
    /**
     * This list is passed to the adapter when the adapter is built, so entries appended in the
     * response callback are visible to that adapter directly.
     */
    private List<MoviesSearchList> moviesSearchLists;

    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime, btn_documentary, btn_drama, btn_family, btn_fantasy, btn_history, btn_horror, btn_mystery, btn_thriller, btn_war, btn_romance, btn_reality, btn_scifi, btn_music, btn_sport, btn_western, btn_uncategorized;

    /**
     * Shared by all navigation handlers and reassigned on every click, so it only holds the latest
     * destination.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as FantasyActivity, so both screens rely on identical view ids,
        // including one button per genre.
        this.setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Quit the app while a VPN connection is active
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = this.findViewById(R.id.recyclerView);
            // Tells the RecyclerView that adapter changes do not change its own dimensions, so it
            // need not re-measure itself as items arrive.
            recyclerView.setHasFixedSize(true);
            // Five movies per row, so for example seven movies produce one full row and a second
            // row of two.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            moviesSearchLists = new ArrayList<>();
            // Created before the fetch but attached to the grid only inside the response callback,
            // once a first item has been parsed.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton btn_back = findViewById(R.id.btn_back);
            // The on-screen back button calls onBackPressed, so it takes the same route to the
            // menu as the system back key.
            btn_back.setOnClickListener(view -> onBackPressed());

            btn_cari = this.findViewById(R.id.btn_cari);
            btn_action = this.findViewById(R.id.btn_action);
            btn_adventure = this.findViewById(R.id.btn_adventure);
            btn_animation = this.findViewById(R.id.btn_animation);
            btn_biography = this.findViewById(R.id.btn_biography);
            btn_comedy = this.findViewById(R.id.btn_comedy);
            btn_crime = this.findViewById(R.id.btn_crime);
            btn_documentary = this.findViewById(R.id.btn_documentary);
            btn_drama = this.findViewById(R.id.btn_drama);
            btn_family = this.findViewById(R.id.btn_family);
            btn_fantasy = this.findViewById(R.id.btn_fantasy);
            btn_history = this.findViewById(R.id.btn_history);
            btn_horror = this.findViewById(R.id.btn_horror);
            btn_mystery = this.findViewById(R.id.btn_mystery);
            btn_thriller = this.findViewById(R.id.btn_thriller);
            btn_war = this.findViewById(R.id.btn_war);
            btn_romance = this.findViewById(R.id.btn_romance);
            btn_reality = this.findViewById(R.id.btn_reality);
            btn_scifi = this.findViewById(R.id.btn_scifi);
            btn_music = this.findViewById(R.id.btn_music);
            btn_sport = this.findViewById(R.id.btn_sport);
            btn_western = this.findViewById(R.id.btn_western);
            btn_uncategorized = this.findViewById(R.id.btn_uncategorized);

            // The fetch is asynchronous, so every click handler below is registered before the
            // response is handled.
            getHistory();
            // Gives this screen's own genre button focus and a highlighted background to mark the
            // active category.
            btn_history.requestFocus();
            btn_history.requestFocusFromTouch();
            btn_history.setBackgroundResource(R.drawable.layout_background1);

            btn_cari.setOnClickListener(view -> {
                // Opens the all-movies screen and finishes this one, so pressing back there does
                // not come back here.
                intent = new Intent(HistoryActivity.this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            // Every genre button repeats this sequence: it finishes the current screen and then
            // starts the target genre's screen, so genre screens replace one another on the back
            // stack.
            btn_action.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, ActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, DramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });

            // Choosing the active genre restarts this screen as a new instance, which fetches the
            // list again.
            btn_history.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, WarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });

            btn_reality.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, RealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, MusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, SportActivity.class);
                finish();
                startActivity(intent);
            });

            btn_western.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, WesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(HistoryActivity.this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }
    }

    /**
     * Fetches the history list and fills the grid. Volley delivers the response on the main
     * thread, so views can be touched directly in the callback. After a network failure the error
     * callback hides the loading layout and shows a message, and the grid stays empty.
     */
    private void getHistory() {
        // Sends a GET to the history URL constant and passes the body as one string to the lambda.
        StringRequest request = new StringRequest(Request.Method.GET, Kopi.MOVIES_HISTORY, response -> {
            try {
                // Hiding the loading layout first means it also goes away when parsing later
                // throws.
                layoutLoading.setVisibility(View.GONE);
                JSONObject obj = new JSONObject(response);
                // Requires a top-level "channels" array; a missing key or a non-array value throws
                // a JSONException that lands in the catch block.
                JSONArray jsonArray = obj.getJSONArray("channels");
                MoviesSearchList moviesSearchList;

                // An empty array skips the loop entirely, leaving the adapter unattached and the
                // grid empty with no message.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject apiObject = jsonArray.getJSONObject(i);

                    // Each entry needs string fields "name", "poster" and "sinopsis". For example,
                    // if the second of four entries lacks "name", only the first is shown and then
                    // the toast appears.
                    moviesSearchList = new MoviesSearchList(
                            apiObject.getString("name"),
                            apiObject.getString("poster"),
                            apiObject.getString("sinopsis")
                    );

                    moviesSearchLists.add(moviesSearchList);
                    // The adapter is attached again after every addition; at the end of the loop
                    // it is attached as long as one item succeeded.
                    recyclerView.setAdapter(moviesSearchAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Uses the same load_failed text as the network error path, so both failures look
                // identical to the user.
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, error -> {
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // A fresh queue is built for each call and stored in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Puts the window into sticky immersive fullscreen and reapplies the flags whenever focus
        // returns; nothing happens when focus is lost.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour finishes this screen, and the menu is then launched
        // explicitly, so back always ends at MenuActivity.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the VPN check again on every resume, so coming back to this screen with a VPN now
        // active also ends the process.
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
        // Stops the queue's dispatchers so no more queued requests are handled after this screen
        // is destroyed.
        requestQueue.stop();
    }
}
