/*
 * Builds and starts property animations on views: a single-property ObjectAnimator, a paired X and
 * Y scale, and a curved flight that moves, fades and scales a view at once. createAnimator sets
 * the shared defaults that playScaleAnimation reuses for both axes, while playBezierAnimation
 * drives position through BezierEvaluator and updatePosition copies each computed point onto the
 * view.
 */
package com.wz.platform.tools.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.util.Property
import android.view.View
import android.view.animation.LinearInterpolator

object AnimationUtil {

    /**
     * Frames whose animated value is not a PointF are ignored, so the view moves only for
     * point-valued animators.
     */
    private fun updatePosition(view: View, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue
        val point = when (value) {
            is PointF -> {
                value
            }
            else -> null
        }
        if (point != null) {
            view.x = point.x
            view.y = point.y
        }
    }

    /**
     * Works for any float property despite the local name; repeat count and mode keep
     * ObjectAnimator's defaults when passed null, and the interpolator is set to linear.
     */
    fun createAnimator(
        animView: View,
        viewProperty: Property<View, Float>,
        duration: Long,
        startDelay: Long,
        repeatCount: Int?,
        repeatMode: Int?,
        vararg values: Float
    ): ObjectAnimator {
        val alphaAnimator = ObjectAnimator.ofFloat(
            animView,
            viewProperty,
            *values
        )
        alphaAnimator.duration = duration
        repeatCount?.apply { alphaAnimator.repeatCount = this }
        repeatMode?.apply { alphaAnimator.repeatMode = this }
        alphaAnimator.interpolator = LinearInterpolator()
        alphaAnimator.startDelay = startDelay
        return alphaAnimator
    }

    fun playScaleAnimation(
        animView: View,
        duration: Long,
        startDelay: Long,
        timeInterpolator: TimeInterpolator,
        repeatCount: Int?,
        repeatMode: Int?,
        listener: Animator.AnimatorListener?,
        vararg values: Float
    ) {
        val animatorList = mutableListOf<Animator>()
        // Both axes get the same values, so 1f, 1.2f, 1f grows the view 20 percent and back
        // evenly; the linear interpolator from createAnimator is replaced by timeInterpolator.
        val scaleXAnim = createAnimator(
            animView,
            View.SCALE_X,
            duration,
            startDelay,
            repeatCount,
            repeatMode,
            *values
        )
        scaleXAnim.interpolator = timeInterpolator
        val scaleYAnim = createAnimator(
            animView,
            View.SCALE_Y,
            duration,
            startDelay,
            repeatCount,
            repeatMode,
            *values
        )
        scaleYAnim.interpolator = timeInterpolator

        animatorList.add(scaleXAnim)
        animatorList.add(scaleYAnim)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)

        listener?.apply { animatorSet.addListener(listener) }

        animatorSet.start()
    }

    /**
     * [startDelay] 开始动画延迟
     * [duration] 动画时长
     * [scale] 放大倍数
     */
    fun playBezierAnimation(
        view: View?,
        startDelay: Long,
        duration: Long,
        startPointF: PointF,
        endPointF: PointF,
        scale: Float,
        callback: AnimatorCallback?
    ) {
        // A null view starts nothing, so the callback never fires.
        view?.apply {
            val animatorSet = AnimatorSet()
            // The control point takes the end's x and the start's y, so the path leaves
            // horizontally and bends toward the end; from (0, 0) to (100, 200) the control is
            // (100, 0) and halfway the view sits at (75, 50).
            val valueAnimator = ValueAnimator.ofObject(
                BezierEvaluator(PointF(endPointF.x, startPointF.y)),
                startPointF,
                endPointF
            )
            valueAnimator.addUpdateListener { animator ->
                animator?.apply {
                    updatePosition(view, animator)
                }
            }

            animatorSet.playTogether(
                valueAnimator,
                ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.2f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1F, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1F, scale)
            )
            // Setting the duration on the set overrides each child's own, so the movement, the
            // fade to 0.2 alpha and the scaling all finish together.
            animatorSet.duration = duration
            callback?.apply { animatorSet.addListener(this) }
            animatorSet.startDelay = startDelay
            animatorSet.start()
        }
    }

}
