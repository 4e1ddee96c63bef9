/*
 * Shows a five-column grid of music titles loaded as JSON from Kopi.MOVIES_MUSIC, with buttons
 * that switch to every other category screen. onCreate ends the process if a VPN is active.
 * Otherwise it finds the views, prepares an empty list for MoviesSearchAdapter and calls getMusic,
 * whose callback fills the list and attaches the adapter. The search button and each category
 * button finish this screen before starting their target, while back leads to MenuActivity.
 * onResume checks for a VPN again, and onDestroy stops the request queue.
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

public class MusicActivity extends AppCompatActivity {

    /**
     * Reused by the navigation lambdas and onBackPressed, so it holds only the Intent built last.
     */
    Intent intent;
    ImageButton btn_cari;
    /**
     * Bound by id in onCreate. btn_music additionally receives focus and the highlight background
     * as the current category.
     */
    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime, btn_documentary, btn_drama, btn_family, btn_fantasy, btn_history, btn_horror, btn_mystery;
    Button btn_thriller, btn_war, btn_romance, btn_reality, btn_scifi, btn_music, btn_sport, btn_western, btn_uncategorized;

    // IsiData
    private RecyclerView recyclerView;
    /**
     * Built in onCreate over moviesSearchLists and set on recyclerView only after a successful
     * response in getMusic.
     */
    private MoviesSearchAdapter moviesSearchAdapter;
    /**
     * Empty until getMusic adds one entry per element of channels, kept in the order the server
     * sends them.
     */
    private List<MoviesSearchList> moviesSearchLists;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * Set to GONE by both the success and the error callback, so it never stays up once the
     * request has ended.
     */
    private View layoutLoading;
    /**
     * Held in a field only so that onDestroy can reach the queue getMusic created.
     */
    private RequestQueue requestQueue;

    // VPN check: the app exits when a VPN is active
    private boolean vpnStatus;
    /**
     * Replaced by a fresh instance on every VPN check in onCreate and onResume.
     */
    private HelperUtils helperUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content view first lets the later findViewById calls find the layout's
        // views.
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // When a VPN is detected, the process exits before any view is bound or data is requested.
        if(vpnStatus)
        {
            System.exit(0);
            finish();
        } else {
            layoutLoading = findViewById(R.id.layout_loading);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            // Five per row, so seven titles give a full first row and two items in the second.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            moviesSearchLists = new ArrayList<>();
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton btn_back = findViewById(R.id.btn_back);
            // Delegating to onBackPressed gives the on-screen button the same menu-bound behaviour
            // as the system back key.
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

            // Called before the listeners are set. Volley answers on the main thread only after
            // onCreate returns, so no callback can run before the wiring below.
            getMusic();

            btn_music.requestFocus();
            // The FromTouch variant lets the button take focus even in touch mode.
            btn_music.requestFocusFromTouch();
            btn_music.setBackgroundResource(R.drawable.layout_background1);

            // finish precedes startActivity in every handler, so only one category screen stays on
            // the back stack.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });
            btn_action.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, ActionActivity.class);
                finish();
                startActivity(intent);
            });
            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });
            btn_animation.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });
            btn_biography.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_crime.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });
            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_drama.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, DramaActivity.class);
                finish();
                startActivity(intent);
            });
            btn_family.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_history.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_horror.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });
            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });
            btn_war.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, WarActivity.class);
                finish();
                startActivity(intent);
            });
            btn_romance.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });
            btn_reality.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, RealityActivity.class);
                finish();
                startActivity(intent);
            });
            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });
            // Selecting the category already shown opens a new MusicActivity, which requests the
            // list again.
            btn_music.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, MusicActivity.class);
                finish();
                startActivity(intent);
            });
            btn_sport.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, SportActivity.class);
                finish();
                startActivity(intent);
            });
            btn_western.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, WesternActivity.class);
                finish();
                startActivity(intent);
            });
            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(MusicActivity.this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }
    }

    /**
     * Queues a GET for Kopi.MOVIES_MUSIC on a newly created Volley queue. Each channels entry must
     * have name, poster and sinopsis. getString throws JSONException on a missing key, so parsing
     * stops with earlier entries kept. For example, a bad fifth entry leaves four titles visible
     * plus the load_failed toast.
     */
    private void getMusic() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_MUSIC, response -> {
            try {
                // Hidden before parsing, so it is gone even when the JSON is malformed. On a
                // network error the error callback hides it instead.
                layoutLoading.setVisibility(View.GONE);

                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("channels");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject channel = jsonArray.getJSONObject(i);
                    MoviesSearchList moviesSearchList = new MoviesSearchList(
                            channel.getString("name"),
                            channel.getString("poster"),
                            channel.getString("sinopsis")
                    );
                    moviesSearchLists.add(moviesSearchList);
                    // The adapter is reattached after every added entry. An empty channels array
                    // means it is never attached, and no error is reported.
                    recyclerView.setAdapter(moviesSearchAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, error -> {
            // A transport or HTTP error produces the same load_failed message as malformed JSON.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });
        // Each call creates its own queue, and only the newest is kept in the field.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Enters sticky immersive fullscreen, hiding both system bars. It is reapplied
            // whenever the window regains focus, so the bars hide again after being revealed.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity, then MenuActivity is launched, so back always goes
        // to the menu regardless of the caller.
        super.onBackPressed();

        intent = new Intent(MusicActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated on every resume, so enabling a VPN while the app was paused also ends the
        // process.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        if(vpnStatus)
        {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the dispatchers of the queue from getMusic, so no response is delivered after the
        // activity is destroyed.
        requestQueue.stop();
    }
}
