/*
 * start() brings up the stub server and Picasso's provider, builds the menu, and then builds
 * MainActivity from the intent the menu's button starts. show() renders one screen's window to a
 * bitmap, saves it, and hands the view tree to printTexts. Native graphics mode and the fixed
 * landscape qualifier give the window a real size to draw into.
 */
package com.fendano.apk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendano.stub.ContentServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;

/**
 * The start (not a test): serves stubs/catalog.tsv on the server_url port, launches MenuActivity,
 * then follows its channel tabs button; writes a PNG of each screen under target/ and prints the
 * texts it shows. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        // The server listens on the port of server_url, so the addresses the app builds reach it.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        ContentServer server = ContentServer.start(port, Path.of("stubs/catalog.tsv"));
        // Picasso gets its context through this provider, so it is set up by hand under the
        // authority built from this package name.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fendano.apk.com.squareup.picasso");
        // The finally block stops the server even if a screen fails, freeing the port for the next
        // run.
        try {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            show(menu, "menu");
            menu.findViewById(R.id.btn_channel_tabs).performClick();
            // Built from the intent the button started, so MainActivity gets the same extras.
            Activity tabs = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // Waits until the first poster has a drawable, so the capture shows an image.
            TestSupport.idleUntil(() -> tabs.findViewById(R.id.poster) != null
                    && ((ImageView) tabs.findViewById(R.id.poster)).getDrawable() != null);
            show(tabs, "channel_tabs");
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        // Picasso fades posters in by the clock: let it run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (target/" + name + ".png) shows:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Prints only texts that are shown and non-empty, skipping hidden views and blank labels.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks depth-first in child order, so texts print in the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
