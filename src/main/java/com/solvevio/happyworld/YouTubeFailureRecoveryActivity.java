package com.solvevio.happyworld;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of activities that show a YouTube player: a player that fails to start is reported to the
 * user.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "There was an error initializing the YouTube player (" + errorReason + ")",
                Toast.LENGTH_LONG).show();
    }

    /**
     * The player view or fragment that this activity initializes.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
