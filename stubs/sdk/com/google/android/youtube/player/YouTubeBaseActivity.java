/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity. No registry serves that API,
 * and it needs the YouTube app on a device; this lets the app's player screens run without it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base of activities that hold a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
