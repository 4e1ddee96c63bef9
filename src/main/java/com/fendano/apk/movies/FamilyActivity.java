/*
 * Shows a five-column grid of family titles fetched as JSON over HTTP, with genre buttons that
 * swap this screen for another genre screen. Startup runs a VPN check through HelperUtils and
 * terminates the process when one is reported. Otherwise onCreate binds the views, makes an empty
 * list for MoviesSearchAdapter, calls getFamily() and wires the buttons. The list and the loading
 * view are changed only in getFamily()'s Volley callbacks. onResume rechecks the VPN state on
 * every return to the foreground, and onDestroy stops the request queue that getFamily() built.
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

public class FamilyActivity extends AppCompatActivity {

    ImageButton btn_cari;
    /**
     * One field per genre, btn_family being this screen's own. onCreate looks each one up and
     * attaches a handler that finishes this activity and launches the matching genre activity.
     */
    Button btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime, btn_documentary, btn_drama,
            btn_family, btn_fantasy, btn_history, btn_horror, btn_mystery, btn_thriller, btn_war, btn_romance,
            btn_reality, btn_scifi, btn_music, btn_sport, btn_western, btn_uncategorized;

    /**
     * Rewritten by every click handler and by onBackPressed. It carries nothing from one
     * navigation to the next.
     */
    Intent intent;

    private boolean vpnStatus;
    private HelperUtils helperUtils;

    private List<MoviesSearchList> moviesSearchLists;
    private RecyclerView recyclerView;
    private View layoutLoading;
    /**
     * Set only by getFamily(), which runs only on onCreate's no-VPN branch.
     */
    private RequestQueue requestQueue;
    private MoviesSearchAdapter moviesSearchAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        // Check Vpn Connection
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // A true result ends the process through System.exit(0), so no view binding, adapter or
        // network request is set up.
        if (vpnStatus) {

            System.exit(0);
            finish();

        } else {

            // Stays on screen until a callback in getFamily() hides it.
            layoutLoading = findViewById(R.id.layout_loading);

            // Initialize RecylerView
            recyclerView = findViewById(R.id.recyclerView);
            // The RecyclerView keeps its own size when the adapter's contents change, so inserting
            // items does not re-measure it.
            recyclerView.setHasFixedSize(true);
            // Titles fill five columns per row. For example, 7 titles give one full row plus two
            // cells of a second.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            // Call My Adapter
            moviesSearchLists = new ArrayList<>();
            // Built on the still-empty list, and left unattached until the response loop in
            // getFamily() sets it on recyclerView.
            moviesSearchAdapter = new MoviesSearchAdapter(moviesSearchLists);

            // Button Back action
            ImageButton btn_back = findViewById(R.id.btn_back);
            // Reuses onBackPressed, so the back icon and the hardware back key both return to
            // MenuActivity.
            btn_back.setOnClickListener(view -> onBackPressed());

            // Button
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

            // Get Data
            getFamily();
            // getFamily() returns as soon as its request is queued, so the family button is
            // focused and highlighted with layout_background1 while the grid is still empty.
            btn_family.requestFocus();
            btn_family.requestFocusFromTouch();
            btn_family.setBackgroundResource(R.drawable.layout_background1);

            // ImageButton On Click
            btn_cari.setOnClickListener(view -> {
                // finish() comes first but only schedules teardown, so startActivity still works
                // from this context. Genre screens therefore replace each other rather than piling
                // up behind one another.
                intent = new Intent(FamilyActivity.this, AllMoviesActivity.class);
                finish();
                startActivity(intent);
            });

            // Button On Click
            btn_action.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, ActionActivity.class);
                finish();
                startActivity(intent);
            });
            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, AdventureActivity.class);
                finish();
                startActivity(intent);
            });
            btn_animation.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, AnimationActivity.class);
                finish();
                startActivity(intent);
            });
            btn_biography.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, BiographyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, ComedyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_crime.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, CrimeActivity.class);
                finish();
                startActivity(intent);
            });
            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, DocumentaryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_drama.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, DramaActivity.class);
                finish();
                startActivity(intent);
            });
            btn_family.setOnClickListener(view -> {
                // Relaunches this activity, so onCreate runs again and fetches the list afresh on
                // a new queue.
                intent = new Intent(FamilyActivity.this, FamilyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, FantasyActivity.class);
                finish();
                startActivity(intent);
            });
            btn_history.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, HistoryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_horror.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, HorrorActivity.class);
                finish();
                startActivity(intent);
            });
            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, MysteryActivity.class);
                finish();
                startActivity(intent);
            });
            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, ThrillerActivity.class);
                finish();
                startActivity(intent);
            });
            btn_war.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, WarActivity.class);
                finish();
                startActivity(intent);
            });
            btn_romance.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, RomanceActivity.class);
                finish();
                startActivity(intent);
            });
            btn_reality.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, RealityActivity.class);
                finish();
                startActivity(intent);
            });
            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, ScifiActivity.class);
                finish();
                startActivity(intent);
            });
            btn_music.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, MusicActivity.class);
                finish();
                startActivity(intent);
            });
            btn_sport.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, SportActivity.class);
                finish();
                startActivity(intent);
            });
            btn_western.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, WesternActivity.class);
                finish();
                startActivity(intent);
            });
            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(FamilyActivity.this, UncategorizedActivity.class);
                finish();
                startActivity(intent);
            });

        }
    }

    // Get JSON Data Movies
    private void getFamily() {
        // Both the success and error lambdas run on the main thread, as Volley delivers them
        // there, so they update views and moviesSearchLists directly.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.MOVIES_FAMILY, response -> {
            try {

                // json data query
                layoutLoading.setVisibility(View.GONE);
                // The loader is hidden before parsing, so it goes away even if the text is not
                // JSON. A body such as {"channels":[{"name":…,"poster":…,"sinopsis":…}]} is
                // expected. Without "channels", getJSONArray throws and control jumps to the
                // catch.
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("channels");

                // Each entry becomes one MoviesSearchList from name, poster and sinopsis, in that
                // order. If entry 5 of 8 lacks "poster", entries 0 to 4 stay listed and the rest
                // are skipped. An empty "channels" array leaves the grid blank, with no adapter
                // and no toast.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    MoviesSearchList moviesSearchList = new MoviesSearchList(object.getString("name"),
                            object.getString("poster"),
                            object.getString("sinopsis"));
                    moviesSearchLists.add(moviesSearchList);
                    // The adapter is attached only after the first item parses. Every further pass
                    // sets the same adapter instance again.
                    recyclerView.setAdapter(moviesSearchAdapter);
                }

            } catch (JSONException e) {
                // Parse failures are logged and shown, and the items already added stay visible.
                e.printStackTrace();
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }

        }, error -> {
            // The loader is hidden and the same load_failed toast as a parse failure is shown, so
            // network errors and bad data look identical on screen.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        // Each getFamily() call creates and starts its own queue. Only the latest one stays in the
        // field for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flags are set again whenever the window regains focus, hiding the status and
        // navigation bars each time they were brought back. The sticky immersive flag makes an
        // edge swipe reveal them only briefly.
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
        // The superclass call finishes this screen, and MenuActivity is then started explicitly,
        // so back leads to the menu regardless of what is below in the task.
        super.onBackPressed();
        intent = new Intent(FamilyActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because onResume follows onCreate, the check runs twice at startup. It also ends the
        // process if a VPN was turned on while the app was in the background.
        helperUtils = new HelperUtils();
        // Check Vpn Connection
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        if (vpnStatus) {

            System.exit(0);
            finish();

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the dispatch threads of the queue kept from getFamily(), so no more requests go
        // out after destruction.
        requestQueue.stop();
    }
}
