// Stand-in for the FullscreenVideoView library, written for this project: told when a video has
// played to its end.
package bg.devlabs.fullscreenvideoview.listener;

public interface OnVideoCompletedListener {
    void onFinished();
}
