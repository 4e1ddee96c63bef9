/*
 * Shows a five-column grid of mystery-category movies fetched over HTTP, under a row of category
 * buttons that switch to the other category screens. onCreate first asks
 * HelperUtils.isVpnConnectionAvailable and ends the process if it reports true; otherwise it binds
 * the views, starts getMystery and wires the buttons. getMystery sends one Volley GET to
 * Kopi.MOVIES_MYSTERY, turns each element of the "channels" array into a MoviesSearchList appended
 * to the list the adapter was built over, and attaches that adapter to the RecyclerView. onResume
 * repeats the VPN check whenever the screen returns to the foreground, and onDestroy stops the
 * queue that getMystery created.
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

public class MysteryActivity extends AppCompatActivity {

    ImageButton btn_cari;
    /**
     * Each of these is bound in onCreate and given a listener that finishes this screen and opens
     * the matching category activity; btn_mystery leads back to this same class.
     */
    Button btn_action, btn_adventure, btn_animation, btn_biography,
            btn_comedy, btn_crime, btn_documentary, btn_drama, btn_family,
            btn_fantasy, btn_history, btn_horror, btn_thriller, btn_mystery,
            btn_music, btn_romance, btn_sport, btn_war, btn_scifi, btn_reality,
            btn_western, btn_uncategorized;

    private View layoutLoading;
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * Built over moviesSearchLists while that list is still empty; the response handler fills the
     * list and only then sets the adapter on the RecyclerView.
     */
    private MoviesSearchAdapter moviesSearchAdapter;
    private List<MoviesSearchList> moviesSearchLists;
    private HelperUtils helperUtils;
    /**
     * Holds the result of the latest VPN check, made in both onCreate and onResume.
     */
    private boolean vpnStatus;
    /**
     * Shared by every navigation listener and onBackPressed; each one assigns a new Intent before
     * starting it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // When a VPN is reported, System.exit ends the process, so the else branch never runs and
        // no view or request is set up.
        if (vpnStatus){
            System.exit(0);
            finish();
        }else {

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            // Five columns per row, so for example 12 results fill two full rows and two cells of
            // a third.
            recylerViewLayoutManager = new GridLayoutManager(this,5) ;
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            moviesSearchLists = new ArrayList<>();
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton back = findViewById(R.id.btn_back);
            // Routed through onBackPressed so the on-screen back button lands on MenuActivity just
            // as the system back key does.
            back.setOnClickListener(view -> onBackPressed());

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

            // The request completes later; Volley delivers the response on the main thread after
            // onCreate returns, by which time layoutLoading, recyclerView and the adapter are
            // already bound.
            MysteryActivity.this.getMystery();

            // Focuses this screen's own category button and gives it the highlighted background,
            // so the user can see which category is showing.
            btn_mystery.requestFocus();
            btn_mystery.requestFocusFromTouch();
            btn_mystery.setBackgroundResource(R.drawable.layout_background1);

            // Every listener calls finish before startActivity, so this screen leaves the back
            // stack and the new category screen takes its place instead of stacking on top.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            btn_action.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, ActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, DramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });

            // Starts a fresh instance of this same class, which runs onCreate again and fetches
            // the list anew.
            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, WarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });

            btn_reality.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, RealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, MusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, SportActivity.class);
                finish();
                startActivity(intent);
            });

            btn_western.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, WesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(MysteryActivity.this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }
    }

    /**
     * Each element of "channels" must carry string values for "name", "poster" and "sinopsis"; a
     * missing key throws JSONException, which ends the loop and shows the load_failed toast.
     * Elements parsed before the bad one stay in the list: with three entries where the third
     * lacks "poster", two items are added and the toast still appears.
     */
    private void getMystery() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_MYSTERY, response -> {
            try {

                // The spinner is hidden before parsing, so it goes away even when the body fails
                // to parse. On a network error the error handler hides it.
                layoutLoading.setVisibility(View.GONE);
                JSONObject result = new JSONObject(response);
                // The body must be a JSON object holding a "channels" array; an empty array skips
                // the loop, so the adapter is never attached and the grid stays blank with no
                // toast.
                JSONArray channels = result.getJSONArray("channels");

                for (int i = 0; i < channels.length();i++) {
                    JSONObject object = channels.getJSONObject(i);
                    String title = object.getString("name");
                    String poster = object.getString("poster");
                    // The "sinopsis" value is passed as the third MoviesSearchList argument,
                    // alongside the title and poster.
                    String link = object.getString("sinopsis");
                    MoviesSearchList moviesSearchList = new MoviesSearchList(title, poster, link);
                    moviesSearchLists.add(moviesSearchList);

                    // Runs once for every element parsed, so the adapter is only attached when at
                    // least one element has been read.
                    recyclerView.setAdapter(moviesSearchAdapter);
                }

            }catch (JSONException e) {
                e.printStackTrace();
                // Uses the activity as the toast context, since the lambda's this refers to
                // MysteryActivity.
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, volleyError -> {
            // Network or HTTP failures come here rather than to the JSON catch, so the spinner has
            // to be hidden again on this path.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // A new queue is made on each call and kept in the field so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(MysteryActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Re-applied every time the window regains focus, because the fullscreen flags do not
            // persist once focus is lost; IMMERSIVE_STICKY lets a swipe show the bars for a moment
            // before they hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; MenuActivity is then started, so back always ends on
        // the menu whichever screen led here.
        super.onBackPressed();
        intent = new Intent(MysteryActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // onResume also runs straight after onCreate, so on first launch the VPN check happens
        // twice; later it catches a VPN turned on while the app was in the background.
        super.onResume();
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus){
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue that getMystery created for this screen.
        requestQueue.stop();
    }
}
