/*
 * Robolectric tests of VideoActivity, reached both ways it can be: with a parceled video from a
 * list row, shown at once from the intent, or with a pin's video id, whose details the server
 * sends and the tests wait for. They check the texts, the progress wheels and their count-up, the
 * folding description, the site intent, the toast when no video is given and the one-vote rule.
 * The vote test needs its two screens in order, since the second screen reads the count that the
 * first vote raised.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvevio.happyworld.components.ProgressWheel;
import com.solvevio.happyworld.models.ParcelableVideoInfo;
import com.solvevio.happyworld.models.VideoInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VideoActivityTest extends AppTest {

    /**
     * setup() runs create, start and resume, so the views are filled from the intent before this
     * returns.
     */
    private static VideoActivity start(Intent intent) {
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aListRowShowsItsVideoAndOpensItsSite() {
        VideoInfo video = new VideoInfo(7, "https://www.youtube.com/watch?v=abc123", "abc123", "", 1410523200L,
                "Kites", "Kites over the lake.", 1234567, 0.75, 3, "Zagreb", "Croatia", "YouTube", 30, 10);
        // The row's video goes through a Parcel, as an Intent between activities does.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new ParcelableVideoInfo(video), 0);
        parcel.setDataPosition(0);
        // Reading back with the class's own loader gives the copy the activity would get from a
        // real Intent.
        ParcelableVideoInfo parceled = parcel.readParcelable(ParcelableVideoInfo.class.getClassLoader());
        // No most-viewed count is known yet (earlier tests may have set one), so the views wheel stays at 0.
        HappyApp.getInstance().setMaxCount(0);

        // The controller is kept so the screen can be paused and resumed below.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class,
                intent().putExtra(VideoActivity.LIST_KEY_VIDEO_ID, parceled)).setup();
        VideoActivity activity = screen.get();
        assertEquals("Kites", text(activity, R.id.tvVideoTitle));
        assertEquals("09/12/14", text(activity, R.id.tvUploaded));
        assertEquals("Kites over the lake.", text(activity, R.id.tvInfo));
        // The description unfolds on a tap and folds again on the next.
        TextView description = activity.findViewById(R.id.tvInfo);
        description.performClick();
        // Integer.MAX_VALUE is TextView's value for no line limit.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        description.performClick();
        assertEquals(3, description.getMaxLines());
        assertEquals("30", text(activity, R.id.tvUpvotes));
        assertEquals("10", text(activity, R.id.tvDownvotes));
        ProgressWheel happy = activity.findViewById(R.id.pw_happyFactor);
        ProgressWheel rating = activity.findViewById(R.id.pw_rating);
        // The happy factor 0.75 is shown multiplied by 100, with one decimal.
        assertEquals("75.0%", happy.getText());
        // The views wheel shows 1234567 with grouping separators.
        assertEquals("1,234,567", ((ProgressWheel) activity.findViewById(R.id.pw_totalViews)).getText());
        // The player view here shows the cued id after a play sign, so this proves the id reached
        // the player.
        assertEquals("\u25B6 abc123", text(activity, R.id.youtube_view));
        // The wheels count up to their share of 360 degrees: 0.75 happy and 30 of 40 votes up.
        waitFor(() -> happy.getProgress() == 270 && rating.getProgress() == 270);
        // Back on the screen, the wheels count up again from 0.
        screen.pause().resume();
        // Waiting for the wheel to leave 270 shows that the restart happened; the next check rules
        // out a jump past 270.
        waitFor(() -> happy.getProgress() != 270);
        assertTrue(happy.getProgress() < 270);
        waitFor(() -> happy.getProgress() == 270 && rating.getProgress() == 270);

        activity.findViewById(R.id.btnViewOnSite).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc123", site.getDataString());
    }

    @Test
    public void aPinShowsTheFirstVideoOfItsCity() {
        // Only an id is passed, so each field comes from the server and is awaited before it is
        // read.
        VideoActivity activity = start(intent().putExtra(VideoActivity.MAP_KEY_VIDEO_ID, 4));
        waitFor(() -> text(activity, R.id.tvVideoTitle).equals("Waltz in the street"));
        assertEquals("75", text(activity, R.id.tvUpvotes));
        assertEquals("\u25B6 hLQl3WQQoQ0", text(activity, R.id.youtube_view));
    }

    @Test
    public void withoutAVideoItSaysSo() {
        // With neither video key, the screen shows this toast instead of a video.
        start(intent());
        assertEquals("Not possible to load video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceVotesOnceForAVideo() {
        VideoActivity first = start(intent().putExtra(VideoActivity.MAP_KEY_VIDEO_ID, 4));
        waitFor(() -> text(first, R.id.tvUpvotes).equals("75"));
        ((RadioButton) first.findViewById(R.id.radio1)).setChecked(true);
        waitForToast("You have voted successfully!");
        for (int id : new int[] {R.id.radio1, R.id.radio2, R.id.radio3}) {
            assertFalse(first.findViewById(id).isEnabled());
        }

        // The server counted the up vote; the same installation can't vote on that video again.
        VideoActivity second = start(intent().putExtra(VideoActivity.MAP_KEY_VIDEO_ID, 4));
        waitFor(() -> text(second, R.id.tvUpvotes).equals("76"));
        ((RadioButton) second.findViewById(R.id.radio3)).setChecked(true);
        waitForToast("You have already voted for this video.");
    }
}
