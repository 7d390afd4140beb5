package oms.mmc.fu.utils

import android.content.Context

/** The amulet module's flags on the device; a flag never set reads true (e.g. "show the introduction"). */
object PreferenceHelper {
    private const val PREFS = "fy_amulet"

    fun getBoolean(context: Context, key: String): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, true)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
