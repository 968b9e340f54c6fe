// Stand-in for the YouTube Android Player API, written for this project: why a player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
