package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.freddy.kulakeyboard.library.Panel

/** The expression panel below the input bar; the SDK's chat offers no expressions, so it stays empty. */
class CExpressionPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Panel {

    init {
        visibility = View.GONE
    }

    override fun reset() {
        visibility = View.GONE
    }

    override fun getPanelHeight(): Int = height
}
