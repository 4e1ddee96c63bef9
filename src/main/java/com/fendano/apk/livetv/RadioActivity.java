/*
 * Shows a five-column grid of radio channels loaded over HTTP, and lets the user move between
 * category screens. onCreate checks for an active VPN first. Only when none is found does it bind
 * the views, start the channel download through getRadio and wire each category button to replace
 * this screen with another activity. getRadio parses the JSON reply into the mainSearchLists list
 * that the adapter displays, and hides the loading view when a reply or error arrives. onResume
 * repeats the VPN check whenever the screen returns to the foreground, and onDestroy stops the
 * request queue that getRadio created.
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

public class RadioActivity extends AppCompatActivity {
    Button btn_tvri,btn_nasional,btn_lokal,btn_religi,btn_pengetahuan,btn_hiburan,btn_anak,btn_film,btn_musik,btn_olahraga,btn_internasional,btn_malaysia,btn_alquran,btn_radio,btn_tanpa_kategori;
    ImageButton btn_cari;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    Intent intent;
    /**
     * The same list instance is handed to MainSearchAdapter, so items that getRadio adds here are
     * the ones the grid shows.
     */
    private List<MainSearchList> mainSearchLists;
    private RecyclerView recyclerView;
    private MainSearchAdapter mainSearchAdapter;
    private HelperUtils helperUtils;
    /**
     * Holds the latest VPN check result and is rewritten in both onCreate and onResume.
     */
    private boolean vpnStatus;
    private View layoutLoading;
    /**
     * Assigned in getRadio and stopped in onDestroy, so its requests end with the activity.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Close the app when a VPN connection is active
        if (vpnStatus) {
            System.exit(0);
            finish();

        } else {
            // The back arrow goes through onBackPressed, so it opens MenuActivity the same way the
            // system Back key does.
            ImageButton btnBack = findViewById(R.id.btn_back);
            btnBack.setOnClickListener((v) -> {
                onBackPressed();
            });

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
            // Tells RecyclerView that content changes never change its own size, which lets it
            // skip some layout passes when items are added.
            recyclerView.setHasFixedSize(true);
            // Five cells per row: with 12 channels the rows hold 5, 5 and 2.
            recylerViewLayoutManager = new GridLayoutManager(RadioActivity.this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            mainSearchLists = new ArrayList<>();
            // The adapter wraps the list while it is still empty and is attached to the
            // RecyclerView only once a reply is parsed in getRadio.
            mainSearchAdapter = new MainSearchAdapter(mainSearchLists);

            // Volley sends the request asynchronously, so the button setup below runs before any
            // channel arrives.
            getRadio();

            // Focus and the highlighted background mark radio as the current category.
            // requestFocusFromTouch also gives it focus when the device is in touch mode.
            btn_radio.requestFocus();
            btn_radio.requestFocusFromTouch();
            btn_radio.setBackgroundResource(R.drawable.layout_background1);


            // Every category listener calls finish() before startActivity, so category screens
            // replace one another instead of piling up on the back stack.
            btn_cari.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, SemuaSaluranActivity.class);
                    finish();
                    startActivity(intent);

                }
            });


            btn_tvri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, TvriActivity.class);
                    finish();
                    startActivity(intent);

                }
            });


            btn_nasional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, NasionalActivity.class);
                    finish();
                    startActivity(intent);

                }
            });


            btn_lokal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, LokalActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_religi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, ReligiActivity.class);
                    finish();
                    startActivity(intent);

                }
            });


            btn_pengetahuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, PengetahuanActivity.class);
                    finish();
                    startActivity(intent);

                }
            });


            btn_hiburan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, HiburanActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_anak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, AnakActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_film.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, FilmActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_musik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, MusikActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_olahraga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, OlahragaActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_internasional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, InternasionalActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_malaysia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, MalaysiaActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_alquran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, AlquranActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Targets this same class, so pressing it restarts the screen, runs onCreate
                    // again and fetches the channel list anew.
                    intent = new Intent(RadioActivity.this, RadioActivity.class);
                    finish();
                    startActivity(intent);

                }
            });

            btn_tanpa_kategori.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RadioActivity.this, TanpaKategoriActivity.class);
                    finish();
                    startActivity(intent);

                }
            });
        }
    }


    /**
     * Sends a GET to Kopi.TV_RADIO and expects a JSON object whose "channels" array holds objects
     * with "name", "poster", "deremel" and "stream_url" string fields. Volley delivers both
     * callbacks on the main thread, so they can touch views directly.
     */
    private void getRadio() {
        // On a network failure the error handler hides the loading view and shows a message.
        StringRequest request = new StringRequest(
                Request.Method.GET, Kopi.TV_RADIO,
                response -> {
                    try {
                        // The loading view is hidden before parsing starts, so it disappears even
                        // when the JSON turns out to be malformed.
                        layoutLoading.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws JSONException when "channels" is missing or is not
                        // an array, which sends control to the catch block and its load_failed
                        // toast.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws when a key is absent. Entries before the faulty one
                            // are already in the list: if the third of five entries lacks
                            // "poster", the first two are shown and the toast appears.
                            MainSearchList item = new MainSearchList(object.getString("name"), object.getString("poster"), object.getString("deremel"), object.getString("stream_url"));
                            mainSearchLists.add(item);
                            // The adapter is attached on the first pass; an empty "channels" array
                            // leaves the RecyclerView with no adapter and no cells.
                            recyclerView.setAdapter(mainSearchAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    layoutLoading.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                });

        // A fresh queue is created for each call, and adding the request to it starts the
        // download.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sticky immersive mode hides the status and navigation bars. It is reapplied each
            // time the window regains focus, because dialogs or system gestures can bring the bars
            // back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs again here so that a VPN switched on while the app was in the background
        // is caught on return, not only at first launch.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MenuActivity is then started explicitly,
        // so Back always leads to the menu rather than to whatever screen lies underneath.
        super.onBackPressed();
        intent = new Intent(RadioActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so a late reply is not delivered to
        // this destroyed screen.
        requestQueue.stop();
    }
}
