/*
 * Lists the series of one genre in a five-column grid and offers buttons to every other genre
 * page, the all-series page and the menu. Before building any view, onCreate ends the process when
 * HelperUtils reports a VPN connection. Otherwise it looks up the views, queues getSport and marks
 * the Sport button as focused and highlighted. getSport downloads a JSON list through Volley and
 * appends one SeriesSearchList per entry to the list the adapter already holds. The VPN check runs
 * again in onResume, and onDestroy stops the request queue built by getSport.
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

/**
 * Each genre button finishes this page before starting its target, so switching genres never
 * stacks pages and back cannot return to a previous genre.
 */
public class SeriesSportActivity extends AppCompatActivity {
    /**
     * Progress view that the success and error callbacks both hide, whichever of them runs.
     */
    private View layoutLoading;
    /**
     * Set only by getSport, which runs only when onCreate finds no VPN connection.
     */
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * Same list instance the adapter received; items are only ever appended to it.
     */
    private List<SeriesSearchList> seriesSearchLists;
    private SeriesSearchAdapter seriesSearchAdapter;

    // vpn check
    private boolean vpnStatus;
    /**
     * A new instance is made for every VPN check in onCreate and onResume.
     */
    private HelperUtils helperUtils;

    // layout search
    ImageButton btn_cari;
    // layout genre
    Button
            btn_action, btn_adventure, btn_animation, btn_biography, btn_comedy, btn_crime, btn_documentary, btn_drama,
            btn_family, btn_fantasy, btn_history, btn_horror, btn_mystery, btn_thriller, btn_war, btn_romance,
            btn_reality, btn_music, btn_scifi, btn_sport, btn_western, btn_uncategorized;
    /**
     * Overwritten by each click handler and by onBackPressed; only its latest value matters.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the other genre page and must define every ID used below, or
        // findViewById returns null for the missing one.
        setContentView(R.layout.activity_category_movies_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // When a VPN connection is reported, the entire process exits instead of just this
        // activity.
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
            layoutLoading = findViewById(R.id.layout_loading);
            recyclerView = findViewById(R.id.recyclerView);
            // The grid's own size does not depend on its contents, which lets RecyclerView avoid a
            // full layout pass when entries are added.
            recyclerView.setHasFixedSize(true);
            // Items are laid out five per row; for example, 7 entries take one full row and a
            // second row of 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            seriesSearchLists = new ArrayList<>();
            // The adapter holds the very list filled by getSport, so it sees new entries without
            // being given another list.
            seriesSearchAdapter = new SeriesSearchAdapter(seriesSearchLists);

            // navigation button
            ImageButton btn_back = findViewById(R.id.btn_back);
            // navigation button
            btn_cari = findViewById(R.id.btn_cari);
            // navigation bar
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

            // getSport only queues the request and returns at once, so focus and highlight are set
            // while the grid is still empty.
            getSport();
            btn_sport.requestFocus();
            // Unlike plain requestFocus, this call can also focus the button while the device is
            // in touch mode.
            btn_sport.requestFocusFromTouch();
            // Highlights Sport as the active genre; no other button's background is changed here.
            btn_sport.setBackgroundResource(R.drawable.layout_background1);

            // navigation back press
            btn_back.setOnClickListener(view1 -> onBackPressed());
            // button cari
            btn_cari.setOnClickListener(view -> {
                intent = new Intent(this, AllSeriesActivity.class);
                // finish() does not stop this lambda, so startActivity runs next and this page is
                // dropped from the back stack.
                finish();
                startActivity(intent);
            });

            // category button
            btn_action.setOnClickListener(view -> {
                intent = new Intent(this, SeriesActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure.setOnClickListener(view -> {
                intent = new Intent(this, SeriesAdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation.setOnClickListener(view -> {
                intent = new Intent(this, SeriesAnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography.setOnClickListener(view -> {
                intent = new Intent(this, SeriesBiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy.setOnClickListener(view -> {
                intent = new Intent(this, SeriesComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime.setOnClickListener(view -> {
                intent = new Intent(this, SeriesCrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary.setOnClickListener(view -> {
                intent = new Intent(this, SeriesDocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama.setOnClickListener(view -> {
                intent = new Intent(this, SeriesDramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family.setOnClickListener(view -> {
                intent = new Intent(this, SeriesFamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy.setOnClickListener(view -> {
                intent = new Intent(this, SeriesFantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history.setOnClickListener(view -> {
                intent = new Intent(this, SeriesHistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror.setOnClickListener(view -> {
                intent = new Intent(this, SeriesHorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery.setOnClickListener(view -> {
                intent = new Intent(this, SeriesMysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller.setOnClickListener(view -> {
                intent = new Intent(this, SeriesThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war.setOnClickListener(view -> {
                intent = new Intent(this, SeriesWarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance.setOnClickListener(view -> {
                intent = new Intent(this, SeriesRomanceActivity.class);
                finish();
                startActivity(intent);
            });

            btn_reality.setOnClickListener(view -> {
                intent = new Intent(this, SeriesRealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi.setOnClickListener(view -> {
                intent = new Intent(this, SeriesScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music.setOnClickListener(view -> {
                intent = new Intent(this, SeriesMusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport.setOnClickListener(view -> {
                // Choosing Sport here starts a new instance of this activity, which repeats the
                // download.
                intent = new Intent(this, SeriesSportActivity.class);
                finish();
                startActivity(intent);
            });

            btn_western.setOnClickListener(view -> {
                intent = new Intent(this, SeriesWesternActivity.class);
                finish();
                startActivity(intent);
            });

            btn_uncategorized.setOnClickListener(view -> {
                intent = new Intent(this, SeriesUncategorizedActivity.class);
                finish();
                startActivity(intent);
            });
        }

    }

    /**
     * Loads the list from the URL in Kopi.SERIES_SPORT. Each entry under "channels" needs "name",
     * "poster" and "sinopsis". A missing key throws JSONException, which ends parsing at that
     * entry. A network error hides the loading view and shows a message.
     */
    private void getSport() {
        // Volley runs both the success and error callbacks on the main thread, so updating views
        // from them is allowed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.SERIES_SPORT,
                response -> {
                    try {
                        // The indicator is removed before parsing, so it also goes away when
                        // parsing throws.
                        layoutLoading.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        // The body must be an object with a "channels" array of objects holding
                        // "name", "poster" and "sinopsis". An empty array yields an empty grid
                        // with no message.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SeriesSearchList seriesSearchList = new SeriesSearchList(
                                    object.getString("name"),
                                    object.getString("poster"),
                                    object.getString("sinopsis")
                            );
                            // Items appended before a failure stay visible: if the fourth of six
                            // entries has no "name", three show in the grid together with the
                            // failure message.
                            seriesSearchLists.add(seriesSearchList);
                            recyclerView.setAdapter(seriesSearchAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The same message is shown for text that is not JSON, for an object
                        // lacking "channels" and for any entry missing a key.
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
            // An error response skips parsing entirely, so the grid remains empty.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });
        // A new queue is built on every call and stored so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the status and navigation bars in immersive sticky mode. This is set again on
            // every focus gain because the bars can reappear after focus leaves, such as when a
            // dialog or another app was in front.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; starting MenuActivity afterwards makes back
        // always lead to the menu.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate as well, so the first launch checks twice, and each later
        // resume detects a VPN turned on while the page was hidden.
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
        // Stops the queue's dispatchers so that requests still waiting in it are not sent once the
        // page is destroyed.
        requestQueue.stop();
    }
}
