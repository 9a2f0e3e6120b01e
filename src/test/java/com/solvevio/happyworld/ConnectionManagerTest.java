package com.solvevio.happyworld;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of ConnectionManager and NetworkService that every screen rests on.
 */
public class ConnectionManagerTest extends AppTest {

    private void showsToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedReplyGivesItsMessageToOnError() {
        // Graz (city 5) has no videos: the server answers successful 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.MAP_KEY_VIDEO_ID, 5);
        Robolectric.buildActivity(VideoActivity.class, intent).setup();
        showsToast("There are no videos for this city yet.");
    }
}
