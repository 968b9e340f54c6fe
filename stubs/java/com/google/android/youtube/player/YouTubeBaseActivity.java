// Stand-in for the YouTube Android Player API, written for this project: the activity that hosts
// YouTubePlayerView. The app's screens only use the plain Activity API through it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
