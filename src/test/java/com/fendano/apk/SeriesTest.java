/*
 * Robolectric tests for the series screens. They cover CategorySeriesActivity's buttons; each
 * genre screen's list, highlight and back button; SeriesSportActivity's genre row, search and
 * details; the two searchable full lists; and SeriesActivity's pager. Ids are resolved by
 * reflection on R.id. Genre g maps to btn_g_series on the menu, btn_g on genre screens and the
 * class com.fendano.apk.series.SeriesGActivity. The stub feed is expected to hold one series named
 * g + " series" per TestSupport.GENRES entry, in that order.
 */
package com.fendano.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fendano.apk.data.ChannelSeries;
import com.fendano.apk.series.AllSeriesActivity;
import com.fendano.apk.series.CategorySeriesActivity;
import com.fendano.apk.series.SeriesSportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    private static int id(String name) throws ReflectiveOperationException {
        // A missing id throws NoSuchFieldException, so an absent button fails with its name rather
        // than as a null view.
        return R.id.class.getField(name).getInt(null);
    }

    private static String screen(String genre) {
        // "sport" becomes com.fendano.apk.series.SeriesSportActivity; only the first letter is
        // upper-cased.
        return "com.fendano.apk.series.Series" + Character.toUpperCase(genre.charAt(0)) + genre.substring(1)
                + "Activity";
    }

    private static List<String> allSeries() {
        // One "<genre> series" name per genre, in GENRES order.
        return Arrays.stream(TestSupport.GENRES).map(g -> g + " series").collect(Collectors.toList());
    }

    /** Clicks the view and returns the class name of the screen it started. */
    private static String click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    @Test
    public void categoryMenuButtonsOpenTheScreensTheyName() throws Exception {
        CategorySeriesActivity menu = Robolectric.buildActivity(CategorySeriesActivity.class).setup().get();
        assertEquals(AllSeriesActivity.class.getName(), click(menu, R.id.btn_all_series));
        // Only the first click is checked for finish(); later clicks on the same menu still work
        // because under Robolectric finish() leaves the views in place.
        assertTrue(menu.isFinishing());
        for (String g : TestSupport.GENRES) {
            assertEquals(screen(g), click(menu, id("btn_" + g + "_series")));
        }
    }

    @Test
    public void eachGenreScreenListsItsSeriesHighlightsItsButtonAndLeadsOn() throws Exception {
        CategorySeriesActivity menu = Robolectric.buildActivity(CategorySeriesActivity.class).setup().get();
        for (String g : TestSupport.GENRES) {
            menu.findViewById(id("btn_" + g + "_series")).performClick();
            // The genre screen is built from the intent the menu button started.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(screen(g)).asSubclass(Activity.class), TestSupport.nextStarted()).setup().get();
            assertEquals(g, List.of(g + " series"), TestSupport.names(screen.findViewById(R.id.recyclerView)));
            View button = screen.findViewById(id("btn_" + g));
            // The genre's own btn_<genre> must carry the layout_background1 drawable.
            assertEquals(g, R.drawable.layout_background1, shadowOf(button.getBackground()).getCreatedFromResId());
            // Back on a genre screen leads to MenuActivity, not to the category menu.
            assertEquals(g, MenuActivity.class.getName(), click(screen, R.id.btn_back));
        }

        // SeriesSportActivity stands in for every genre screen: its genre row, btn_cari, and a tap
        // into details.
        SeriesSportActivity sport = Robolectric.buildActivity(SeriesSportActivity.class).setup().get();
        for (String g : TestSupport.GENRES) {
            assertEquals(screen(g), click(sport, id("btn_" + g)));
        }
        assertEquals(AllSeriesActivity.class.getName(), click(sport, R.id.btn_cari));
        // Its only row is "sport series", which the details screen must then show.
        TestSupport.item(sport.findViewById(R.id.recyclerView), 0).performClick();
        Intent details = TestSupport.nextStarted();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        SeriesDetailsActivity shown = Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup().get();
        assertEquals("sport series", ((TextView) shown.findViewById(R.id.text_name)).getText().toString());
        assertEquals("About sport series", ((TextView) shown.findViewById(R.id.text_sinopsis)).getText().toString());
    }

    private static void listsAllAndNarrowsByPrefix(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(allSeries(), TestSupport.names(list));
        EditText search = activity.findViewById(R.id.edit_text);
        search.setText("A");
        // An upper-case "A" still keeps the three series whose names start with "a", so matching
        // ignores case.
        assertEquals(List.of("action series", "adventure series", "animation series"), TestSupport.names(list));
        search.setText("series");
        // "series" matches nothing although every name contains it at the end, so only the start
        // of the name counts.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("");
        // Clearing the text brings back the full list in its first order.
        assertEquals(allSeries(), TestSupport.names(list));
    }

    @Test
    public void allSeriesListsEverySeriesAndNarrowsByPrefix() {
        // AllSeriesActivity and SeriesSearchActivity must behave the same, so both share one
        // check.
        listsAllAndNarrowsByPrefix(Robolectric.buildActivity(AllSeriesActivity.class).setup().get());
    }

    @Test
    public void seriesSearchListsEverySeriesAndNarrowsByPrefix() {
        listsAllAndNarrowsByPrefix(Robolectric.buildActivity(SeriesSearchActivity.class).setup().get());
    }

    /** Shows page i and returns its grid. */
    private static GridView page(SeriesActivity activity, int i) {
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // Same page lookup as MainActivityTest: no smooth scroll, then wait for the "f" + position
        // fragment to have a view.
        pager.setCurrentItem(i, false);
        TestSupport.idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            return f != null && f.getView() != null;
        });
        return (GridView) activity.getSupportFragmentManager().findFragmentByTag("f" + i).getView();
    }

    @Test
    public void seriesTabsShowOnePagePerCategoryAndSearchOpensSeriesSearch() {
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(TestSupport.GENRES.length, pager.getAdapter().getItemCount());
        for (int i = 0; i < TestSupport.GENRES.length; i++) {
            GridView grid = page(activity, i);
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals(TestSupport.GENRES[i] + " series", ((ChannelSeries) grid.getAdapter().getItem(0)).name);
            assertEquals(TestSupport.GENRES[i],
                    ((TextView) activity.findViewById(R.id.text_category)).getText().toString());
        }
        // Page 3 is expected to be the biography page, and the tap must pass its synopsis in the
        // "sinopsis" extra.
        GridView grid = page(activity, 3);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent details = TestSupport.nextStarted();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("About biography series", details.getStringExtra("sinopsis"));
        // On the tabs screen btn_cari opens SeriesSearchActivity rather than AllSeriesActivity.
        assertEquals(SeriesSearchActivity.class.getName(), click(activity, R.id.btn_cari));
    }

    @Test
    public void aFailedFeedHidesTheLoadingViewShowsAMessageAndClosingStopsTheRequests() throws Exception {
        // A mutable copy is needed so every genre screen can be appended before the shared failure
        // check.
        List<Class<?>> screens = new ArrayList<>(
                List.of(AllSeriesActivity.class, SeriesSearchActivity.class, SeriesActivity.class));
        for (String g : TestSupport.GENRES) {
            screens.add(Class.forName(screen(g)));
        }
        TestSupport.failsVisiblyAndStopsItsRequests(screens.toArray(new Class<?>[0]));
    }
}
