package com.fendano.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendano.stub.ContentServer;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the content server stand-in on the server_url port with a catalog of the
 * tests' own, the host's part (Picasso's provider) and waiting on the main looper.
 */
public final class TestSupport {
    public static final String[] TV = {"tvri", "nasional", "lokal", "religi", "pengetahuan", "hiburan", "anak",
            "film", "musik", "olahraga", "internasional", "malaysia", "alquran", "radio", "tanpa_kategori"};
    public static final String[] GENRES = {"action", "adventure", "animation", "biography", "comedy", "crime",
            "documentary", "drama", "family", "fantasy", "history", "horror", "mystery", "thriller", "war", "romance",
            "reality", "scifi", "music", "sport", "western", "uncategorized"};

    private static ContentServer server;

    private TestSupport() {
    }

    /**
     * Starts the server once for the whole run, with one item a category of each section named
     * "<category> tv|movie|series"; the first tv item carries a licence address.
     */
    public static ContentServer server() throws IOException {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fendano.apk.com.squareup.picasso");
        if (server == null) {
            StringBuilder catalog = new StringBuilder();
            for (String c : TV) {
                catalog.append(String.join("\t", "tv", c, c + " tv", "/poster/" + c + ".png",
                        c.equals("tvri") ? "/licence/" + c : "", "/stream/" + c + ".ts")).append('\n');
            }
            for (String section : new String[] {"movies", "series"}) {
                for (String g : GENRES) {
                    String name = g + " " + section.replace("movies", "movie");
                    catalog.append(String.join("\t", section, g, name, "/poster/" + g + ".png",
                            "About " + name, "")).append('\n');
                }
            }
            Path file = Files.createTempFile("catalog", ".tsv");
            Files.writeString(file, catalog);
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            server = ContentServer.start(port, file);
        }
        return server;
    }

    /** Runs the main looper, with short sleeps for the network threads, until done or 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the RecyclerView has an adapter with items, then returns its items' names. */
    public static List<String> names(RecyclerView recyclerView) {
        idleUntil(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(recyclerView, i).findViewById(R.id.actor_name)).getText().toString());
        }
        return names;
    }

    /** Binds item i of the RecyclerView's adapter into a new view, as the grid would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View item(RecyclerView recyclerView, int i) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The next screen the app started, from an activity or from the application context. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String upper(String category) {
        return category.toUpperCase(Locale.ROOT);
    }

    /** Volley's request threads now alive. */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /**
     * With every feed address answering 404, opens each screen in turn: it hides its loading view,
     * shows that the list could not be loaded, and stops its request threads once destroyed.
     */
    public static void failsVisiblyAndStopsItsRequests(Class<?>... screens) throws Exception {
        Map<Field, Object> feeds = new HashMap<>();
        for (Field f : Kopi.class.getFields()) {
            if (f.get(null).toString().startsWith("http")) {
                feeds.put(f, f.get(null));
                f.set(null, f.get(null) + ".missing");
            }
        }
        try {
            for (Class<?> screen : screens) {
                long before = requestThreads();
                int toasts = ShadowToast.shownToastCount();
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
                View loading = controller.get().findViewById(R.id.layout_loading);
                idleUntil(() -> loading.getVisibility() == View.GONE);
                assertEquals(screen.getName(), View.GONE, loading.getVisibility());
                assertEquals(screen.getName(), toasts + 1, ShadowToast.shownToastCount());
                assertEquals(screen.getName(), controller.get().getString(R.string.load_failed),
                        ShadowToast.getTextOfLatestToast());
                controller.pause().stop().destroy();
                idleUntil(() -> requestThreads() <= before);
                assertTrue(screen.getName(), requestThreads() <= before);
            }
        } finally {
            for (Map.Entry<Field, Object> feed : feeds.entrySet()) {
                feed.getKey().set(null, feed.getValue());
            }
        }
    }
}
