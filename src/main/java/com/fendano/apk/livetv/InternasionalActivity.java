/*
 * Shows a five-column grid of international channels fetched as JSON with Volley, plus a row of
 * category buttons that each close this screen and open another category screen. onCreate first
 * calls HelperUtils.isVpnConnectionAvailable() and ends the process when it returns true.
 * Otherwise it binds the views, prepares the grid and the empty shared list, starts the fetch, and
 * highlights the international button as the current category. The response callback fills that
 * list and attaches the adapter to the grid. onResume repeats the same check on every return to
 * the foreground, onDestroy stops the queue the fetch created, and Back always leads to
 * MenuActivity.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class InternasionalActivity extends AppCompatActivity {

    /**
     * One button per category; onCreate wires each to open its own activity, and the international
     * button is also focused and highlighted as the current one.
     */
    Button btn_tvri, btn_nasional, btn_lokal, btn_pengetahuan, btn_religi, btn_hiburan, btn_anak,
            btn_film, btn_musik, btn_olahraga, btn_internasional, btn_malaysia, btn_alquran, btn_radio,
            btn_tanpa_kategori;
    ImageButton btn_cari;

    /**
     * Shared by every click handler and by onBackPressed; it only ever holds the most recent
     * target and is not read anywhere else.
     */
    Intent intent;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private MainSearchAdapter mainSearchAdapter;
    /**
     * Passed to the adapter when the adapter is built; onResponse adds parsed channels to this
     * list and then attaches that adapter to the grid.
     */
    private List<MainSearchList> mainSearchLists;
    /**
     * Stays visible until either the success listener or the error listener hides it.
     */
    private View layoutLoading;
    /**
     * Assigned only inside getInternasional and stopped in onDestroy.
     */
    private RequestQueue requestQueue;


    private HelperUtils helperUtils;
    /**
     * Holds the result of the latest check and is overwritten in both onCreate and onResume.
     */
    private boolean vpnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id, and the setOnClickListener calls that follow would then throw.
        setContentView(R.layout.activity_category_details);

        helperUtils = new HelperUtils();
        // The check runs before any view is bound; when it returns true the process exits, so
        // nothing in the else branch runs.
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {

            ImageButton btn_back;
            btn_back = findViewById(R.id.btn_back);
            // Routes the on-screen back button through onBackPressed, so both back paths end on
            // MenuActivity.
            btn_back.setOnClickListener(v -> onBackPressed());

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
            // Tells RecyclerView that content changes do not alter its own size, so it can skip a
            // relayout of itself when items change.
            recyclerView.setHasFixedSize(true);
            // Five columns per row; for example, 12 channels fill rows of 5, 5 and 2.
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            mainSearchLists = new ArrayList<>();
            // The adapter is built empty here and is only attached to the grid once onResponse
            // parses at least one entry.
            mainSearchAdapter = new MainSearchAdapter(mainSearchLists);

            // The request is asynchronous and returns at once, so the focus and highlight calls
            // below run before any channels arrive.
            getInternasional();
            // requestFocusFromTouch also takes focus while the device is in touch mode, where
            // plain requestFocus may not.
            btn_internasional.requestFocus();
            btn_internasional.requestFocusFromTouch();
            btn_internasional.setBackgroundResource(R.drawable.layout_background1);
            btn_cari.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() only marks this activity for closing, so startActivity still works
                    // from it afterwards; this way the category screens replace each other instead
                    // of piling up.
                    intent = new Intent(InternasionalActivity.this, SemuaSaluranActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_tvri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, TvriActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_nasional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, NasionalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_lokal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, LokalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_religi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, ReligiActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_pengetahuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, PengetahuanActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_hiburan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, HiburanActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_anak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, AnakActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_film.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, FilmActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_musik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, MusikActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_olahraga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, OlahragaActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_internasional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relaunching this same activity creates a fresh instance, which runs the
                    // check and the fetch again.
                    intent = new Intent(InternasionalActivity.this, InternasionalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_malaysia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, MalaysiaActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_alquran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, AlquranActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, RadioActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
            btn_tanpa_kategori.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(InternasionalActivity.this, TanpaKategoriActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fetches the international channels from Kopi.TV_INTERNASIONAL and appends them to
     * mainSearchLists. On a network error the error listener hides the loading view and shows a
     * message, and the grid stays empty.
     */
    private void getInternasional() {
        // Plain GET; the body arrives as a string and is parsed by hand in onResponse, which
        // Volley calls on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.TV_INTERNASIONAL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hidden before parsing, so the loading view is gone even when parsing
                            // throws.
                            layoutLoading.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects an object whose "channels" array holds entries with the
                            // string keys name, poster, deremel and stream_url; getString throws
                            // JSONException for a missing key.
                            JSONArray jsonArray = jsonObject.getJSONArray("channels");
                            // A bad entry stops the loop at that point but keeps what was already
                            // added; for example, if the third of five entries lacks "poster", two
                            // channels show and the failure toast appears.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                MainSearchList mainSearchList = new MainSearchList(
                                        object.getString("name"),
                                        object.getString("poster"),
                                        object.getString("deremel"),
                                        object.getString("stream_url")
                                );
                                mainSearchLists.add(mainSearchList);
                                // Attached inside the loop, so with an empty "channels" array the
                                // adapter is never attached and the grid stays blank without any
                                // message.
                                recyclerView.setAdapter(mainSearchAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InternasionalActivity.this, R.string.load_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handles network and HTTP failures; the list stays empty and only the toast tells
                // the user.
                layoutLoading.setVisibility(View.GONE);
                Toast.makeText(InternasionalActivity.this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        });
        // Each call builds its own queue, and onDestroy stops that instance.
        requestQueue = Volley.newRequestQueue(InternasionalActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again each time the window regains focus, for example after a dialog or another
        // window has been on top; IMMERSIVE_STICKY lets a swipe show the bars briefly and then
        // hide them again.
        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens MenuActivity explicitly after the default back handling, so Back leads there
        // whatever opened this screen.
        intent = new Intent(InternasionalActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check each time the screen comes back to the foreground, so the
        // process also ends when the condition appears while the app is in the background.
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
        // Stops the queue's dispatcher threads, so a pending response is not handled after the
        // screen is gone.
        requestQueue.stop();
    }
}
