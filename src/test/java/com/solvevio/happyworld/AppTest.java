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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (tab != 0) {
            selectTab(activity, tab);
        }
        return holder();
    }

    /**
     * Selects a tab. The loads still pending are cancelled first: their answers go to fragments
     * that are no longer shown, which have no activity to show them with.
     */
    protected static void selectTab(Activity activity, int tab) {
        HappyApp.getInstance().getQueue().cancelAll(request -> true);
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

    protected static VideoInfo item(ListView list, int position) {
        return (VideoInfo) list.getAdapter().getItem(position);
    }
}
