/*
 * Shows a fullscreen five-column grid of channels fetched as JSON from a remote feed, plus a row
 * of buttons that switch to other category screens. onCreate runs a VPN check first and does all
 * setup only when no VPN is found: it binds views, creates the shared list and adapter, then
 * starts the fetch. The Volley callbacks later fill that list and attach the adapter, or hide the
 * loading view and show a toast on failure. Every category button finishes this screen and starts
 * its target, onResume repeats the VPN check, and onDestroy stops the queue the fetch created.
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

@SuppressWarnings("ALL")
public class TanpaKategoriActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MainSearchAdapter mainSearchAdapter;
    /**
     * Shared between the adapter and the response callback; the callback appends parsed channels
     * here, so it must exist before getTanpaKategori runs.
     */
    private List<MainSearchList> mainSearchLists;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * Loading view that stays visible until either the success or the error callback hides it.
     */
    private View layoutLoading;   private HelperUtils helperUtils;
    /**
     * Created inside getTanpaKategori and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
      private boolean vpnStatus;
    /**
     * Reused by every navigation handler and by onBackPressed; each click overwrites it.
     */
    Intent intent;

    ImageButton btn_cari;
    Button btn_tvri, btn_nasional, btn_lokal, btn_religi, btn_pengetahuan, btn_hiburan, btn_anak, btn_film, btn_musik,
            btn_olahraga, btn_internasional, btn_malaysia, btn_alquran, btn_radio, btn_tanpa_kategori;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);
        // Quit the app when a VPN connection is active
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // All view setup sits in the else branch, so when a VPN is found no buttons, list or fetch
        // are set up.
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
    
        ImageButton btnback = findViewById(R.id.btn_back);
        btnback.setOnClickListener(view -> onBackPressed());

        btn_cari = findViewById(R.id.btn_cari);
        btn_tvri = findViewById(R.id.btn_tvri);
        btn_nasional = findViewById(R.id.btn_nasional);
        btn_lokal= findViewById(R.id.btn_lokal);
        btn_religi= findViewById(R.id.btn_religi);
        btn_pengetahuan= findViewById(R.id.btn_pengetahuan);
        btn_hiburan = findViewById(R.id.btn_hiburan);
        btn_anak = findViewById(R.id.btn_anak);
        btn_film = findViewById(R.id.btn_film);
        btn_musik = findViewById(R.id.btn_musik);
        btn_olahraga = findViewById(R.id.btn_olahraga);
        btn_internasional= findViewById(R.id.btn_internasional);
        btn_malaysia= findViewById(R.id.btn_malaysia);
        btn_alquran= findViewById(R.id.btn_alquran);
        btn_radio= findViewById(R.id.btn_radio);
        btn_tanpa_kategori= findViewById(R.id.btn_tanpa_kategori);

        layoutLoading = findViewById(R.id.layout_loading);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Five columns per row, so for example 12 channels lay out as rows of 5, 5 and 2.
        recylerViewLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(recylerViewLayoutManager);

        mainSearchLists = new ArrayList<>();
        // The adapter gets the same list instance, so items the callback adds later show up once
        // the adapter is attached.
        mainSearchAdapter = new MainSearchAdapter(mainSearchLists);

        // Returns at once; the parsed channels arrive later through the Volley callbacks on the
        // main thread.
        getTanpaKategori();

        // Marks this screen's own category as current: it takes focus even in touch mode and gets
        // the highlighted background.
        btn_tanpa_kategori.requestFocus();
        btn_tanpa_kategori.requestFocusFromTouch();
        btn_tanpa_kategori.setBackgroundResource(R.drawable.layout_background1);
        
        // The search button opens the all-channels screen.
        btn_cari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, SemuaSaluranActivity.class);
                // finish only schedules this activity to close, so the following startActivity
                // still runs; the result is that this screen is not kept underneath the new one.
                finish();
                startActivity(intent);
            }
        });

        // Each category button below follows the same finish-then-start pattern with a different
        // target activity.
        btn_tvri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, TvriActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_nasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, NasionalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_lokal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, LokalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_religi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, ReligiActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_pengetahuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, PengetahuanActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_hiburan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, HiburanActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_anak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, AnakActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, FilmActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_musik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, MusikActivity.class);
                finish();
                startActivity(intent);
            }
        });


        btn_olahraga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, OlahragaActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_internasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, InternasionalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_malaysia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, MalaysiaActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_alquran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, AlquranActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(TanpaKategoriActivity.this, RadioActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_tanpa_kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening this same class again rebuilds the screen and repeats the fetch from
                // scratch.
                intent = new Intent(TanpaKategoriActivity.this, TanpaKategoriActivity.class);
                finish();
                startActivity(intent);
            }
        });
            }
    }

    /**
     * Sends a GET to the address in Kopi.TV_TANPA_KATEGORI and turns each entry of the returned
     * "channels" array into a MainSearchList shown in the grid.
     */
    private void getTanpaKategori() {
        StringRequest request = new StringRequest(Request.Method.GET, Kopi.TV_TANPA_KATEGORI,
                response -> {
                    try {
                        // Hidden before parsing so the loading view also disappears when the JSON
                        // turns out to be malformed.
                        layoutLoading.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        // A response without a "channels" array throws JSONException and ends in
                        // the load_failed toast.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Each entry needs all four string keys; a missing one throws and
                            // stops the loop. If the third entry lacks "poster", the first two
                            // stay in the list and remain visible because the adapter was already
                            // attached.
                            MainSearchList list = new MainSearchList(object.getString("name"), object.getString("poster"),
                                                                     object.getString("deremel"), object.getString("stream_url"));
                            mainSearchLists.add(list);
                            // The adapter is attached after each addition, so the grid shows every
                            // entry parsed so far; with an empty array it is never attached and
                            // the grid stays empty without any toast.
                            recyclerView.setAdapter(mainSearchAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
                    // Network or HTTP failures take this path: the loading view is hidden and the
                    // same failure toast is shown.
                    layoutLoading.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                }
        );
        // Each call builds its own queue and keeps it in the field that onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus so the screen goes back to fullscreen with
        // the status and navigation bars hidden; the sticky immersive flag lets a swipe reveal the
        // bars briefly before they hide again.
        if (hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
                            | View.SYSTEM_UI_FLAG_FULLSCREEN 
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); 
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to MenuActivity, whichever screen came before, because the category
        // screens finish themselves instead of stacking.
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }
        @Override
    protected void onResume() {
        super.onResume();
        helperUtils = new HelperUtils();
        // Repeated on every resume, so a VPN turned on while the app was in the background ends
        // the process when the user returns.
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so any requests still queued are not processed once the
        // screen is gone.
        requestQueue.stop();
    }
}
