package com.solvevio.happyworld;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.io.IOException;

public class AdsTest extends AppTest {

    private void waitForAd(int containerId) {
        ViewGroup container = holder().getView().findViewById(containerId);
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void resumedScreensFollowTheServersAdsSetting() throws IOException {
        startServer(true);
        startOnTab(0);
        waitForAd(R.id.rlAdViewPopular);
        selectTab(activity, 1);
        waitForAd(R.id.rlAdViewPopular);
        selectTab(activity, 2);
        waitForAd(R.id.rlAdView);

        startServer(false);
        controller.pause().resume();
        ViewGroup container = holder().getView().findViewById(R.id.rlAdView);
        waitFor(() -> container.getChildCount() == 0);
    }
}
