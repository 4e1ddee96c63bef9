/*
 * Checks that every MenuActivity button finishes the menu and starts the screen it names, and that
 * the two channel buttons both open MainActivity, differing only in the EXTRA_LIST flag.
 */
package com.fendano.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fendano.apk.livetv.CategoryActivity;
import com.fendano.apk.movies.AllMoviesActivity;
import com.fendano.apk.series.CategorySeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * A fresh menu is built for each click because every click finishes the menu; the returned
     * intent is the one that click started.
     */
    private Intent click(int buttonId) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(buttonId).performClick();
        assertTrue(menu.isFinishing());
        return TestSupport.nextStarted();
    }

    @Test
    public void eachButtonOpensTheScreenItNames() {
        assertEquals(CategoryActivity.class.getName(), click(R.id.btn_live_tv).getComponent().getClassName());
        assertEquals(AllMoviesActivity.class.getName(), click(R.id.btn_movies).getComponent().getClassName());
        assertEquals(CategorySeriesActivity.class.getName(), click(R.id.btn_series).getComponent().getClassName());
        assertEquals(MoviesActivity.class.getName(), click(R.id.btn_movie_tabs).getComponent().getClassName());
        assertEquals(SeriesActivity.class.getName(), click(R.id.btn_series_tabs).getComponent().getClassName());

        Intent tabs = click(R.id.btn_channel_tabs);
        assertEquals(MainActivity.class.getName(), tabs.getComponent().getClassName());
        // Reading with a default of false passes whether the tabs button leaves EXTRA_LIST out or
        // sets it to false.
        assertFalse(tabs.getBooleanExtra(MainActivity.EXTRA_LIST, false));
        Intent list = click(R.id.btn_channel_list);
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra(MainActivity.EXTRA_LIST, false));
    }
}
