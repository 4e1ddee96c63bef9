/*
 * Shows the TVRI category screen of a live-TV channel browser. On creation it checks for an active
 * VPN and ends the process if one is found. Otherwise it wires the category buttons and fetches a
 * JSON channel list over HTTP with Volley. Fetched entries are appended to a list that a
 * MainSearchAdapter renders in a five-column grid, and each category button finishes this screen
 * before starting the matching one. The VPN check repeats in onResume, and onDestroy stops the
 * request queue that getTvri creates.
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

public class TvriActivity extends AppCompatActivity
{
    /**
     * Result of the latest VPN check, refreshed in both onCreate and onResume.
     */
    private boolean vpnStatus;
    private HelperUtils helperUtils;
    /**
     * Shared by every click handler and by onBackPressed; each one overwrites it just before
     * starting the next activity.
     */
    Intent intent;
    Button btn_tvri, btn_nasional, btn_lokal, btn_religi, btn_pengetahuan, btn_hiburan, btn_anak, btn_film,
            btn_musik, btn_olahraga, btn_internasional, btn_malaysia, btn_alquran, btn_radio,
            btn_tanpa_kategori;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter at construction; getTvri appends to this same instance
     * instead of replacing it, so the adapter sees every added channel.
     */
    private List<MainSearchList> mainSearchLists;
    private MainSearchAdapter mainSearchAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    ImageButton btn_cari;
    private View layoutLoading;
    /**
     * Created only inside getTvri, which runs only in the non-VPN branch of onCreate.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);

        // The app refuses to run while a VPN connection is active
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus)
        {
            // Terminates the whole application process, not just this activity.
            System.exit(0);
            finish();
        }
        else
        {
            findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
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

            // Lets the RecyclerView skip re-measuring itself when adapter contents change, since
            // its own size does not depend on them.
            recyclerView.setHasFixedSize(true);
            // Channels fill rows of five; for example 12 channels give rows of 5, 5 and 2.
            int columns = 5;
            recylerViewLayoutManager = new GridLayoutManager(TvriActivity.this, columns);
            recyclerView.setLayoutManager(recylerViewLayoutManager);
            mainSearchLists = new ArrayList<>();
            mainSearchAdapter = new MainSearchAdapter(mainSearchLists);
            // The request is asynchronous, so the grid stays empty and the loading layout stays
            // visible until a response or error arrives.
            getTvri();

            // Focusing and highlighting the TVRI button marks it as the current category;
            // requestFocusFromTouch also leaves touch mode so the focus takes effect on touch
            // devices.
            btn_tvri.requestFocus();
            btn_tvri.requestFocusFromTouch();
            btn_tvri.setBackgroundResource(R.drawable.layout_background1);

            btn_cari.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // The search button opens the all-channels screen.
                    intent = new Intent(TvriActivity.this, SemuaSaluranActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_tvri.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Restarting this same activity discards the current list and fetches the TVRI
                    // channels again from scratch.
                    intent = new Intent(TvriActivity.this, TvriActivity.class);
                    // Finishing before starting the next screen keeps this one off the back stack;
                    // every category handler below follows the same pattern.
                    finish();
                    startActivity(intent);
                }
            });

            btn_nasional.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, NasionalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_lokal.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, LokalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_religi.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, ReligiActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_pengetahuan.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, PengetahuanActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_hiburan.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, HiburanActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_anak.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, AnakActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_film.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, FilmActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_musik.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, MusikActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_olahraga.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, OlahragaActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_internasional.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, InternasionalActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_malaysia.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, MalaysiaActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_alquran.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, AlquranActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_radio.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, RadioActivity.class);
                    finish();
                    startActivity(intent);
                }
            });

            btn_tanpa_kategori.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    intent = new Intent(TvriActivity.this, TanpaKategoriActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
        }
    }

    private void getTvri()
    {
        // GET request to the Kopi.TV_TVRI address; Volley delivers both callbacks on the main
        // thread, so views can be touched directly here.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.TV_TVRI, response ->
        {
            try
            {
                // The loading indicator is hidden before parsing, so it also disappears when the
                // JSON turns out to be malformed.
                layoutLoading.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                // Expects an object with a "channels" array whose entries each carry name, poster,
                // deremel and stream_url strings. A missing key makes getString throw. For
                // example, if entry 3 lacks "poster", entries 0 to 2 stay in the list, the loop
                // stops, and the failure toast appears.
                JSONArray array = jsonObject.getJSONArray("channels");
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    MainSearchList mainSearchList = new MainSearchList(object.getString("name"),
                            object.getString("poster"), object.getString("deremel"),
                            object.getString("stream_url"));
                    mainSearchLists.add(mainSearchList);
                    // The adapter is attached only once at least one entry has been added, so an
                    // empty "channels" array leaves the grid with no adapter at all.
                    recyclerView.setAdapter(mainSearchAdapter);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                // A parse failure shows the same load_failed message as a network failure.
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, volleyError ->
        {
            // Network or HTTP error path: the loading view is hidden and the list stays empty.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });
        // A fresh queue is created on each call and stored in the field that onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied every time the window regains focus, so the fullscreen state with hidden
        // navigation returns after another window or the system bars took focus.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed()
    {
        // The superclass call finishes this activity. Starting MenuActivity afterwards makes back
        // always land on the menu rather than on whatever was below this screen.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        helperUtils = new HelperUtils();
        // Repeating the check on resume means a VPN turned on while the app was in the background
        // also ends the process when the user returns.
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus)
        {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so no further responses are processed once the
        // screen is gone.
        requestQueue.stop();
    }
}
