/*
 * Shows a five-column grid of reality-category movies loaded over HTTP, with category buttons
 * along the screen that replace it with another category screen. onCreate checks
 * HelperUtils.isVpnConnectionAvailable first and ends the process when it reports true; otherwise
 * it binds the views, calls getReality and attaches a listener to every button. getReality sends
 * one Volley GET to Kopi.MOVIES_REALITY, appends a MoviesSearchList for each entry of the
 * "channels" array to the list behind the adapter, and attaches the adapter to the RecyclerView.
 * onResume repeats the VPN check each time the screen comes back, and onDestroy stops the queue
 * made by getReality.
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

public class RealityActivity extends AppCompatActivity {

    ImageButton btn_cari;
    /**
     * All of these are looked up in onCreate, and each gets a listener that finishes this screen
     * and opens its category; btn_reality reopens this same class.
     */
    Button btn_action, btn_adventure, btn_animation, btn_biography,
            btn_comedy, btn_crime, btn_documentary, btn_drama, btn_family,
            btn_fantasy, btn_history, btn_horror, btn_thriller, btn_mystery,
            btn_music, btn_romance, btn_sport, btn_war, btn_scifi, btn_reality,
            btn_western, btn_uncategorized;

    /**
     * Loading indicator shown until the request ends; both the success handler and the error
     * handler hide it.
     */
    private View layoutLoading;
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * Created over moviesSearchLists before any data arrives; getReality appends to that list and
     * then sets this adapter on the RecyclerView.
     */
    private MoviesSearchAdapter moviesSearchAdapter;
    private List<MoviesSearchList> moviesSearchLists;
    private HelperUtils helperUtils;
    private boolean vpnStatus;
    /**
     * Reused by each navigation listener and by onBackPressed, each of which replaces it with a
     * new Intent before use.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // A reported VPN makes System.exit end the process, so none of the setup in the else
        // branch takes place.
        if (vpnStatus){
            System.exit(0);
            finish();
        }else {

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            // Five cells per row; 7 results would fill one row and two cells of the next.
            recylerViewLayoutManager = new GridLayoutManager(this,5) ;
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            moviesSearchLists = new ArrayList<>();
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            ImageButton back = findViewById(R.id.btn_back);
            // Sends the back button through onBackPressed so it opens MenuActivity like the system
            // back key.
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

            // The fetch is asynchronous, and its result is delivered on the main thread only after
            // onCreate has bound the views it touches.
            getReality();

            // Focuses and highlights the button for the category this screen shows.
            btn_reality.requestFocus();
            btn_reality.requestFocusFromTouch();
            btn_reality.setBackgroundResource(R.drawable.layout_background1);

            // Each listener finishes this activity before starting the next one, so category
            // screens replace each other rather than piling up on the back stack.
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            btn_action.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, ActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, DramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, WarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });

            // Starts a new instance of this class, which repeats onCreate and downloads the list
            // again.
            btn_reality.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, RealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, MusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, SportActivity.class);
                finish();
                startActivity(intent);
            });

            btn_western.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, WesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(RealityActivity.this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }
    }

    /**
     * Every "channels" element needs string values for "name", "poster" and "sinopsis"; a missing
     * one throws JSONException, stops the loop and shows the load_failed toast, while the items
     * added before it remain. With four entries and the second lacking "name", only the first is
     * added.
     */
    private void getReality() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_REALITY, response -> {
            try {

                // Hidden before parsing, so a malformed body still removes the spinner. A network
                // error reaches the error handler, which removes it too.
                layoutLoading.setVisibility(View.GONE);
                JSONObject result = new JSONObject(response);
                // The body has to be a JSON object with a "channels" array; if that array is empty
                // the loop never runs, the adapter is never set and the grid stays empty without
                // any message.
                JSONArray channels = result.getJSONArray("channels");

                for (int i = 0; i < channels.length();i++) {
                    JSONObject object = channels.getJSONObject(i);
                    String title = object.getString("name");
                    String poster = object.getString("poster");
                    // The "sinopsis" string becomes the third constructor argument of
                    // MoviesSearchList.
                    String link = object.getString("sinopsis");
                    MoviesSearchList moviesSearchList = new MoviesSearchList(title, poster, link);
                    moviesSearchLists.add(moviesSearchList);

                    // Executed once for each element read, so a response with no elements leaves
                    // the RecyclerView without an adapter.
                    recyclerView.setAdapter(moviesSearchAdapter);
                }

            }catch (JSONException e) {
                e.printStackTrace();
                // this inside the lambda is the RealityActivity instance, which serves as the
                // toast context.
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, volleyError -> {
            // Reached on network or HTTP errors, which skip the success handler, so the indicator
            // is hidden here as well.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // Each call creates its own queue; the field keeps it so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(RealityActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Set again each time focus returns, since the flags are dropped when the window loses
            // focus; with IMMERSIVE_STICKY a swipe reveals the bars only briefly.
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
        // super finishes this screen, then MenuActivity is started, so back leads to the menu
        // regardless of the route that opened this screen.
        super.onBackPressed();
        intent = new Intent(RealityActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Runs right after onCreate too, so the first launch checks for a VPN twice; later calls
        // catch a VPN enabled while the app was away.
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
        // Stops the dispatcher threads of the queue built in getReality.
        requestQueue.stop();
    }
}
