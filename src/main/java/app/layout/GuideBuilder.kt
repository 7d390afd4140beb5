package app.layout

import android.view.View
import com.wz.showcaseview.shape.RoundRectShape
import com.wz.showcaseview.shape.Shape

/**
 * One step of a guided tour (com.wz.showcaseview.ShowcaseView): the view to point at, the layout
 * shown beside it with its next button, the shape cut out round the target, where the layout goes
 * (gravities, then offsets in pixels), how dark the rest of the screen is, and how far the cut-out
 * reaches past the target.
 */
class GuideBuilder private constructor(
    val target: View?,
    val layoutId: Int,
    val nextButtonId: Int,
    val shape: Shape,
    val gravities: List<Gravity>,
    val offsetX: Int,
    val offsetY: Int,
    val alpha: Float,
    val insets: Insets,
) {

    class Builder {
        private var target: View? = null
        private var layoutId = 0
        private var nextButtonId = View.NO_ID
        private var shape: Shape = RoundRectShape()
        private var gravities: List<Gravity> = listOf(Gravity.Auto)
        private var offsetX = 0
        private var offsetY = 0
        private var alpha = 0.7f
        private var insets = Insets()

        fun target(view: View?) = apply { target = view }
        fun layout(layoutId: Int) = apply { this.layoutId = layoutId }
        fun nextButtonId(id: Int) = apply { nextButtonId = id }
        fun shape(shape: Shape) = apply { this.shape = shape }
        fun gravities(gravities: List<Gravity>) = apply { this.gravities = gravities }
        fun offsetX(px: Int) = apply { offsetX = px }
        fun offsetY(px: Int) = apply { offsetY = px }
        fun alpha(alpha: Float) = apply { this.alpha = alpha }
        fun insets(insets: Insets) = apply { this.insets = insets }

        fun build() = GuideBuilder(target, layoutId, nextButtonId, shape, gravities, offsetX, offsetY, alpha, insets)
    }
}
