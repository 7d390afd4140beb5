package com.wz.showcaseview.compose.highlight

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import kotlin.math.max

/**
 * The shape cut out of a showcase's dim background around its target. create() binds it to the
 * target's coordinates: draw() clears the shape from the dim layer, bounds() is the area it covers
 * (the step's text is placed against it).
 */
sealed class ShowcaseHighlight {

    abstract fun create(coordinates: LayoutCoordinates): Drawer

    interface Drawer {
        fun draw(): DrawScope.(LayoutCoordinates) -> Unit
        fun bounds(): Rect
    }

    /** A rectangle around the target, grown by padding on every side, with rounded corners. */
    class Rectangular(private val cornerRadius: Float = 0f, private val padding: Float = 0f) : ShowcaseHighlight() {
        override fun create(coordinates: LayoutCoordinates): Drawer {
            val rect = coordinates.boundsInRoot().inflate(padding)
            return object : Drawer {
                override fun draw(): DrawScope.(LayoutCoordinates) -> Unit = {
                    drawRoundRect(
                        color = Color.Transparent,
                        topLeft = rect.topLeft,
                        size = rect.size,
                        cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                        blendMode = BlendMode.Clear
                    )
                }

                override fun bounds(): Rect = rect
            }
        }
    }

    /** A circle on the target's centre that reaches its corners, grown by padding. */
    class Circular(private val padding: Float = 0f) : ShowcaseHighlight() {
        override fun create(coordinates: LayoutCoordinates): Drawer {
            val target = coordinates.boundsInRoot()
            val radius = max(target.width, target.height) / 2f + padding
            val rect = Rect(target.center, radius)
            return object : Drawer {
                override fun draw(): DrawScope.(LayoutCoordinates) -> Unit = {
                    drawCircle(Color.Transparent, radius, target.center, blendMode = BlendMode.Clear)
                }

                override fun bounds(): Rect = rect
            }
        }
    }
}

private fun Rect.inflate(delta: Float): Rect =
    Rect(Offset(left - delta, top - delta), Size(width + 2 * delta, height + 2 * delta))
