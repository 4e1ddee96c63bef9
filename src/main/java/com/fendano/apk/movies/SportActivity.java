/*
 * Shows the sport category as a grid of movies. On creation it first runs the helper's VPN check
 * and ends the process when that check returns true. Otherwise it wires the search, back and
 * category buttons and fetches a JSON list from Kopi.MOVIES_SPORT with Volley. The response's
 * "channels" array becomes MoviesSearchList items in moviesSearchLists, the list handed to the
 * adapter behind a five-column grid. Every category button finishes this screen and starts that
 * category's activity, back leads to MenuActivity, the VPN check repeats on each resume, and
 * onDestroy stops the queue the fetch created.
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

public class SportActivity extends AppCompatActivity {

    /**
     * Recreated in both onCreate and onResume; only its VPN check is used here.
     */
    private HelperUtils helperUtils;
    private boolean vpnStatus;
    /**
     * Loading overlay; both the success and the error callbacks of getSport hide it.
     */
    private View layoutLoading;
    /**
     * Assigned only inside getSport and stopped in onDestroy, so onDestroy depends on getSport
     * having run first.
     */
    private RequestQueue requestQueue;

    /**
     * Filled by getSport's response handler; the adapter is built over this same list, so entries
     * added here are what the grid shows.
     */
    private List<MoviesSearchList> moviesSearchLists;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MoviesSearchAdapter moviesSearchAdapter;

    ImageButton btn_cari;
    /**
     * Category buttons, looked up in onCreate; each one's listener opens one category screen.
     */
    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime;
    Button btn_documentary, btn_drama, btn_family, btn_fantasy, btn_history, btn_horror;
    Button btn_mystery, btn_scifi, btn_thriller, btn_war,btn_romance;
    Button btn_music, btn_reality, btn_sport, btn_western, btn_uncategorized;
    private RecyclerView recyclerView;
    /**
     * Shared by every navigation listener and onBackPressed; each click overwrites it before
     * starting the next screen.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // A true result ends the whole process, so none of the view setup or the fetch in the else
        // branch runs.
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            // Tells the RecyclerView that item changes do not alter its own size, so it can skip
            // re-measuring itself on updates.
            recyclerView.setHasFixedSize(true);

            // Five spans per row; for example, 12 movies fill rows of 5, 5 and 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            moviesSearchLists = new ArrayList<>();
            // The adapter is given the still-empty list that getSport appends to later.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton btnBack = findViewById(R.id.btn_back);
            // Routed through onBackPressed so the on-screen back button also lands on
            // MenuActivity.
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

            // The fetch is only queued here; Volley delivers its callbacks on the main thread, so
            // they cannot run until onCreate has returned and all listeners below are set.
            getSport();

            // Focus and the layout_background1 background mark sport as the current category;
            // requestFocusFromTouch takes focus even in touch mode.
            btn_sport.requestFocus();
            btn_sport.requestFocusFromTouch();
            btn_sport.setBackgroundResource(R.drawable.layout_background1);

            // Search opens AllMoviesActivity; finish() only schedules this screen to close, so
            // startActivity after it still launches the new one.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            // Every category listener finishes this screen before starting the next, so hopping
            // between categories does not stack up category screens.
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

            // Tapping the current category restarts this same activity, which reruns onCreate and
            // fetches the sport list again.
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
     * Builds one GET request for the sport endpoint, queues it, and fills the grid from the
     * response or shows load_failed on any failure.
     */
    private void getSport() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_SPORT,
                response -> {
                    try {
                        // Hidden before parsing so the overlay also disappears when the JSON turns
                        // out to be invalid.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);
                        // The body must be an object with a "channels" array; a missing key or
                        // non-JSON body throws JSONException into the catch below.
                        JSONArray dataFilm = jsonObject.getJSONArray("channels");

                        for (int i = 0; i < dataFilm.length(); i++) {
                            JSONObject channelObject = dataFilm.getJSONObject(i);
                            // Each entry must carry string fields name, poster and sinopsis; a
                            // missing one throws and ends the loop, keeping the entries already
                            // added.
                            MoviesSearchList moviesSearchList = new MoviesSearchList(
                                    channelObject.getString("name"),
                                    channelObject.getString("poster"),
                                    channelObject.getString("sinopsis")
                            );

                            moviesSearchLists.add(moviesSearchList);
                            // The adapter is attached inside the loop, so it is set once the first
                            // item is in the list; an empty "channels" array leaves no adapter and
                            // the grid stays empty.
                            recyclerView.setAdapter(moviesSearchAdapter);
                        }
                    } catch (JSONException e) {
                        // Parse failures show the same load_failed toast as network errors; items
                        // parsed before the failure stay in the list.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }

                }, error -> {
            // Network or HTTP errors reach this listener; the overlay is hidden and load_failed is
            // shown, with the list left empty.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // Volley.newRequestQueue builds and starts a fresh queue on each call; it is kept in the
        // field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied on every focus gain because another window taking focus can bring
        // the system bars back.
        if(hasFocus){
            // The LAYOUT_* flags lay content out behind the bars, and FULLSCREEN with
            // HIDE_NAVIGATION hide them, so content does not jump when the bars reappear.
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
        // The default handling finishes this activity; MenuActivity is then started explicitly, so
        // back always leads to the menu rather than to the previous screen.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the creation-time check so coming back to this screen while the check reports
        // true also ends the process.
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
        // Stops the dispatcher threads of the queue built in getSport.
        requestQueue.stop();
    }
}
