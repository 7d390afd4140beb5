package com.wz.showcaseview.shape

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.max

/**
 * A circle round the target, reaching past its longer side by [radius]. A positive [left] or [top]
 * anchors the centre at that x or y instead of the target's centre; [right] widens the circle
 * further. The corner radii apply to the shapes drawn as rectangles and leave a circle unchanged.
 */
class CircleShape(
    private val radius: Float = 0f,
    private val left: Float = 0f,
    private val top: Float = 0f,
    private val right: Float = 0f,
    @Suppress("unused") private val topRightRadius: Float = 0f,
    @Suppress("unused") private val bottomRightRadius: Float = 0f,
) : Shape {

    override fun path(target: RectF): Path {
        val cx = if (left > 0f) left else target.centerX()
        val cy = if (top > 0f) top else target.centerY()
        val r = max(target.width(), target.height()) / 2f + radius + right
        return Path().apply { addCircle(cx, cy, r, Path.Direction.CW) }
    }
}
