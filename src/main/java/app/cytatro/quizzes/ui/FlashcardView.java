/*
 * Drives one flashcard made of two overlapping FrameLayouts. A tap flips between the front and the
 * back. A drag moves the visible side, and releasing it 150 pixels or more to either side throws
 * the card off screen and reports a left or right swipe to a FlashcardListener. The object is the
 * touch listener for both layouts and the animation listener for its own view-property animations,
 * and isAnimating blocks input until those finish. The first touch records the card's resting
 * position in oX and oY, and flips, resets and snap-backs later return to it. resetFlashcardState
 * brings the front back, fading it in for the next card.
 */
package app.cytatro.quizzes.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cytatro.R;

public class FlashcardView implements View.OnTouchListener, Animator.AnimatorListener {

    /**
     * Records which zone the current drag is in. MOVE_LIFT is the left zone.
     */
    public enum MOVE_STATE {MOVE_RIGHT, MOVE_LIFT, MOVE_MIDDLE}

    public interface FlashcardListener {
        void onFlashcardSwipedLeft();
        void onFlashcardSwipedRight();
    }

    private FlashcardListener listener;
    private static final String TAG = "FlashcardView";
    //properties
    private boolean isMove;
    private boolean isUserInteracting;
    private boolean isCardVisible;
    private boolean isFrontVisible;
    /**
     * Set before swipe and snap-back animations and cleared in onAnimationEnd or
     * onAnimationCancel. It covers view-property animations that the AnimatorSets' isRunning does
     * not see.
     */
    private boolean isAnimating;
    /**
     * While true, onTouch ignores every event.
     */
    private boolean blockTouch;
    private MOVE_STATE moveState;
    /**
     * The x coordinate a right swipe throws the card to.
     */
    private int screenWidth;

    /**
     * dX and dY are the offset from the finger's raw position to the view at ACTION_DOWN; pX and
     * pY are the raw finger position at that moment.
     */
    private Float dX;
    private Float dY;
    /**
     * The boxed oX and oY are null until the first touch captures the resting position.
     */
    private Float oX;
    private Float oY;
    private Float pX;
    private Float pY;

    //text views flashcard front and back
    private TextView mFrontTextView;
    private TextView mBackTextView;

    //containers flashcard front and back
    private FrameLayout mFlashcardFrontLayout;
    private FrameLayout mFlashcardBackLayout;

    //animation object
    private AnimatorSet mAnimSetRightOut;
    private AnimatorSet mAnimSetLeftIn;

    //swipe indicators
    private TextView mFlashcardFrontSwipeInfo;
    private TextView mFlashcardBackSwipeInfo;

    private Context mContext;

    @Override
    public void onAnimationStart(Animator animation) {
        Log.d(TAG, "onAnimationStart");
    }

    /**
     * Receives end events from the fade-in and from the swipe and snap-back animations, all of
     * which register this object with setListener.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        isAnimating = false;
        Log.d(TAG, "onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isAnimating = false;
        Log.d(TAG, "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.d(TAG, "onAnimationRepeat");
    }

    public void setFlashcardListener(FlashcardListener listener){
        this.listener = listener;
    }

    /**
     * Both layouts must contain flashcard_swipe_info, and each must contain its own text view id.
     */
    public FlashcardView(FrameLayout front, FrameLayout back, Context context, int screenWidth){

        mContext = context;
        this.screenWidth=screenWidth;

        mFlashcardFrontLayout = front;
        mFlashcardFrontLayout.setOnTouchListener(this);

        mFlashcardBackLayout = back;
        mFlashcardBackLayout.setOnTouchListener(this);

        mFrontTextView = mFlashcardFrontLayout.findViewById(R.id.flashcard_front_text);
        mBackTextView = mFlashcardBackLayout.findViewById(R.id.flashcard_back_text);

        mFlashcardFrontSwipeInfo = mFlashcardFrontLayout.findViewById(R.id.flashcard_swipe_info);
        mFlashcardBackSwipeInfo = mFlashcardBackLayout.findViewById(R.id.flashcard_swipe_info);

        initFlashcardStartState();
        changeCameraDistance();
        loadAnimations();

    }

    private void initFlashcardStartState(){
        mFlashcardFrontLayout.setVisibility(View.VISIBLE);
        mFlashcardFrontLayout.setAlpha(1); //set front card visible and back card invisible
        isFrontVisible = true;
        // The back layout starts INVISIBLE here, while flips and resets use GONE.
        mFlashcardBackLayout.setVisibility(View.INVISIBLE);

        mFlashcardFrontSwipeInfo.setVisibility(View.GONE);
        mFlashcardBackSwipeInfo.setVisibility(View.GONE);
    }

