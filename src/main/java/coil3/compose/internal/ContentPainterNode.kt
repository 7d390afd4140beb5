/*
 * Sizes and draws a Painter according to its intrinsic size, ContentScale and Alignment.
 * Measurement and all four intrinsic queries pass constraints through modifyConstraints. That
 * raises the minimum width and height to the painter's scaled size, so the wrapped layout is at
 * least that large. draw() recomputes the scaled size from the final layout size with
 * calculateScaledSize, aligns it inside the layout, paints it and then draws the rest of the
 * modifier chain.
 */
package coil3.compose.internal

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.times
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import coil3.compose.AsyncImagePainter
import kotlin.math.roundToInt
import util.coerceHeight
import util.coerceWidth
import util.roundToIntSize

internal class ContentPainterNode(
    var painter: Painter,
    var alignment: Alignment,
    var contentScale: ContentScale,
    var alpha: Float,
    var colorFilter: ColorFilter?,
) : Modifier.Node(), DrawModifierNode, LayoutModifierNode {

    /**
     * With automatic invalidation off, changing the var properties does not by itself trigger a
     * remeasure or redraw.
     */
    override val shouldAutoInvalidate = false

    override fun ContentDrawScope.draw() {
        // Draw the painter with the given alpha and color filter.
        val size = calculateScaledSize(size)
        // For example, a 100x50 scaled painter centered in a 200x200 layout is drawn at offset
        // (50, 75).
        val offset = alignment.align(size.roundToIntSize(), this.size.roundToIntSize(), layoutDirection)
        translate(offset.x.toFloat(), offset.y.toFloat()) {
            with(painter) {
                draw(size, alpha, colorFilter)
            }
        }

        // Draw the rest of the modifier chain for modifiers after this one.
        drawContent()
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // The child is measured with the painter-adjusted constraints, and this node reports the
        // child's size as its own.
        val modifiedConstraints = modifyConstraints(constraints)
        val placeable = measurable.measure(modifiedConstraints)
        return layout(placeable.width, placeable.height) {
            placeAtOrigin(placeable)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        // With no intrinsic size the painter adds no lower bound; otherwise the result is at least
        // the scaled painter width for that height.
        return if (painter.intrinsicSize != Size.Unspecified) {
            val modifiedConstraints = modifyConstraints(Constraints(maxHeight = height))
            maxOf(modifiedConstraints.minWidth, measurable.minIntrinsicWidth(height))
        } else {
            measurable.minIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        return if (painter.intrinsicSize != Size.Unspecified) {
            val modifiedConstraints = modifyConstraints(Constraints(maxHeight = height))
            maxOf(modifiedConstraints.minWidth, measurable.maxIntrinsicWidth(height))
        } else {
            measurable.maxIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        // Mirrors the width queries: the painter's scaled height acts as a floor only when it has
        // an intrinsic size.
        return if (painter.intrinsicSize != Size.Unspecified) {
            val modifiedConstraints = modifyConstraints(Constraints(maxWidth = width))
            maxOf(modifiedConstraints.minHeight, measurable.minIntrinsicHeight(width))
        } else {
            measurable.minIntrinsicHeight(width)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        return if (painter.intrinsicSize != Size.Unspecified) {
            val modifiedConstraints = modifyConstraints(Constraints(maxWidth = width))
            maxOf(modifiedConstraints.minHeight, measurable.maxIntrinsicHeight(width))
        } else {
            measurable.maxIntrinsicHeight(width)
        }
    }

    /** Place the layout inside of the surrounding layout space. */
    private fun Placeable.PlacementScope.placeAtOrigin(placeable: Placeable) {
        placeable.placeRelative(0, 0)
    }

    /**
     * Return the constraints adjusted to the painter's intrinsic size after applying the
     * [ContentScale].
     */
    private fun modifyConstraints(constraints: Constraints): Constraints {
        val hasFixedWidth = constraints.hasFixedWidth
        val hasFixedHeight = constraints.hasFixedHeight
        // When both sides are fixed, the painter cannot influence the size at all.
        if (hasFixedWidth && hasFixedHeight) {
            // Use the constraints if they are both fixed.
            return constraints
        }

        val painter = painter
        val hasBoundedSize = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val intrinsicSize = painter.intrinsicSize
        if (intrinsicSize == Size.Unspecified) {
            // Without an intrinsic size, fill the bounded constraints unless an AsyncImagePainter
            // has nothing to draw yet.
            return if (hasBoundedSize &&
                (painter !is AsyncImagePainter || painter.m().value.a() != null)
            ) {
                // For example, bounded constraints of 0..300 by 0..200 become exactly 300x200.
                constraints.copy(
                    minWidth = constraints.maxWidth,
                    minHeight = constraints.maxHeight,
                )
            } else {
                constraints
            }
        }

        val width: Float
        val height: Float
        // When the box is bounded and one side is fixed, the scaled size starts from the whole box
        // instead of from the intrinsic size.
        if (hasBoundedSize && (hasFixedWidth || hasFixedHeight)) {
            // If either the width or height is fixed, start from the maximum constraints.
            width = constraints.maxWidth.toFloat()
            height = constraints.maxHeight.toFloat()
        } else {
            width = if (!intrinsicSize.width.isInfinite() &&
                !intrinsicSize.width.isNaN()
            ) {
                // A finite intrinsic width goes through constraints.coerceWidth; an infinite or
                // NaN width falls back to minWidth, and the height below follows the same rule.
                constraints.coerceWidth(intrinsicSize.width)
            } else {
                constraints.minWidth.toFloat()
            }

            height = if (!intrinsicSize.height.isInfinite() &&
                !intrinsicSize.height.isNaN()
            ) {
                constraints.coerceHeight(intrinsicSize.height)
            } else {
                constraints.minHeight.toFloat()
            }
        }

        // Apply the content scale to the measured size.
        val scaledSize = calculateScaledSize(Size(width, height))
        // Only the minimums change, kept in range by constrainWidth and constrainHeight. Example:
        // fixed width 200, height 0..400, a 100x50 painter and ContentScale.Fit give scale min(2,
        // 8) = 2, so the minimums become 200 and 100.
        return constraints.copy(
            minWidth = constraints.constrainWidth(scaledSize.width.roundToInt()),
            minHeight = constraints.constrainHeight(scaledSize.height.roundToInt()),
        )
    }

    /**
     * Return the size of the painter after applying the layout's [ContentScale].
     */
    private fun calculateScaledSize(size: Size): Size {
        // Size.isEmpty is true when either side is zero or less, so a collapsed layout draws
        // nothing.
        if (size.isEmpty()) {
            return Size.Zero
        }

        val intrinsicSize = painter.intrinsicSize
        if (intrinsicSize == Size.Unspecified) {
            return size // Only return the size if there is no intrinsic size.
        }

        // Compute the ContentScale
        var w = intrinsicSize.width
        // A non-finite intrinsic side takes the target's side, so computeScaleFactor always
        // receives finite dimensions.
        if (w.isInfinite() || w.isNaN()) w = size.width
        var h = intrinsicSize.height
        if (h.isInfinite() || h.isNaN()) h = size.height
        val scaleFactor = contentScale.computeScaleFactor(Size(w, h), size)
        // A non-finite factor, as from a zero intrinsic side under Fit, falls back to the unscaled
        // target size.
        return if (scaleFactor.scaleX.isInfinite() || scaleFactor.scaleX.isNaN() ||
            scaleFactor.scaleY.isInfinite() ||
            scaleFactor.scaleY.isNaN()
        ) {
            size
        } else {
            scaleFactor * Size(w, h)
        }
    }
}
