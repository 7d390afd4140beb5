package util

import android.view.View
import rootview.RootViewHelper

/**
 * Adapts a page's view tree to the screen: the root keeps clear of the system bars.
 */
object ViewAdaptUtil {

    @JvmStatic
    fun adapt(root: View) {
        RootViewHelper.setup(root)
    }
}
