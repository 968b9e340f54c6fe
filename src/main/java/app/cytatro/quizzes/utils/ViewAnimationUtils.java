/*
 * Static helpers that animate views over 200 ms: rotating a FAB, and sliding views in or out
 * vertically with a fade. init puts a view into the hidden state that showIn starts from, and
 * showOut returns it there, ending with GONE.
 */
package app.cytatro.quizzes.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewAnimationUtils {

    /**
     * Rotates to 135 degrees when rotate is true and back to 0 otherwise, returning rotate so the
     * caller can store the new state.
     */
    public static boolean rotateFab(final View view, boolean rotate) {
        view.animate().setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .rotation(rotate ? 135f : 0f);
        return rotate;
    }

    public static void showIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        // Starting one view-height lower makes the view rise into place while it fades in; a view
        // not yet laid out has height 0, so it only fades.
        view.setTranslationY(view.getHeight());
        view.animate()
                .setDuration(200)
                .translationY(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(1f)
                .start();
    }

    public static void showOut(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0);
        view.animate()
                .setDuration(200)
                .translationY(view.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE only after the animation ends lets the slide and fade be
                        // seen.
                        view.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0f)
                .start();
    }

    public static void init(final View view) {
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }
}
