/*
 * Implements every Animator listener callback with an empty body, so an instance reacts to no
 * animation event at all.
 */
package lifecycle;

import android.animation.Animator;

/**
 * Animator listener that ignores every callback.
 */
public class NoOpListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) { }
}
