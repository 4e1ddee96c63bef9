/*
 * Opens each part of the app from a button. onCreate checks for a VPN tunnel, then binds every
 * button through open, which finishes the menu before starting that button's screen; the channel
 * tabs and channel list both start MainActivity and differ only in the EXTRA_LIST extra. The
 * tunnel check repeats in onResume.
 */
package com.fendano.apk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fendano.apk.livetv.CategoryActivity;
import com.fendano.apk.movies.AllMoviesActivity;
import com.fendano.apk.series.CategorySeriesActivity;

/**
 * The launcher: one button for each part of the app. Every screen's Back returns here.
 */
public class MenuActivity extends AppCompatActivity {
    private boolean vpnStatus;
    private HelperUtils helperUtils;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // A tunnel found here ends the process before any button is bound.
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
            open(R.id.btn_live_tv, new Intent(this, CategoryActivity.class));
            open(R.id.btn_movies, new Intent(this, AllMoviesActivity.class));
            open(R.id.btn_series, new Intent(this, CategorySeriesActivity.class));
            open(R.id.btn_channel_tabs, new Intent(this, MainActivity.class));
            open(R.id.btn_channel_list, new Intent(this, MainActivity.class).putExtra(MainActivity.EXTRA_LIST, true));
            open(R.id.btn_movie_tabs, new Intent(this, MoviesActivity.class));
            open(R.id.btn_series_tabs, new Intent(this, SeriesActivity.class));
            // Initial focus goes to the live TV button, so key navigation, such as from a remote,
            // starts there.
            findViewById(R.id.btn_live_tv).requestFocus();
        }
    }

    /**
     * Each target Intent is built once in onCreate and reused on every tap of its button.
     */
    private void open(int buttonId, Intent target) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(view -> {
            // Shared field; it only ever keeps the last target tapped.
            intent = target;
            // The menu finishes before the next screen starts so it is not left beneath it;
            // screens return by starting a new MenuActivity.
            finish();
            startActivity(intent);
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // Re-run on each resume so a tunnel brought up while the app was away also ends the
        // process.
        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }
}
