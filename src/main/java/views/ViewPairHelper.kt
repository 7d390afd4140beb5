package views

import android.view.View

/** Runs a block on two views once both are there. */
object ViewPairHelper {
    /** Calls [block] with both views, or does nothing when either is null. */
    fun pair(first: View?, second: View?, block: (View, View) -> Unit) {
        if (first != null && second != null) block(first, second)
    }
}
