/*
 * Shows one channel category as a five-column grid, loaded with Volley as JSON from the
 * Kopi.TV_MUSIK address, and links to every other category screen. onCreate first calls
 * HelperUtils.isVpnConnectionAvailable() and ends the process with System.exit(0) when it returns
 * true. Otherwise it binds the shared activity_category_details layout, creates an empty list with
 * its adapter, queues getMusik(), and attaches the navigation listeners. The Volley callbacks then
 * fill that list, hide the loading view and attach the adapter. onResume checks for a VPN again,
 * onBackPressed always goes to MenuActivity, and onDestroy stops the queue made by getMusik().
 */
package com.fendano.apk.livetv;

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
import com.fendano.apk.MainSearchAdapter;
import com.fendano.apk.MainSearchList;
import com.fendano.apk.MenuActivity;
import com.fendano.apk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category screen that lists the Musik channels from Kopi.TV_MUSIK in a grid.
 */
public class MusikActivity extends AppCompatActivity {
    /**
     * Latest VPN check result, updated in onCreate and onResume; true leads either method to
     * System.exit(0).
     */
    private boolean vpnStatus;
    /**
     * Recreated at every check, so no state carries over from onCreate to onResume.
     */
    private HelperUtils helperUtils;

    /**
     * Search button; its listener replaces this screen with SemuaSaluranActivity.
     */
    ImageButton btn_cari;
    /**
     * One Button per category in the shared layout; onCreate gives each a listener that swaps this
     * screen for that category's activity, and btn_musik is additionally focused and highlighted
     * here.
     */
    Button btn_tvri;
    Button btn_nasional;
    Button btn_lokal;
    Button btn_religi;
    Button btn_pengetahuan;
    Button btn_hiburan;
    Button btn_anak;
    Button btn_film;
    Button btn_musik;
    Button btn_olahraga;
    Button btn_internasional;
    Button btn_malaysia;
    Button btn_alquran;
    Button btn_radio;
    Button btn_tanpa_kategori;
    /**
     * Channel grid; it gets its adapter only once the first entry of the response has been parsed.
     */
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MainSearchAdapter mainSearchAdapter;
    /**
     * List passed to the adapter in onCreate and filled by the getMusik() response handler; it is
     * new and empty on each launch, so the channels are fetched every time the screen opens.
     */
    private List<MainSearchList> mainSearchLists;
    private View layoutLoading;
    /**
     * Assigned by getMusik(); kept so onDestroy can stop it.
     */
    private RequestQueue requestQueue;
    /**
     * Reused by every navigation listener and by onBackPressed, each assigning it right before
     * use.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);

        // Checked before anything else: if a VPN is reported, the process ends and no views,
        // listeners or requests are set up.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {

            // Goes through onBackPressed so the on-screen back button and the system back key both
            // reach MenuActivity.
            ImageButton btnBack = findViewById(R.id.btn_back);
            btnBack.setOnClickListener(v ->onBackPressed());
            btn_cari = findViewById(R.id.btn_cari);
            btn_tvri = findViewById(R.id.btn_tvri);
            btn_nasional = findViewById(R.id.btn_nasional);
            btn_lokal = findViewById(R.id.btn_lokal);
            btn_religi = findViewById(R.id.btn_religi);
            btn_pengetahuan = findViewById(R.id.btn_pengetahuan);
            btn_hiburan = findViewById(R.id.btn_hiburan);
            btn_anak = findViewById(R.id.btn_anak);
            btn_film = findViewById(R.id.btn_film);
            btn_musik = findViewById(R.id.btn_musik);
            btn_olahraga = findViewById(R.id.btn_olahraga);
            btn_internasional = findViewById(R.id.btn_internasional);
            btn_malaysia = findViewById(R.id.btn_malaysia);
            btn_alquran = findViewById(R.id.btn_alquran);
            btn_radio = findViewById(R.id.btn_radio);
            btn_tanpa_kategori = findViewById(R.id.btn_tanpa_kategori);

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);

            // Five columns; for example 7 channels give a row of 5 and a row of 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            // Created before getMusik() so the response handler appends to the same list that was
            // given to the adapter.
            mainSearchLists = new ArrayList<>();
            mainSearchAdapter = new MainSearchAdapter(mainSearchLists);

            // The request is queued before the listeners exist; Volley posts its callbacks to the
            // main thread, so they cannot run until onCreate returns.
            getMusik();

            // finish() comes before startActivity() in every listener, so moving between
            // categories replaces this activity instead of piling screens up.
            btn_cari.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, SemuaSaluranActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_tvri.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, TvriActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_nasional.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, NasionalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_lokal.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, LokalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_religi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, ReligiActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_pengetahuan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, PengetahuanActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_hiburan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, HiburanActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_anak.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, AnakActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_film.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, FilmActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            // Selecting the current category finishes and restarts MusikActivity, which runs the
            // VPN check and the fetch again from an empty list.
            btn_musik.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, MusikActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_olahraga.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, OlahragaActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_internasional.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, InternasionalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_malaysia.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, MalaysiaActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_alquran.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, AlquranActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_radio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, RadioActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_tanpa_kategori.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    intent = new Intent(MusikActivity.this, TanpaKategoriActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            // Focus and the layout_background1 background mark which category is open;
            // requestFocusFromTouch exits touch mode first so the focus request is not refused
            // there.
            btn_musik.requestFocus();
            btn_musik.requestFocusFromTouch();
            btn_musik.setBackgroundResource(R.drawable.layout_background1);
        }
    }

    /**
     * GETs Kopi.TV_MUSIK and reads an object whose "channels" array holds entries with name,
     * poster, deremel and stream_url fields; each entry becomes one MainSearchList, in array
     * order.
     */
    private void getMusik()  {

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Kopi.TV_MUSIK,
                response -> {
                    try {
                        // Done before parsing, so the overlay disappears even if parsing fails.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);
                        // Throws JSONException when "channels" is absent or not an array, which
                        // leads to the catch, the load_failed toast and an empty grid.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");

                        // An empty "channels" array skips the loop entirely: setAdapter never
                        // runs, no toast is shown and the grid stays blank.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A missing key makes getString throw and stops the loop: if the
                            // second of four entries lacks poster, only the first stays in the
                            // list and is shown, followed by the toast.
                            MainSearchList mainSearchList = new MainSearchList(object.getString("name")
                                    ,object.getString("poster")
                                    ,object.getString("deremel")
                                    ,object.getString("stream_url"));

                            mainSearchLists.add(mainSearchList);
                            // Since attaching happens inside the loop, the grid has an adapter
                            // only when at least one entry was parsed.
                            recyclerView.setAdapter(mainSearchAdapter);

                        }
                    } catch (JSONException e) {
                        // Failure is logged and reported once; nothing retries the request.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // Connection and HTTP errors come here: the overlay is hidden and the
                    // load_failed toast shown, with the list left untouched.
                    layoutLoading.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                }
        );

        // Each call creates its own queue; the field holds the latest one for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the status and navigation bars for full-screen use; reapplied whenever the
            // window regains focus, because another window taking focus can bring the bars back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, then MenuActivity starts, so back always
        // ends on the menu regardless of how this screen was reached.
        super.onBackPressed();
        intent = new Intent(MusikActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, including right after onCreate, so a VPN
        // enabled while the app was in the background ends the process on return.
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
        // Stops the cache and network dispatchers of the getMusik() queue, so no callbacks arrive
        // after the activity is destroyed.
        requestQueue.stop();
    }
}
