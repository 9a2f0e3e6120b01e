/*
 * Walks the four tabs in order. For each, it checks the title, the fragment class put in the
 * holder, and which menu items are visible once the menu is rebuilt. Each row of shown gives one
 * tab's expected visibility.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.Menu;

import com.solvevio.happyworld.fragments.DiscoverFragment;
import com.solvevio.happyworld.fragments.HappyMapFragment;
import com.solvevio.happyworld.fragments.PopularFragment;
import com.solvevio.happyworld.fragments.PublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsPutTheirFragmentsIntoTheHolderWithTheirMenuItems() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs the whole start, so by this point the application has made its request queue.
        assertNotNull(HappyApp.getInstance().getQueue());

        ActionBar actionBar = activity.getActionBar();
        assertEquals(4, actionBar.getTabCount());
        String[] titles = {"Popular", "Discover", "Map", "Publish"};
        Class<?>[] fragments = {PopularFragment.class, DiscoverFragment.class, HappyMapFragment.class,
                PublishFragment.class};
        // refresh, search, contact
        boolean[][] shown = {{true, false, false}, {true, true, false}, {true, false, false}, {false, false, true}};
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], actionBar.getTabAt(i).getText().toString());
            // AppTest's selectTab is static, so this class can use it without extending AppTest.
            // It cancels pending loads, then runs the looper.
            AppTest.selectTab(activity, i);
            assertSame(fragments[i],
                    activity.getFragmentManager().findFragmentById(R.id.mapFragmentHolder).getClass());

            // invalidateOptionsMenu only schedules the rebuild; idle runs it, so visibility
            // reflects the selected fragment.
            activity.invalidateOptionsMenu();
            AppTest.idle();
            Menu menu = shadow.getOptionsMenu();
            // The tab title as the assertion message tells which tab failed.
            assertEquals(titles[i], shown[i][0], menu.findItem(R.id.refreshAB).isVisible());
            assertEquals(titles[i], shown[i][1], menu.findItem(R.id.searchAB).isVisible());
            assertEquals(titles[i], shown[i][2], menu.findItem(R.id.contantAB).isVisible());
        }
    }
}
