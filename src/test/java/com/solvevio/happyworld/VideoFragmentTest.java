/*
 * Robolectric tests that host VideoFragment in a bare Activity, hand it video id 4 through its
 * arguments and wait for the server's answer to fill its view and add the player fragment into
 * R.id.rlYoutubeVideo. The second test saves the host's state before that answer comes and checks
 * that the video is still shown.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solvevio.happyworld.components.ProgressWheel;
import com.solvevio.happyworld.fragments.VideoFragment;
import com.solvevio.happyworld.fragments.YoutubeVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoFragmentTest extends AppTest {

    @Test
    public void showsTheVideoOfACityWithItsPlayer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt("MAP_KEY_VIDEO_ID", 4);
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();

        waitFor(() -> host.getFragmentManager().findFragmentById(R.id.rlYoutubeVideo) != null);
        TextView title = fragment.getView().findViewById(R.id.tvVideoTitle);
        assertEquals("Waltz in the street", title.getText().toString());
        // The rating wheel shows up votes above down votes: 75, a line break, then 10.
        assertEquals("75\n10", ((ProgressWheel) fragment.getView().findViewById(R.id.pw_rating)).getText());
        YoutubeVideoFragment player = (YoutubeVideoFragment) host.getFragmentManager().findFragmentById(R.id.rlYoutubeVideo);
        assertEquals("\u25B6 hLQl3WQQoQ0", ((TextView) player.getView()).getText().toString());
    }

    @Test
    public void anAnswerAfterTheScreenIsSavedStillShowsTheVideo() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt("MAP_KEY_VIDEO_ID", 4);
        fragment.setArguments(args);
        // commitNow() makes the fragment's view exist before the state is saved.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The user leaves before the answer: the screen's state is saved.
        host.pause().stop().saveInstanceState(new Bundle());

        TextView title = fragment.getView().findViewById(R.id.tvVideoTitle);
        waitFor(() -> "Waltz in the street".equals(title.getText().toString()));
        // Running what is still pending brings any error from the late answer into this test, such
        // as Android's IllegalStateException for a fragment commit after the state was saved.
        idle();
    }
}
