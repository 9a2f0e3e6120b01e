package com.solvevio.happyworld;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import com.solvevio.happyworld.models.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.VideoServer;

/**
 * Runs the app under Robolectric against the videos server stand-in, started for each test on a
 * free loopback port, with happyworld.base_url pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected VideoServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws IOException {
        startServer(false);
    }

    protected void startServer(boolean ads) throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new VideoServer(VideoServer.DEFAULT_SEED, ads);
        System.setProperty("happyworld.base_url", "http://127.0.0.1:" + server.start(0) + "/?service=");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts MainActivity and selects tab (0 Popular, 1 Discover, 2 Map, 3 Publish). */
    protected Fragment startOnTab(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (tab != 0) {
            selectTab(activity, tab);
        }
        return holder();
    }

    /**
     * Cancels the loads still pending, so that a later answer does not land on what the test does
     * next (a fragment that is no longer shown, or a list the test has since asked for).
     */
    protected static void cancelPendingLoads() {
        HappyApp.getInstance().getQueue().cancelAll(request -> true);
    }

    protected static void selectTab(Activity activity, int tab) {
        cancelPendingLoads();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(tab));
        idle();
    }

    protected Fragment holder() {
        return activity.getFragmentManager().findFragmentById(R.id.mapFragmentHolder);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, while the server answers on its own thread. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for half a second, so that answers still on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static VideoInfo item(ListView list, int position) {
        return (VideoInfo) list.getAdapter().getItem(position);
    }
}
