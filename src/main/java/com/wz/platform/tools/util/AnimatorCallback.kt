/*
 * Gives every AnimatorListener method an empty body, so callers of playBezierAnimation override
 * only the events they need.
 */
package com.wz.platform.tools.util

import android.animation.Animator

interface AnimatorCallback : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
