package oms.mmc.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Lets a top bar reach under the status bar: paints it [color] and moves its content below the
 * status bar (by padding, plus [marginDp] above the bar).
 */
fun View?.applyStatusBarInsets(color: Int, marginDp: Int = 0) {
    val view = this ?: return
    view.setBackgroundColor(color)
    val top = view.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        v.setPadding(v.paddingLeft, top + bar, v.paddingRight, v.paddingBottom)
        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = (marginDp * v.resources.displayMetrics.density).toInt()
            v.layoutParams = it
        }
        insets
    }
    ViewCompat.requestApplyInsets(view)
}
