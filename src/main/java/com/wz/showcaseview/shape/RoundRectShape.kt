package com.wz.showcaseview.shape

import android.graphics.Path
import android.graphics.RectF

/**
 * The target's rectangle with rounded corners: each corner takes its own radius, or [radius] when
 * its own is not positive.
 */
class RoundRectShape(
    private val radius: Float = 0f,
    private val topLeftRadius: Float = 0f,
    private val bottomLeftRadius: Float = 0f,
    private val topRightRadius: Float = 0f,
    private val bottomRightRadius: Float = 0f,
) : Shape {

    override fun path(target: RectF): Path {
        fun r(corner: Float) = if (corner > 0f) corner else radius.coerceAtLeast(0f)
        val tl = r(topLeftRadius)
        val tr = r(topRightRadius)
        val br = r(bottomRightRadius)
        val bl = r(bottomLeftRadius)
        return Path().apply {
            addRoundRect(target, floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        }
    }
}
