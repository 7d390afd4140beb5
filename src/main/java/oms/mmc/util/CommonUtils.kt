package oms.mmc.util

import android.content.Context

object CommonUtils {

    private const val PREFS = "oms_mmc_common"
    private const val KEY_DORROREL_TIP_OFF = "dorrorel_tip_off"

    /** Whether the user turned the compass-sensor tip off ("不再提示"); [default] until they chose. */
    @JvmStatic
    fun isEnabled(context: Context, default: Boolean): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DORROREL_TIP_OFF, default)

    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DORROREL_TIP_OFF, enabled).apply()
    }
}
