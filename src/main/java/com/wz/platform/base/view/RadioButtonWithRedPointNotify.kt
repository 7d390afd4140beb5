package com.wz.platform.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * 底部导航的 Tab 按钮：可在右上角显示一个红点，提示有未读消息。
 */
class RadioButtonWithRedPointNotify @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.radioButtonStyle,
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val radius = 4 * resources.displayMetrics.density

    /** 红点是否显示 */
    var isRedPointShown = false
        private set

    fun setRedPointShowStatus(show: Boolean) {
        if (isRedPointShown != show) {
            isRedPointShown = show
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isRedPointShown) {
            // Just right of the centred top icon, near the top edge.
            canvas.drawCircle(width / 2f + 14 * resources.displayMetrics.density, radius * 2, radius, paint)
        }
    }
}
