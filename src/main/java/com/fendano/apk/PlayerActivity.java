/*
 * Builds an ExoPlayer for the stream named in the intent extras and draws it on surface_view.
 * onCreate checks for a VPN tunnel, assembles a MediaItem, attaches Widevine DRM when a licence
 * address is present, then prepares playback; onDestroy releases the player. The tunnel check
 * repeats in onResume.
 */
package com.fendano.apk;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Plays the channel_url extra on a SurfaceView. A non-empty channel_deremel extra is the Widevine
 * licence address of the stream.
 */
public class PlayerActivity extends AppCompatActivity {
    private boolean vpnStatus;
    private HelperUtils helperUtils;
    ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            System.exit(0);
            finish();
        } else {
            String channelUrl = getIntent().getStringExtra("channel_url");
            String channelDeremel = getIntent().getStringExtra("channel_deremel");

            MediaItem.Builder mediaItem = new MediaItem.Builder().setUri(channelUrl);
            // A null or empty licence address means the stream plays with no DRM configuration;
            // for example, channel_deremel set to "" skips this block.
            if (channelDeremel != null && !channelDeremel.isEmpty()) {
                // Only Widevine is configured, with keys requested from the given licence address
                // during playback.
                mediaItem.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseUri(channelDeremel)
                        .build());
            }

            SurfaceView surfaceView = findViewById(R.id.surface_view);
            // Built after the MediaItem is assembled and kept in a field so onDestroy can release
            // it.
            player = new ExoPlayer.Builder(this).build();
            player.setVideoSurfaceView(surfaceView);
            player.setMediaItem(mediaItem.build());
            // Set before prepare so playback starts on its own as soon as enough media has
            // buffered.
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when no player was built; release frees the player's decoders and
        // network use, and clearing the field prevents a second release.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain, so the video stays fullscreen with the system bars
            // hidden.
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
        // Checked on each resume too, so a tunnel brought up while away ends the process.
        if (vpnStatus) {
            System.exit(0);
            finish();
        }
    }
}
