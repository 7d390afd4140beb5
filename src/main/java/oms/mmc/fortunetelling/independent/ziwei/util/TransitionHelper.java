package oms.mmc.fortunetelling.independent.ziwei.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart screens' entry and exit: listeners on the window's shared-element transitions (a
 * screen opened without one gets no callbacks), and views faded in and out; {@link #reset} brings
 * back every view faded out.
 */
public class TransitionHelper {
    private static final long DURATION = 300;

    private final Activity activity;
    private final List<View> hiddenViews = new ArrayList<View>();
    private final List<Animator> hideAnimators = new ArrayList<Animator>();

    public TransitionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setEnterTransitionListener(Transition.TransitionListener listener) {
        Transition transition = activity.getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(listener);
        }
    }

    public void setReturnTransitionListener(Transition.TransitionListener listener) {
        Transition transition = activity.getWindow().getSharedElementReturnTransition();
        if (transition != null) {
            transition.addListener(listener);
        }
    }

    /** Fades a view in; the animator has started. */
    public Animator showView(View view) {
        hiddenViews.remove(view);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1f).setDuration(DURATION);
        animator.start();
        return animator;
    }

    /** Fades a view out and hides it; the animator has started. */
    public Animator hideView(final View view) {
        if (!hiddenViews.contains(view)) {
            hiddenViews.add(view);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f).setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideAnimators.remove(animation);
                if (hiddenViews.contains(view)) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        hideAnimators.add(animator);
        animator.start();
        return animator;
    }

    /** Shows again, at once, every view faded out. */
    public void reset() {
        for (Animator animator : new ArrayList<Animator>(hideAnimators)) {
            animator.cancel();
        }
        for (View view : new ArrayList<View>(hiddenViews)) {
            hiddenViews.remove(view);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    }
}
