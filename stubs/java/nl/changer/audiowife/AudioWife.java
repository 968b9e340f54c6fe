// Stand-in for the AudioWife audio player library, written for this project: one shared player over
// android.media.MediaPlayer, with the members the app calls.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioWife {

    private static final String TAG = "AudioWife";
    private static AudioWife instance;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenPrepared;

    public static synchronized AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    /** Sets the audio to play; any earlier audio is released. Playback waits for play(). */
    public AudioWife init(Context context, Uri uri) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (playWhenPrepared) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + uri, e);
            mediaPlayer = null;
        }
        return this;
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && (prepared ? mediaPlayer.isPlaying() : playWhenPrepared);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }
}
