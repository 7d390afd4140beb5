package statusbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import oms.mmc.fortunetelling.fate.elrevan.R

/**
 * The status bar's height, and views moved clear of it on pages drawn under the status bar (see
 * ActivityInitializer.setupWindow).
 */
object StatusBarUtil {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Pads [view] (a top bar) by the status bar's height, growing a fixed height to match. Done once per view. */
    @JvmStatic
    fun fitStatusBar(context: Context, view: View?) {
        view ?: return
        if (view.getTag(R.id.statusbar_fitted) == true) return
        view.setTag(R.id.statusbar_fitted, true)
        val height = getStatusBarHeight(context)
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += height
            view.layoutParams = params
        } else if (params is ViewGroup.MarginLayoutParams && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.topMargin += height
            view.layoutParams = params
            return
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
