/*
 * Computes the quadratic Bezier point (1-f)^2 start + 2f(1-f) control + f^2 end for each fraction,
 * giving the start at f = 0 and the end at f = 1; a null start or end counts as the origin.
 */
package com.wz.platform.tools.util

import android.animation.TypeEvaluator
import android.graphics.PointF

class BezierEvaluator constructor(private val controlPoint: PointF) : TypeEvaluator<PointF> {
    override fun evaluate(f: Float, startValue: PointF?, endValue: PointF?): PointF {
        val p1 = startValue ?: PointF()
        val p4 = endValue ?: PointF()
        val bezier = PointF()
        bezier.x =
            p1.x * (1 - f) * (1 - f) + 2 * controlPoint.x * f * (1 - f) + p4.x * f * f
        bezier.y =
            p1.y * (1 - f) * (1 - f) + 2 * controlPoint.y * f * (1 - f) + p4.y * f * f
        return bezier
    }
}
