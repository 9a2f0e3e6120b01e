/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerFragment (see YouTubeBaseActivity): a
 * fragment whose view is a YouTubePlayerView, initialized once that view exists.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayerView playerView;
    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        if (playerView != null) {
            playerView.initialize(developerKey, listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new YouTubePlayerView(getActivity());
        if (listener != null) {
            playerView.initialize(developerKey, listener);
        }
        return playerView;
    }
}
