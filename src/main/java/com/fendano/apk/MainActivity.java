/*
 * Shows live channels as swipeable pages, one per category, loaded from a single JSON playlist.
 * onCreate first checks for a VPN tunnel, then wires the back and search buttons and calls
 * getPlaylist; Volley fetches the feed and Gson parses it into a Playlist that both the page
 * adapter and the title callback read. The request queue created there is stopped in onDestroy,
 * and the VPN check is repeated in onResume.
 */
package com.fendano.apk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fendano.apk.adapter.ViewPagerAdapter;
import com.fendano.apk.adapter.ViewPagerAdapterList;
import com.fendano.apk.data.Playlist;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Channel tabs from Kopi.API_SERVER_URL1: one page per category, as posters or, when started
 * with EXTRA_LIST, as a list of names. The title names the category on screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * MenuActivity sets this extra to true for the list view; a missing extra reads as false and
     * gives the poster pages.
     */
    public static final String EXTRA_LIST = "list";

    private boolean vpnStatus;
    private HelperUtils helperUtils;
    private View layoutLoading;
    private RequestQueue requestQueue;
    private ViewPager2 viewPager;
    private TextView textCategory;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        helperUtils = new HelperUtils();
        // Runs before any view lookup; if a tunnel is up, System.exit ends the whole process, not
        // just this screen.
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
            layoutLoading = findViewById(R.id.layout_loading);
            viewPager = findViewById(R.id.view_pager);
            textCategory = findViewById(R.id.text_category);

            ImageButton btn_back = findViewById(R.id.btn_back);
            btn_back.setOnClickListener(view -> onBackPressed());
            ImageButton btn_cari = findViewById(R.id.btn_cari);
            btn_cari.setOnClickListener(view -> {
                // Finishing before starting the search screen keeps this screen off the back stack
                // beneath it.
                intent = new Intent(MainActivity.this, MainSearchActivity.class);
                finish();
                startActivity(intent);
            });

            getPlaylist();
        }
    }

    private void getPlaylist() {
        // Volley delivers both the response and the error callback on the main thread, so views
        // can be changed directly inside them.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.API_SERVER_URL1, response -> {
            try {
                // Hidden before parsing, so the loading view goes away whether parsing succeeds or
                // fails.
                layoutLoading.setVisibility(View.GONE);
                Playlist playlist = new Gson().fromJson(response, Playlist.class);
                // The callback indexes playlist.categories by page position, so the adapter must
                // make page n from category n in the same order; a position past the list throws
                // IndexOutOfBoundsException.
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        textCategory.setText(playlist.categories.get(position).name);
                    }
                });
                // Example: the channel-list button passes EXTRA_LIST true and gets
                // ViewPagerAdapterList; the channel-tabs button passes no extra, so false gives
                // ViewPagerAdapter.
                viewPager.setAdapter(getIntent().getBooleanExtra(EXTRA_LIST, false)
                        ? new ViewPagerAdapterList(this, playlist) : new ViewPagerAdapter(this, playlist));
            } catch (JsonSyntaxException e) {
                // Only malformed JSON is caught here; any other exception thrown in the response
                // handler is not.
                e.printStackTrace();
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, error -> {
            // A network or HTTP failure shows the same message as a parse failure and leaves the
            // pager empty.
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });
        // A fresh queue is made per call; getPlaylist runs once per onCreate, and onDestroy stops
        // this queue.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain because the system bars can come back while focus is
            // elsewhere, such as under a dialog.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen; the menu is then started explicitly, since
        // the menu finished itself when it opened this one.
        super.onBackPressed();
        intent = new Intent(MainActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Checked again on every resume, so a tunnel started while the app was in the background
        // also ends the process.
        super.onResume();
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
        // Stops the dispatcher threads of the queue made in getPlaylist.
        requestQueue.stop();
    }
}
