package app.cytatro;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * SnapHelper that makes the RecyclerView scroll one element at a time.
 */
public class SnapHelperOneByOne extends LinearSnapHelper {

    public SwipeListener listener;

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        // Returning NO_POSITION when there are no scroll vectors or no snap view makes the snap
        // helper decline the fling, so RecyclerView's normal fling runs.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
            return RecyclerView.NO_POSITION;

        final View currentView = findSnapView(layoutManager);

        if (currentView == null)
            return RecyclerView.NO_POSITION;

        final LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;

        final int firstVisiblePosition = myLayoutManager.findFirstVisibleItemPosition(),
                lastVisiblePosition = myLayoutManager.findLastVisibleItemPosition(),
                currentPosition = layoutManager.getPosition(currentView);


        int targetPosition = RecyclerView.NO_POSITION;

        // A fling with velocityX above 400 jumps to the last visible item, below -400 to the first;
        // a slower one stays on the current item.
        if (velocityX > 400) {
            targetPosition = lastVisiblePosition;
        } else if (velocityX < -400) {
            targetPosition = firstVisiblePosition;
        } else {
            targetPosition = currentPosition;
        }

        if (targetPosition == RecyclerView.NO_POSITION)
            return targetPosition;

        // The optional listener is told the target before the snap scroll starts.
        if (listener != null)
            listener.onSwipe(targetPosition);

        return targetPosition;
    }

    /**
     * Interface that receives a callback on swipe events
     */
    interface SwipeListener {
        /**
         * Callback on swipe event.
         *
         * @param position position of the swiped item.
         */
        void onSwipe(int position);
    }
}
