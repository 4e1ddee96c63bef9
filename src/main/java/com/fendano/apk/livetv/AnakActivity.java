/*
 * Shows the channel grid for one category and lets the user jump to any other category screen.
 * onCreate first checks HelperUtils.isVpnConnectionAvailable and ends the process if it returns
 * true. It then binds the buttons, sets up a five-column grid backed by mainSearchLists, and
 * starts one asynchronous GET of Kopi.TV_ANAK through getAnak. The response handler appends to
 * mainSearchLists and attaches mainSearchAdapter to the RecyclerView. Each category button
 * finishes this screen before starting its target, Back goes to MenuActivity, and onResume repeats
 * the VPN check whenever the screen returns to the foreground.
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

public class AnakActivity extends AppCompatActivity {
    Intent intent;
    ImageButton btn_cari;
    /**
     * Category buttons; btn_anak is the one for this screen and gets focus and the selected
     * background in onCreate.
     */
    Button btn_tvri, btn_nasional, btn_lokal, btn_religi, btn_pengetahuan, btn_hiburan, btn_anak, btn_film, btn_musik, btn_olahraga,
            btn_internasional, btn_malaysia, btn_alquran, btn_radio, btn_tanpa_kategori;

    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MainSearchAdapter mainSearchAdapter;
    /**
     * Shared with mainSearchAdapter as the same list object; getAnak only appends to it and
     * nothing in this class clears it.
     */
    private List<MainSearchList> mainSearchLists;

    private View layoutLoading;
    /**
     * Assigned only inside getAnak, so it stays null until getAnak has run; onDestroy calls stop
     * on it.
     */
    private RequestQueue requestQueue;
    private HelperUtils helperUtils;
    /**
     * Holds the latest VPN check result, refreshed in onCreate and again in onResume.
     */
    private boolean vpnStatus = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // When a VPN is reported the process ends here; the return keeps the rest of onCreate from
        // running, so no views are bound and no request is sent.
        if (vpnStatus) {
            System.exit(0);
            finish();
            return;
        }

        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> onBackPressed());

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
        // Five columns per row: for example, 12 channels fill rows of 5, 5 and 2.
        recylerViewLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(recylerViewLayoutManager);

        mainSearchLists = new ArrayList<>();
        // The adapter receives the list itself, so items that getAnak adds later are visible
        // through it without being passed again.
        mainSearchAdapter = new MainSearchAdapter(mainSearchLists);

        // The request runs asynchronously. The grid fills only after the response arrives, and
        // layoutLoading stays visible until a response or an error arrives.
        getAnak();
        // Focus starts on this screen's own button so key navigation begins at the current
        // category, and layout_background1 marks it as the selected one.
        btn_anak.requestFocus();
        btn_anak.requestFocusFromTouch();
        btn_anak.setBackgroundResource(R.drawable.layout_background1);
        btn_cari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler finishes this screen before starting its target, so category
                // screens replace one another instead of stacking up; the intent field only ever
                // holds the latest target.
                intent = new Intent(AnakActivity.this, SemuaSaluranActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_tvri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, TvriActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_nasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, NasionalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_lokal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, LokalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_religi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, ReligiActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_pengetahuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, PengetahuanActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_hiburan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, HiburanActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_anak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current category recreates this screen, which runs onCreate again
                // and refetches the channel list.
                intent = new Intent(AnakActivity.this, AnakActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, FilmActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_musik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, MusikActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_olahraga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, OlahragaActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_internasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, InternasionalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_malaysia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, MalaysiaActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_alquran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, AlquranActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, RadioActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_tanpa_kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(AnakActivity.this, TanpaKategoriActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the channel list from Kopi.TV_ANAK and appends one MainSearchList per entry of the
     * "channels" array. On a request error the loading view is hidden, a message is shown and the
     * grid stays empty.
     */
    private void getAnak() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.TV_ANAK,
                response -> {
                    try {
                        // The loading view is hidden before parsing starts, so it also disappears
                        // when the body is malformed and the catch shows the failure toast
                        // instead.
                        layoutLoading.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray and getString throw JSONException when "channels" or any of
                        // the four keys is missing, so one incomplete entry ends the loop; entries
                        // added before it remain in the list.
                        JSONArray jsonArray = jsonObject.getJSONArray("channels");
                        // Example: a body with two complete objects in "channels" adds two
                        // MainSearchList items in array order; an empty array adds nothing and no
                        // adapter is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            MainSearchList mainList = new MainSearchList(
                                    object.getString("name"),
                                    object.getString("poster"),
                                    object.getString("deremel"),
                                    object.getString("stream_url")
                            );
                            mainSearchLists.add(mainList);
                            // Setting the same adapter again on each pass makes the RecyclerView
                            // rebind from the list as it stands after this entry.
                            recyclerView.setAdapter(mainSearchAdapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Inside the lambda this refers to the activity, which serves as the
                        // Context for the toast.
                        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
                    }

                }, error -> {
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });
        // A fresh queue is created on each call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(AnakActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied every time the window regains focus, because these immersive flags can be
            // cleared while the window is covered or in the background; sticky mode lets a swipe
            // show the bars only briefly.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; MenuActivity is then started explicitly so
        // Back lands on the menu rather than on whatever was below in the stack.
        super.onBackPressed();
        intent = new Intent(AnakActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check VPN connection
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // Runs on every return to the foreground, so a VPN turned on while the app was in the
        // background ends the process when the user comes back.
        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not sent after this screen is
        // destroyed.
        requestQueue.stop();
    }
}
