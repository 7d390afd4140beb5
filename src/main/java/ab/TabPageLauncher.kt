package ab

import android.app.Activity
import com.wz.platform.home.util.HomeIntentHelper

/**
 * Opens the home page at one of its tabs (in the order of the home navigation).
 */
object TabPageLauncher {
    private val tabNames = listOf("index", "service", "tools", "message", "mine")

    /** An index outside the tabs opens nothing. */
    fun openTab(activity: Activity, tab: Int) {
        tabNames.getOrNull(tab)?.let { HomeIntentHelper.goMainTab(activity, it) }
    }

    /** The service tab, the one after the first. */
    fun openSub(activity: Activity) = openTab(activity, 1)

    fun openDefault(activity: Activity) = openTab(activity, 0)
}
