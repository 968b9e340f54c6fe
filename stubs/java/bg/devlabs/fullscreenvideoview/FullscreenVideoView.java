// Stand-in for the FullscreenVideoView library, written for this project: a frame around the
// platform VideoView that plays a video from a URL, optionally starting as soon as it is set.
package bg.devlabs.fullscreenvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import bg.devlabs.fullscreenvideoview.listener.OnVideoCompletedListener;

import java.util.ArrayList;
import java.util.List;

public class FullscreenVideoView extends FrameLayout {

    private final VideoView videoView;
    private final List<OnVideoCompletedListener> completedListeners = new ArrayList<>();
    private String videoUrl;

    public FullscreenVideoView(Context context) {
        this(context, null);
    }

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (OnVideoCompletedListener l : new ArrayList<>(completedListeners)) {
                    l.onFinished();
                }
            }
        });
    }

    /** Sets the video to play. */
    public FullscreenVideoView videoUrl(String url) {
        videoUrl = url;
        videoView.setVideoURI(Uri.parse(url));
        return this;
    }

    /** Starts the video that is set. */
    public FullscreenVideoView enableAutoStart() {
        play();
        return this;
    }

    public void play() {
        if (videoUrl != null) {
            videoView.start();
        }
    }

    public FullscreenVideoView addOnVideoCompletedListener(OnVideoCompletedListener listener) {
        completedListeners.add(listener);
        return this;
    }
}
