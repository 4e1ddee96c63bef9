/*
 * Shows the menu of series categories. onCreate initialises the ad SDK and then runs the same VPN
 * check as the content screens, ending the process when HelperUtils reports a VPN. Otherwise it
 * binds 23 buttons, "all series" plus 22 genres. Each button's listener closes this menu and opens
 * the matching series activity, so the menu is not on the back stack once a category has been
 * chosen. This screen makes no network request of its own; the chosen activity fetches its own
 * data.
 */
package com.fendano.apk.series;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fendano.apk.HelperUtils;
import com.fendano.apk.Kopi;
import com.fendano.apk.MenuActivity;
import com.fendano.apk.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class CategorySeriesActivity extends AppCompatActivity {

    /**
     * Overwritten by each listener and by onBackPressed just before the activity it names is
     * started.
     */
    Intent intent;
    /**
     * Created anew in onCreate and in onResume for each check.
     */
    private HelperUtils helperUtils;
    /**
     * One button per destination: the first opens AllSeriesActivity and the rest open one genre
     * activity each, in the order wired below.
     */
    Button btn_all_series,
            btn_action_series,
            btn_adventure_series,
            btn_animation_series,
            btn_biography_series,
            btn_comedy_series,
            btn_crime_series,
            btn_documentary_series,
            btn_drama_series,
            btn_family_series,
            btn_fantasy_series,
            btn_history_series,
            btn_horror_series,
            btn_mystery_series,
            btn_thriller_series,
            btn_war_series,
            btn_romance_series,
            btn_reality_series,
            btn_scifi_series,
            btn_music_series,
            btn_sport_series,
            btn_western_series,
            btn_uncategorized_series;
    /**
     * Holds the most recent result from HelperUtils; only the branch taken right after each check
     * depends on it.
     */
    private boolean vpnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_series);

        // Start app initialization
        StartAppAd.disableSplash();
        // Runs before the VPN check, so the ad SDK is initialised even when the process is about
        // to exit. Splash ads are turned off on the line above, before this call.
        StartAppSDK.init(CategorySeriesActivity.this, Kopi.API_REKLAM, false);

        helperUtils = new HelperUtils();
        // Decides whether any of the buttons are bound.
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Exit the app when a VPN connection is active
        if (vpnStatus) {
            // Here finish comes before System.exit; the process ends either way and no screen
            // remains.
            finish();
            System.exit(0);
        } else {

            // Every id below must exist in activity_category_series: findViewById returns null for
            // an unknown id, and the setOnClickListener call on it would then throw.
            btn_all_series = findViewById(R.id.btn_all_series);
            btn_action_series = findViewById(R.id.btn_action_series);
            btn_adventure_series = findViewById(R.id.btn_adventure_series);
            btn_animation_series = findViewById(R.id.btn_animation_series);
            btn_biography_series = findViewById(R.id.btn_biography_series);
            btn_comedy_series = findViewById(R.id.btn_comedy_series);
            btn_crime_series = findViewById(R.id.btn_crime_series);
            btn_documentary_series = findViewById(R.id.btn_documentary_series);
            btn_drama_series = findViewById(R.id.btn_drama_series);
            btn_family_series = findViewById(R.id.btn_family_series);
            btn_fantasy_series = findViewById(R.id.btn_fantasy_series);
            btn_history_series = findViewById(R.id.btn_history_series);
            btn_horror_series = findViewById(R.id.btn_horror_series);
            btn_mystery_series = findViewById(R.id.btn_mystery_series);
            btn_thriller_series = findViewById(R.id.btn_thriller_series);
            btn_war_series = findViewById(R.id.btn_war_series);
            btn_romance_series = findViewById(R.id.btn_romance_series);
            btn_reality_series = findViewById(R.id.btn_reality_series);
            btn_scifi_series = findViewById(R.id.btn_scifi_series);
            btn_music_series = findViewById(R.id.btn_music_series);
            btn_sport_series = findViewById(R.id.btn_sport_series);
            btn_western_series = findViewById(R.id.btn_western_series);
            btn_uncategorized_series = findViewById(R.id.btn_uncategorized_series);

            // Opens the unfiltered, searchable list. Like every listener here, it finishes the
            // menu first; startActivity still runs, because finish only schedules the removal.
            btn_all_series.setOnClickListener(view -> {
                intent = new Intent(this, AllSeriesActivity.class);
                finish();
                startActivity(intent);
            });

            // From here on, each button opens its genre's series activity with the same
            // finish-then-start steps.
            btn_action_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesActionActivity.class);
                finish();
                startActivity(intent);
            });

            btn_adventure_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesAdventureActivity.class);
                finish();
                startActivity(intent);
            });

            btn_animation_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesAnimationActivity.class);
                finish();
                startActivity(intent);
            });

            btn_biography_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesBiographyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_comedy_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesComedyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_crime_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesCrimeActivity.class);
                finish();
                startActivity(intent);
            });

            btn_documentary_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesDocumentaryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_drama_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesDramaActivity.class);
                finish();
                startActivity(intent);
            });

            btn_family_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesFamilyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_fantasy_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesFantasyActivity.class);
                finish();
                startActivity(intent);
            });

            btn_history_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesHistoryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_horror_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesHorrorActivity.class);
                finish();
                startActivity(intent);
            });

            btn_mystery_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesMysteryActivity.class);
                finish();
                startActivity(intent);
            });

            btn_thriller_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesThrillerActivity.class);
                finish();
                startActivity(intent);
            });

            btn_war_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesWarActivity.class);
                finish();
                startActivity(intent);
            });

            btn_romance_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesRomanceActivity.class);
                finish();
                startActivity(intent);
            });

            btn_reality_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesRealityActivity.class);
                finish();
                startActivity(intent);
            });

            btn_scifi_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesScifiActivity.class);
                finish();
                startActivity(intent);
            });

            btn_music_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesMusicActivity.class);
                finish();
                startActivity(intent);
            });

            btn_sport_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesSportActivity.class);
                finish();
                startActivity(intent);
            });

            // Western opens SeriesWesternActivity, the series counterpart of the movie category
            // screen.
            btn_western_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesWesternActivity.class);
                finish();
                startActivity(intent);
            });

            // Last destination; a button added to the layout needs its own field, lookup and
            // listener like these.
            btn_uncategorized_series.setOnClickListener(view -> {
                intent = new Intent(this, SeriesUncategorizedActivity.class);
                finish();
                startActivity(intent);
            });

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies full-screen immersive mode each time the window regains focus, because the
        // system can drop these flags while this screen is in the background.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the menu; MenuActivity is then started explicitly.
        super.onBackPressed();
        intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so a VPN that was turned on while this screen
        // was in the background also ends the app.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();

        // Exit the app when a VPN connection is active
        if (vpnStatus) {
            finish();
            System.exit(0);
        }

    }
}
