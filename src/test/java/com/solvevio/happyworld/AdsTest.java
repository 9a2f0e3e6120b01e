/*
 * Uses AppTest's server to check the ad containers on the first three tabs. Each must hold exactly
 * one banner while the server has ads on, and none once it has them off. Late answers from tabs
 * already left must not add extra banners.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.io.IOException;

public class AdsTest extends AppTest {

    /**
     * Waits for a first banner, then pauses and resumes. This checks that a new banner takes the
     * old one's place rather than joining it.
     */
    private void waitForAd(int containerId) {
        ViewGroup container = holder().getView().findViewById(containerId);
        waitFor(() -> container.getChildCount() == 1);
        // Each resume puts a new banner in place of the last.
        controller.pause().resume();
        settle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void resumedScreensFollowTheServersAdsSetting() throws IOException {
        startServer(true);
        startOnTab(0);
        waitForAd(R.id.rlAdViewPopular);
        // Discover uses the same container id as Popular; the map tab has its own.
        selectTab(activity, 1);
        waitForAd(R.id.rlAdViewPopular);
        selectTab(activity, 2);
        waitForAd(R.id.rlAdView);

        startServer(false);
        controller.pause().resume();
        ViewGroup container = holder().getView().findViewById(R.id.rlAdView);
        waitFor(() -> container.getChildCount() == 0);
    }

    @Test
    public void answersForATabLeftBehindAreLetGo() throws IOException {
        startServer(true);
        startOnTab(0);
        holder().getView().findViewById(R.id.btnMV).performClick();
        // Tabs are switched before their answers arrive, with no load cancelled.
        for (int tab : new int[] {1, 2, 3}) {
            // Called on the action bar directly instead of through selectTab, which would cancel
            // the loads this test wants left running.
            activity.getActionBar().selectTab(activity.getActionBar().getTabAt(tab));
            idle();
        }
        // settle gives every answer for the tabs already left time to arrive before the check on
        // tab 0.
        settle();
        selectTab(activity, 0);
        waitForAd(R.id.rlAdViewPopular);
    }
}
