/*
 * Robolectric tests for the live-TV screens. The category menu and each category screen must start
 * the screen every button names, and each category screen must list only its own channel and mark
 * its own button. The all-channels screen must narrow its list by name prefix and start the player
 * on a tap. The player must load the stream with its licence and clear its player on destroy.
 * Started screens are read back through TestSupport.nextStarted() and then built from that same
 * intent. BUTTONS, SCREENS and TestSupport.TV are all matched by index, so the three must keep the
 * same order.
 */
package com.fendano.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import com.fendano.apk.livetv.AlquranActivity;
import com.fendano.apk.livetv.AnakActivity;
import com.fendano.apk.livetv.CategoryActivity;
import com.fendano.apk.livetv.FilmActivity;
import com.fendano.apk.livetv.HiburanActivity;
import com.fendano.apk.livetv.InternasionalActivity;
import com.fendano.apk.livetv.LokalActivity;
import com.fendano.apk.livetv.MalaysiaActivity;
import com.fendano.apk.livetv.MusikActivity;
import com.fendano.apk.livetv.NasionalActivity;
import com.fendano.apk.livetv.OlahragaActivity;
import com.fendano.apk.livetv.PengetahuanActivity;
import com.fendano.apk.livetv.RadioActivity;
import com.fendano.apk.livetv.ReligiActivity;
import com.fendano.apk.livetv.SemuaSaluranActivity;
import com.fendano.apk.livetv.TanpaKategoriActivity;
import com.fendano.apk.livetv.TvriActivity;
import com.fendano.stub.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Button ids in menu order. Entry i must start SCREENS[i], and in the per-category test its
     * screen must list only TestSupport.TV[i] + " tv", so a new category needs an entry at the
     * same index in all three arrays.
     */
    private static final int[] BUTTONS = {R.id.btn_tvri, R.id.btn_nasional, R.id.btn_lokal, R.id.btn_religi,
            R.id.btn_pengetahuan, R.id.btn_hiburan, R.id.btn_anak, R.id.btn_film, R.id.btn_musik, R.id.btn_olahraga,
            R.id.btn_internasional, R.id.btn_malaysia, R.id.btn_alquran, R.id.btn_radio, R.id.btn_tanpa_kategori};
    private static final Class<?>[] SCREENS = {TvriActivity.class, NasionalActivity.class, LokalActivity.class,
            ReligiActivity.class, PengetahuanActivity.class, HiburanActivity.class, AnakActivity.class,
            FilmActivity.class, MusikActivity.class, OlahragaActivity.class, InternasionalActivity.class,
            MalaysiaActivity.class, AlquranActivity.class, RadioActivity.class, TanpaKategoriActivity.class};

    /**
     * Runs before each test so the stub content server is up before any screen built on setup asks
     * for its feed; the player test calls it again only to get a server whose request log it
     * reads.
     */
    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    /** Clicks the button and returns the class name of the screen it started. */
    private static String click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Each navigation button must also call finish() on the current screen; a button that only
        // starts the next screen fails here.
        assertTrue(activity.isFinishing());
        // getComponent() is non-null only for explicit intents, which every button here is
        // expected to send.
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    /**
     * Joins with no separator, so "stream/tvri.ts" is appended as is to the server_url string.
     */
    private static String server(String path) {
        return App.getContext().getString(R.string.server_url) + path;
    }

    @Test
    public void categoryButtonsOpenTheScreensTheyName() {
        // setup() drives the activity through create, start, resume and visible, so the layout and
        // its click listeners exist before the first click.
        CategoryActivity menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The btn_semua_saluran button is checked outside the loop because it has no entry in
        // BUTTONS or SCREENS.
        assertEquals(SemuaSaluranActivity.class.getName(), click(menu, R.id.btn_semua_saluran));
        // One menu serves every click: under Robolectric finish() only sets a flag and leaves the
        // views attached, so the next button still responds.
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(SCREENS[i].getName(), click(menu, BUTTONS[i]));
        }
    }

    @Test
    public void eachCategoryScreenListsItsOwnChannelsAndHighlightsItsButton() throws Exception {
        CategoryActivity menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        for (int i = 0; i < BUTTONS.length; i++) {
            // Clicking instead of building the screen directly hands the screen the exact intent
            // the menu sent, extras included.
            menu.findViewById(BUTTONS[i]).performClick();
            Intent started = TestSupport.nextStarted();
            // The class is taken from the intent rather than SCREENS, so this test does not depend
            // on the SCREENS order.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, started).setup().get();
            String category = TestSupport.TV[i];
            // The category name serves as the assertion message; the list must hold exactly one
            // entry, so another category's channel or a duplicate fails.
            assertEquals(category, List.of(category + " tv"), TestSupport.names(activity.findViewById(R.id.recyclerView)));

            View own = activity.findViewById(BUTTONS[i]);
            // getCreatedFromResId gives the drawable resource the background was inflated from;
            // only the screen's own button is checked for layout_background1.
            assertEquals(category, R.drawable.layout_background1, shadowOf(own.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void categoryScreenButtonsOpenTheScreensTheyName() {
        // NasionalActivity stands in for all category screens: its button row must behave like the
        // menu's, and btn_cari must start the all-channels screen.
        NasionalActivity screen = Robolectric.buildActivity(NasionalActivity.class).setup().get();
        assertEquals(SemuaSaluranActivity.class.getName(), click(screen, R.id.btn_cari));
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(SCREENS[i].getName(), click(screen, BUTTONS[i]));
        }
    }

    @Test
    public void allChannelsNarrowByNamePrefixAndATapPlaysTheChannel() {
        SemuaSaluranActivity activity = Robolectric.buildActivity(SemuaSaluranActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<String> all = new ArrayList<>();
        for (String c : TestSupport.TV) {
            all.add(c + " tv");
        }
        // The full list is one channel per TestSupport.TV entry, in TV's order.
        assertEquals(all, TestSupport.names(grid));

        EditText search = activity.findViewById(R.id.edit_text);
        search.setText("an");
        // Only "anak tv" survives "an", which shows the filter matches from the start of the name.
        assertEquals(List.of("anak tv"), TestSupport.names(grid));
        search.setText("");
        // Clearing the text brings back the whole list in its first order.
        assertEquals(all, TestSupport.names(grid));
        search.setText("TV");
        // "TV" keeps "tvri tv" even though the name is lower case, so matching ignores case; it
        // keeps nothing else, although every name ends in "tv", so only the start of the name
        // counts.
        assertEquals(List.of("tvri tv"), TestSupport.names(grid));

        // With the "TV" filter on, row 0 is tvri, so the tap must start the player with tvri's
        // stream and licence addresses in the extras channel_url and channel_deremel.
        TestSupport.item(grid, 0).performClick();
        Intent play = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server("stream/tvri.ts"), play.getStringExtra("channel_url"));
        assertEquals(server("licence/tvri"), play.getStringExtra("channel_deremel"));
    }

    /** Starts PlayerActivity on tvri's stream with the given licence address. */
    private static ActivityController<PlayerActivity> play(String licence) {
        Intent intent = new Intent(App.getContext(), PlayerActivity.class)
                .putExtra("channel_url", server("stream/tvri.ts"))
                .putExtra("channel_deremel", licence);
        // The controller is returned so the caller can drive the player to destroy; setup() has
        // already run onCreate, so the media item is set before the caller reads it.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    @Test
    public void playerPlaysTheStreamWithItsLicenceAndIsReleasedOnDestroy() throws Exception {
        ActivityController<PlayerActivity> controller = play(server("licence/tvri"));
        PlayerActivity activity = controller.get();
        // localConfiguration holds the uri and DRM settings built from the two intent extras.
        MediaItem.LocalConfiguration media = activity.player.getCurrentMediaItem().localConfiguration;
        assertEquals(Uri.parse(server("stream/tvri.ts")), media.uri);
        // A non-empty licence extra must become the DRM licence uri of the media item.
        assertEquals(Uri.parse(server("licence/tvri")), media.drmConfiguration.licenseUri);
        ContentServer server = TestSupport.server();
        // The request reaches the server only after the player starts loading, so the test waits
        // until the server has logged the GET.
        TestSupport.idleUntil(() -> server.requests().contains("GET /stream/tvri.ts"));
        // The assertion repeats the condition so the test fails here if the wait ends before the
        // request arrived.
        assertTrue(server.requests().contains("GET /stream/tvri.ts"));
        // Running the lifecycle down to destroy must release the player and set the field to null.
        controller.pause().stop().destroy();
        assertNull(activity.player);

        // An empty licence string must give a media item with no DRM configuration at all.
        ActivityController<PlayerActivity> clear = play("");
        assertNull(clear.get().player.getCurrentMediaItem().localConfiguration.drmConfiguration);
        // Destroyed as well, so this second player does not outlive the test.
        clear.pause().stop().destroy();
    }

    @Test
    public void aFailedFeedHidesTheLoadingViewShowsAMessageAndClosingStopsTheRequests() throws Exception {
        // Copied into an ArrayList because List.of is immutable and two more screens are appended
        // for the shared failure check.
        List<Class<?>> screens = new ArrayList<>(List.of(SCREENS));
        screens.add(MainSearchActivity.class);
        screens.add(MainActivity.class);
        TestSupport.failsVisiblyAndStopsItsRequests(screens.toArray(new Class<?>[0]));
    }
}
