/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (see
 * YouTubeBaseActivity). The stand-in player never fails, so this only names why a real one could.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
