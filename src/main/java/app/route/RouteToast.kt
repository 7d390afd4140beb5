/*
 * Shows a "no route matched" toast naming the path and group, only when ARouterHolder reports
 * debug mode. The toast is posted to the UI thread, so callers may invoke this from any thread.
 */
package app.route

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import router.ARouterHolder

fun showNoRouteToast(activity: FragmentActivity, path: String?, group: String?) {
    // Outside debug mode a missing route produces no visible feedback here.
    if (ARouterHolder.isDebug()) {
        activity.runOnUiThread { showToast(activity, path, group) }
    }
}

private fun showToast(activity: FragmentActivity, path: String?, group: String?) {
    Toast.makeText(activity, "There's no route matched!\nPath = [$path]\nGroup = [$group]", Toast.LENGTH_LONG).show()
}

/** The callers' object form of [showNoRouteToast]. */
object RouteToast {
    fun showLost(activity: FragmentActivity, path: String?, group: String?) = showNoRouteToast(activity, path, group)
}
