/*
 * Created through newInstance, which stores the video id in the arguments. onCreate starts player
 * initialization with this fragment as the listener. On success the id is read back and cued; on
 * failure a long toast names the reason.
 */
package com.solvevio.happyworld.fragments;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.solvevio.happyworld.DeveloperKey;

/**
 * A player that cues one video, whose id is kept in the arguments.
 */
public class YoutubeVideoFragment extends YouTubePlayerFragment implements YouTubePlayer.OnInitializedListener {
    private static final String YOUTUBE_ID = "youtubeId";

    /**
     * Keeping the id in the arguments rather than in a field lets it survive when the framework
     * re-creates the fragment from saved state.
     */
    public static YoutubeVideoFragment newInstance(String youtubeId) {
        YoutubeVideoFragment fragment = new YoutubeVideoFragment();
        Bundle args = new Bundle();
        args.putString(YOUTUBE_ID, youtubeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state.
        if (!wasRestored) {
            // cueVideo loads the video without starting playback, so nothing plays until the user
            // presses play.
            player.cueVideo(getArguments().getString(YOUTUBE_ID));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(getActivity(), "There was an error initializing the YouTube player (" + errorReason + ")",
                Toast.LENGTH_LONG).show();
    }
}
