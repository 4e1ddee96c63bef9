/*
 * Fills a details screen from three string extras sent by MoviesSearchAdapter: the name and
 * sinopsis go to text views and the poster address is loaded into an image by Picasso. The VPN
 * check runs in onCreate before any view is filled and again in onResume; a tunnel ends the whole
 * process.
 */
package com.fendano.apk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows one title from the name, poster and sinopsis extras.
 */
public class MoviesDetailsActivity extends AppCompatActivity {
    private boolean vpnStatus;
    private HelperUtils helperUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
            ImageView poster = findViewById(R.id.image_poster);
            TextView name = findViewById(R.id.text_name);
            TextView sinopsis = findViewById(R.id.text_sinopsis);

            // Keys must match those MoviesSearchAdapter puts: "name", "poster" and "sinopsis"; a
            // missing extra comes back null and its text view shows nothing.
            name.setText(getIntent().getStringExtra("name"));
            sinopsis.setText(getIntent().getStringExtra("sinopsis"));
            // Picasso downloads off the main thread and sets the image once the load finishes, so
            // the text appears first.
            Picasso.get().load(getIntent().getStringExtra("poster")).into(poster);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied each time the window regains focus, keeping the screen fullscreen.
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
        // Checked on each resume as well, so a tunnel opened while away ends the process.
        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }
}
