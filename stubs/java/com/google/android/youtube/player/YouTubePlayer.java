// Stand-in for the YouTube Android Player API, written for this project: the player handed to
// OnInitializedListener once a YouTubePlayerView has started.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video with this id, ready to play. */
    void cueVideo(String videoId);

    /** Whatever can start a player (a YouTubePlayerView). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
