package rootview

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Keeps a page's root view clear of the system bars: the root takes the bars' insets as padding.
 */
object RootViewHelper {

    @JvmStatic
    fun setup(root: View?) {
        root ?: return
        root.fitsSystemWindows = true
        ViewCompat.requestApplyInsets(root)
    }
}
