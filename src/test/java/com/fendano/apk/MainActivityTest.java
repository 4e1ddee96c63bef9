/*
 * Robolectric tests for MainActivity, whose ViewPager2 has one page per TestSupport.TV category,
 * each page a GridView of that category's channels. The pager adapter is not assumed to exist
 * right after setup, so each test waits for it. To reach a page, page() moves the pager and waits
 * until that page's fragment has a view. One test uses the default tab mode; the other sets
 * EXTRA_LIST and checks the list row layout.
 */
package com.fendano.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fendano.apk.data.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    /** Shows page i and returns its grid. */
    private GridView page(MainActivity activity, int i) {
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // false turns off smooth scrolling, so the page change does not animate.
        pager.setCurrentItem(i, false);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which by
        // default is its position; the fragment's view is created later on the main looper, hence
        // the wait.
        TestSupport.idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            return f != null && f.getView() != null;
        });
        // The page fragment's root view is the GridView itself.
        return (GridView) activity.getSupportFragmentManager().findFragmentByTag("f" + i).getView();
    }

    @Test
    public void onePagePerCategoryHoldingItsChannelsAndATapPlaysOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        // One page for each category, no more and no fewer.
        assertEquals(TestSupport.TV.length, pager.getAdapter().getItemCount());

        // The first page, a middle one and the last page are checked, covering both ends of the
        // pager.
        for (int i : new int[] {0, 6, TestSupport.TV.length - 1}) {
            GridView grid = page(activity, i);
            assertEquals(1, grid.getAdapter().getCount());
            Channel channel = (Channel) grid.getAdapter().getItem(0);
            assertEquals(TestSupport.TV[i] + " tv", channel.name);
            // The activity's text_category label must follow the page currently shown.
            assertEquals(TestSupport.TV[i], ((TextView) activity.findViewById(R.id.text_category)).getText().toString());
        }

        GridView first = page(activity, 0);
        // getView with a null convertView builds a fresh row; page 0 is expected to hold tvri's
        // channel, so the click must start the player for it.
        first.getAdapter().getView(0, null, first).performClick();
        Intent play = TestSupport.nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Only the endings are compared, because this test does not rebuild the server address.
        assertTrue(play.getStringExtra("channel_url").endsWith("/stream/tvri.ts"));
        assertTrue(play.getStringExtra("channel_deremel").endsWith("/licence/tvri"));
    }

    @Test
    public void listViewPagesShowTheChannelNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_LIST, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        // In list mode each row carries a textview_list label; page 1's single channel is expected
        // to be "nasional tv".
        GridView grid = page(activity, 1);
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textview_list);
        assertEquals("nasional tv", name.getText().toString());
    }
}
