package com.wz.platform.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button that shows its state: a dark veil while pressed, a light one while disabled.
 */
class MaskableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when {
            !isEnabled -> canvas.drawColor(Color.argb(140, 255, 255, 255))
            isPressed -> canvas.drawColor(Color.argb(70, 0, 0, 0))
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }
}