    private void loadAnimations() {
        mAnimSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.out_animation);
        mAnimSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.in_animation);

        // Unlike the adapter, this listener never toggles isFrontVisible. It reads the flag each
        // time a callback fires, and flipFlashcard changes the flag right after starting the sets.
        mAnimSetLeftIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Log.d(TAG,"mAnimSetLeftIn END, isFrontVisible = "+isFrontVisible);

                if (isFrontVisible) {
                    mFlashcardBackLayout.setVisibility(View.GONE);
                } else {
                    mFlashcardFrontLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                Log.d(TAG,"mAnimSetLeftIn START, isFrontVisible = "+isFrontVisible);

                if (isFrontVisible) {
                    mFlashcardBackLayout.setVisibility(View.VISIBLE);
                } else {
                    mFlashcardFrontLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    private void changeCameraDistance() {
        float distance = 5000;
        // The scale is density × 5000; at density 3.0, for example, it is 15000. A larger distance
        // keeps the rotationY perspective from distorting the card.
        float scale = mContext.getResources().getDisplayMetrics().density * distance;
        mFlashcardFrontLayout.setCameraDistance(scale);
        mFlashcardBackLayout.setCameraDistance(scale);
    }

    public boolean isAnimating() {
        // True while either flip set or any guarded view-property animation is running.
        return mAnimSetLeftIn.isRunning() || mAnimSetRightOut.isRunning() || isAnimating;
    }

    public boolean isCardVisible() {
        return isCardVisible;
    }

    public boolean isFrontVisible() {
        return isFrontVisible;
    }

    public boolean isUserInteracting() {
        return isUserInteracting;
    }

    public void setBackText(String text){
        mBackTextView.setText(text);
    }
    public void setFrontText(String text){
        mFrontTextView.setText(text);
    }

    public void flipFlashcard() {
        // Touch handling runs the same check, so a flip cannot overlap a swipe or another flip.
        if (mAnimSetLeftIn.isRunning() || mAnimSetRightOut.isRunning() || isAnimating) {
            return; //if current card is animated do nothing.
        }
        //restore frontcard and backcard X and Y property, so no weird animation will interrupt this animation
        if(oX!=null && oY!=null) {
            // oX and oY are null until the first touch; before that, the cards are assumed to be
            // at rest.
            mFlashcardFrontLayout.setX(oX);
            mFlashcardFrontLayout.setY(oY);
            mFlashcardBackLayout.setX(oX);
            mFlashcardBackLayout.setY(oY);
        }


        if (isFrontVisible) {
            mAnimSetRightOut.setTarget(mFlashcardFrontLayout);
            mAnimSetLeftIn.setTarget(mFlashcardBackLayout);
            // The one-shot listener removes itself, so listeners do not pile up on the shared set
            // across flips.
            mAnimSetRightOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAnimSetRightOut.removeListener(this);
                    mFlashcardFrontLayout.setVisibility(View.GONE);
                }
            });
            mAnimSetRightOut.start();
            mAnimSetLeftIn.start();
            mFlashcardBackLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
            mFlashcardFrontLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
            // The flag changes right away, so while the flip runs, isFrontVisible already names
            // the incoming side and onTouch accepts only that side.
            isFrontVisible = false;
        } else {
            mAnimSetRightOut.setTarget(mFlashcardBackLayout);
            mAnimSetLeftIn.setTarget(mFlashcardFrontLayout);
            mAnimSetRightOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAnimSetRightOut.removeListener(this);
                    mFlashcardBackLayout.setVisibility(View.GONE);
                }
            });

            mAnimSetRightOut.start();
            mAnimSetLeftIn.start();
            mFlashcardBackLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
            mFlashcardFrontLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
            isFrontVisible = true;
        }
    }

    public void resetFlashcardState(){
        Log.d(TAG,"resetFlashcardState");
        mFlashcardFrontLayout.setVisibility(View.VISIBLE);
        // The back card is hidden with alpha 0, and the front fades from 0 to 1 over 100 ms. The
        // end callback then clears isAnimating.
        mFlashcardFrontLayout.setAlpha(0); //front card starts transparent and fades in below
        if(oX!=null && oY!=null) {
            mFlashcardFrontLayout.setX(oX);
            mFlashcardFrontLayout.setY(oY);
            mFlashcardBackLayout.setX(oX);
            mFlashcardBackLayout.setY(oY);
        }
        mFlashcardFrontLayout.setRotationY(0f);
        mFlashcardBackLayout.setVisibility(View.GONE);
        mFlashcardBackLayout.setAlpha(0);
        mFlashcardBackLayout.setRotationY(0f);
        isFrontVisible=true;
        mFlashcardBackSwipeInfo.setVisibility(View.GONE);
        mFlashcardFrontSwipeInfo.setVisibility(View.GONE);

        mFlashcardFrontLayout.animate().alpha(1).setListener(this).setDuration(100).start();
    }

    public boolean isBlockTouch() {
        return blockTouch;
    }

    public void setBlockTouch(boolean blockTouch) {
        this.blockTouch = blockTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Captured once, before any drag moves a view, so both layouts share the front card's
        // resting position.
        if(oX == null && oY == null){
            oX = mFlashcardFrontLayout.getX();
            oY = mFlashcardFrontLayout.getY();
        }

        // Returning false leaves the gesture unconsumed.
        if (mAnimSetRightOut.isRunning()
                || mAnimSetLeftIn.isRunning()
                || isAnimating
                || blockTouch) return false;

        // Only the layout for the side now showing accepts touches.
        if (isFrontVisible && view.getId() != R.id.card_front) {
            return false;
        }
        if (!isFrontVisible && view.getId() != R.id.card_back) {
            return false;
        }


        if (view.getId() == R.id.card_back
                || view.getId() == R.id.card_front) {
            // getAction is not masked, so events for a second pointer fall to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isUserInteracting = true;
                    isMove = false;
                    // The offset keeps the card's position relative to the finger while it is
                    // dragged.
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                    pX = event.getRawX();
                    pY = event.getRawY();

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A drag starts once the finger moves more than 25 pixels on either axis. From
                    // then on, isMove keeps the card following the finger even inside that range.
                    if (Math.abs(pX - event.getRawX()) > 25 || Math.abs(pY - event.getRawY()) > 25 || isMove) {
                        // Duration 0 moves the view to the finger at once.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        isMove = true;

                        // For example, an offset of -200 is at most -150, so it falls in the left
                        // "Study Again" zone. An offset of 150 is in the right "Got it" zone, and
                        // -149 through 149 is the middle zone.
                        if(view.getX() - oX> -150 && view.getX() - oX<150){
                            hideFlashcardSwipeInfo();
                            moveState = MOVE_STATE.MOVE_MIDDLE;
                        }else if (view.getX() - oX<=-150) {
                            showFlashcardSwipeInfo();
                            mFlashcardBackSwipeInfo.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlashcardStudyAgain, mContext.getTheme()));
                            mFlashcardFrontSwipeInfo.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlashcardStudyAgain, mContext.getTheme()));
                            moveState = MOVE_STATE.MOVE_LIFT;
                            mFlashcardBackSwipeInfo.setText("Study Again");
                            mFlashcardFrontSwipeInfo.setText("Study Again");
                        } else {
                            showFlashcardSwipeInfo();
                            mFlashcardBackSwipeInfo.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlashcardGotIt, mContext.getTheme()));
                            mFlashcardFrontSwipeInfo.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlashcardGotIt, mContext.getTheme()));
                            mFlashcardFrontSwipeInfo.setText("Got it");
                            mFlashcardBackSwipeInfo.setText("Got it");
                            moveState = MOVE_STATE.MOVE_RIGHT;

                        }

                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    isUserInteracting= false;
                    // When no drag started, the gesture counts as a tap and the card flips.
                    if (isMove) {
                        // moveState is set on every move once isMove is true, so it holds the zone
                        // from this drag.
                        switch (moveState) {
                            case MOVE_LIFT: { //flashcard swiped to left
                                isAnimating = true;
                                // The target x is the view's width plus 30 pixels past the left
                                // edge, so the card leaves the screen completely.
                                view.animate()
                                        .x(-view.getWidth() - 30)
                                        .alpha(0.0f)
                                        .setListener(this)
                                        .setDuration(100)
                                        .start();
                                // The listener is called as soon as the throw starts, not when it
                                // ends.
                                if(listener!=null){
                                    listener.onFlashcardSwipedLeft();
                                }
                                break;
                            }
                            case MOVE_RIGHT: { //flashcard swiped to right
                                isAnimating = true;
                                view.animate().x(screenWidth)
                                        .setDuration(100)
                                        .setListener(this)
                                        .alpha(0)
                                        .start();

                                if(listener!=null){
                                    listener.onFlashcardSwipedRight();
                                }

                                break;
                            }
                            case MOVE_MIDDLE: {
                                isAnimating = true;
                                // The card slides back to its resting position over 300 ms, and
                                // the swipe labels are hidden after the same delay.
                                view.animate().x(oX).y(oY).setListener(this).setDuration(300).start();
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideFlashcardSwipeInfo();
                                    }
                                }, 300);
                            }
                        }
                    } else {
                        // Clearing isAnimating first makes sure flipFlashcard's guard does not
                        // refuse the tap.
                        isAnimating = false;
                        flipFlashcard();
                    }
                    isUserInteracting = false;
                    break;
                }
                default:
                    // Other actions, such as ACTION_CANCEL, are not consumed and leave the drag
                    // state unchanged.
                    return false;
            }

        } else {
            return false;
        }

        // Consuming the event makes sure the later MOVE and UP events of the gesture reach this
        // listener.
        return true;
    }

    private void hideFlashcardSwipeInfo() {
        mFlashcardFrontSwipeInfo.setVisibility(View.GONE);
        mFlashcardBackSwipeInfo.setVisibility(View.GONE);
    }

    private void showFlashcardSwipeInfo() {
        mFlashcardFrontSwipeInfo.setVisibility(View.VISIBLE);
        mFlashcardBackSwipeInfo.setVisibility(View.VISIBLE);
    }


}
