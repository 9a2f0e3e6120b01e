/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer and its callbacks (see
 * YouTubeBaseActivity): a player only cues a video id.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    /**
     * Something that can be initialized into a player: a YouTubePlayerView or YouTubePlayerFragment.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
