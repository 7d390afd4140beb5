package com.wz.platform.compass.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The compass page's scroller; it can be told to leave touches to its children, so that dragging
 * or turning the dial does not scroll the page.
 */
class CompassScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs) {

    private var disallowIntercept = false

    fun setDisallowInterceptTouch(disallow: Boolean) {
        disallowIntercept = disallow
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !disallowIntercept && super.onInterceptTouchEvent(ev)
}
