/*
 * Checks the Popular tab against the seeded test server. Each sort button brings a list in its own
 * order, and the chosen button is highlighted and kept across pause and resume. A row opens
 * VideoActivity with the whole video. A failed load shows a toast, hides the loader and keeps the
 * old list.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevio.happyworld.fragments.PopularFragment;
import com.solvevio.happyworld.models.ParcelableVideoInfo;
import com.solvevio.happyworld.models.VideoInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PopularFragmentTest extends AppTest {

    @Test
    public void buttonsShowTheServersListsAndARowOpensItsVideo() {
        PopularFragment fragment = (PopularFragment) startOnTab(0);
        ListView list = fragment.getListView();

        // Happy first: video 14 has the highest happy factor.
        waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals(14, item(list, 0).getId());
        for (int i = 1; i < 20; i++) {
            assertTrue(item(list, i - 1).getHappyFactor() >= item(list, i).getHappyFactor());
        }
        // getView with no convert view builds a fresh row, so its texts can be checked without
        // laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ljubljana, Slovenia", ((TextView) row.findViewById(R.id.tvListItemTitle)).getText().toString());
        assertEquals("92.5% Happy | 18300 views", ((TextView) row.findViewById(R.id.tvListItemInfo)).getText().toString());

        // The list is loaded twice at start (view created, then resumed): the second answer is let go.
        cancelPendingLoads();
        fragment.getView().findViewById(R.id.btnMV).performClick();
        // The wait is on the first id rather than the count, since the count stays 20 when only
        // the order changes.
        waitFor(() -> item(list, 0).getId() == 3);
        for (int i = 1; i < 20; i++) {
            assertTrue(item(list, i - 1).getViewCount() >= item(list, i).getViewCount());
        }
        assertEquals(activity.getResources().getColor(R.color.yellow_happy),
                ((TextView) fragment.getView().findViewById(R.id.btnMV)).getCurrentTextColor());
        // Back from a video, the screen still shows the list of its highlighted button.
        controller.pause().resume();
        idle();
        assertEquals(3, item(list, 0).getId());

        fragment.getView().findViewById(R.id.btnNEW).performClick();
        waitFor(() -> item(list, 0).getId() == 22);
        for (int i = 1; i < 20; i++) {
            // Strictly greater, so no two of the first 20 may share a published date.
            assertTrue(item(list, i - 1).getPublishedDate() > item(list, i).getPublishedDate());
        }

        // Row 1, the second newest, is video 21.
        list.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        VideoInfo video = ((ParcelableVideoInfo) started.getParcelableExtra(VideoActivity.LIST_KEY_VIDEO_ID)).getVideoInfo();
        assertEquals(21, video.getId());
        assertEquals("Kites on Jarun lake", video.getTitle());
    }

    @Test
    public void aFailedLoadLeavesNoSpinnerBehind() {
        PopularFragment fragment = (PopularFragment) startOnTab(0);
        waitFor(() -> fragment.getListView().getCount() == 20);
        cancelPendingLoads();
        // Stopping the server after the first list has arrived makes the load started by the next
        // click fail.
        server.stop();
        fragment.getView().findViewById(R.id.btnMV).performClick();
        // Any toast ends the wait; its text is not checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        controller.pause().resume();
        idle();
        // After the failed load and a resume, the loader must be hidden and the list must still be
        // the happy-first one, with 14 on top.
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.loader_popular).getVisibility());
        assertEquals(14, item(fragment.getListView(), 0).getId());
    }
}
