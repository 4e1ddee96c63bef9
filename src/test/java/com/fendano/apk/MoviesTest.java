/*
 * Robolectric tests for the movie screens. Each genre screen, reached through its button on
 * DramaActivity, must list only its genre's movie, mark its own button, and lead to every genre,
 * to AllMoviesActivity and to the menu. AllMoviesActivity must narrow its list by prefix and open
 * details, and MoviesActivity must show one pager page per genre. Screens and buttons are found by
 * name: genre g maps to the id btn_g and the class com.fendano.apk.movies.GActivity. The stub feed
 * is expected to hold one movie named g + " movie" for each TestSupport.GENRES entry, in that
 * order.
 */
package com.fendano.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fendano.apk.data.ChannelMovies;
import com.fendano.apk.movies.ActionActivity;
import com.fendano.apk.movies.AllMoviesActivity;
import com.fendano.apk.movies.DramaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    /**
     * Returns the class the click started; unlike the live-TV helper, it does not check that the
     * screen finished.
     */
    private static String screen(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    private static int button(Activity activity, String genre) {
        // getIdentifier returns 0 when no id named btn_<genre> exists in the package.
        return activity.getResources().getIdentifier("btn_" + genre, "id", activity.getPackageName());
    }

    private static String screenOf(String genre) {
        // Upper-cases the first letter only, so "action" becomes
        // com.fendano.apk.movies.ActionActivity.
        return "com.fendano.apk.movies." + Character.toUpperCase(genre.charAt(0)) + genre.substring(1) + "Activity";
    }

    private static List<String> movies(String... genres) {
        // Expected list contents in the order given, e.g. "action" gives "action movie".
        List<String> names = new ArrayList<>();
        for (String g : genres) {
            names.add(g + " movie");
        }
        return names;
    }

    /** Opens the details screen the started intent names and checks what it shows. */
    private static void assertDetails(Intent intent, String name) {
        assertEquals(MoviesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The poster extra must end in /poster/ plus the first word of the name plus .png, so
        // "adventure movie" gives /poster/adventure.png.
        assertTrue(intent.getStringExtra("poster").endsWith("/poster/" + name.split(" ")[0] + ".png"));
        // Built from the started intent itself so the details screen reads the extras the list put
        // in.
        MoviesDetailsActivity details = Robolectric.buildActivity(MoviesDetailsActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) details.findViewById(R.id.text_name)).getText().toString());
        // The synopsis is expected as "About " followed by the movie's name.
        assertEquals("About " + name, ((TextView) details.findViewById(R.id.text_sinopsis)).getText().toString());
    }

    @Test
    public void eachGenreButtonOpensItsScreenListingOnlyItsMovieAndHighlightsItsButton() throws Exception {
        // DramaActivity is the starting point; its genre row must hold a button for every genre,
        // drama included.
        DramaActivity drama = Robolectric.buildActivity(DramaActivity.class).setup().get();
        for (String genre : TestSupport.GENRES) {
            drama.findViewById(button(drama, genre)).performClick();
            Intent intent = TestSupport.nextStarted();
            assertEquals(screenOf(genre), intent.getComponent().getClassName());

            Class<? extends Activity> type = Class.forName(screenOf(genre)).asSubclass(Activity.class);
            // Built from the intent the button started, so the genre screen gets any extras the
            // button adds.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertEquals(genre, movies(genre), TestSupport.names(activity.findViewById(R.id.recyclerView)));
            TextView own = activity.findViewById(button(activity, genre));
            assertEquals(genre, R.drawable.layout_background1, shadowOf(own.getBackground()).getCreatedFromResId());

            // From each genre screen every genre button, its own included, must start that genre's
            // screen.
            for (String other : TestSupport.GENRES) {
                assertEquals(genre + "->" + other, screenOf(other), screen(activity, button(activity, other)));
            }
            assertEquals(AllMoviesActivity.class.getName(), screen(activity, R.id.btn_cari));
            assertEquals(MenuActivity.class.getName(), screen(activity, R.id.btn_back));
        }
    }

    @Test
    public void allMoviesListsEveryMovieNarrowsByPrefixAndOpensDetails() {
        AllMoviesActivity activity = Robolectric.buildActivity(AllMoviesActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Every genre's movie, in GENRES order.
        assertEquals(movies(TestSupport.GENRES), TestSupport.names(rv));

        EditText search = activity.findViewById(R.id.edit_text);
        search.setText("a");
        // "a" must keep exactly these three, so they are expected to be the only genres starting
        // with "a", in this order.
        assertEquals(movies("action", "adventure", "animation"), TestSupport.names(rv));
        // Row 1 of the narrowed list is adventure, so details must show "adventure movie".
        TestSupport.item(rv, 1).performClick();
        assertDetails(TestSupport.nextStarted(), "adventure movie");
        search.setText("");
        // After clearing, only the count is checked.
        assertEquals(TestSupport.GENRES.length, rv.getAdapter().getItemCount());

        // Here btn_back starts ActionActivity rather than the menu, and btn_home starts the menu.
        assertEquals(ActionActivity.class.getName(), screen(activity, R.id.btn_back));
        assertEquals(MenuActivity.class.getName(), screen(activity, R.id.btn_home));
    }

    @Test
    public void movieTabsShowOnePagePerGenreAndATapOpensDetails() {
        MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(TestSupport.GENRES.length, pager.getAdapter().getItemCount());

        // Declared outside the loop so the last page's grid can be tapped after the loop ends.
        GridView grid = null;
        for (int i = 0; i < TestSupport.GENRES.length; i++) {
            // A per-iteration copy of i, because the lambda below needs a value that never
            // changes.
            int page = i;
            pager.setCurrentItem(page, false);
            TestSupport.idleUntil(() -> {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
                return f != null && f.getView() != null;
            });
            grid = (GridView) activity.getSupportFragmentManager().findFragmentByTag("f" + page).getView();
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals(TestSupport.GENRES[i] + " movie", ((ChannelMovies) grid.getAdapter().getItem(0)).name);
            assertEquals(TestSupport.GENRES[i], ((TextView) activity.findViewById(R.id.text_category)).getText().toString());
        }

        grid.getAdapter().getView(0, null, grid).performClick();
        // The last page is expected to be the uncategorized genre, so the tap must open
        // "uncategorized movie".
        assertDetails(TestSupport.nextStarted(), "uncategorized movie");
        assertEquals(AllMoviesActivity.class.getName(), screen(activity, R.id.btn_cari));
        assertEquals(MenuActivity.class.getName(), screen(activity, R.id.btn_back));
    }

    @Test
    public void aFailedFeedHidesTheLoadingViewShowsAMessageAndClosingStopsTheRequests() throws Exception {
        // A mutable copy is needed so every genre screen can be appended before the shared failure
        // check.
        List<Class<?>> screens = new ArrayList<>(List.of(AllMoviesActivity.class, MoviesActivity.class));
        for (String g : TestSupport.GENRES) {
            screens.add(Class.forName(screenOf(g)));
        }
        TestSupport.failsVisiblyAndStopsItsRequests(screens.toArray(new Class<?>[0]));
    }
}
