package tools

import com.wz.platform.base.util.PreferenceUtils

/** The compass pages' settings kept between runs: whether the cross lines (天心十道) show. */
class CompassSettings private constructor() {

    fun isShowLine(): Boolean = PreferenceUtils.getBoolean(KEY_SHOW_LINE, false)

    fun setShowLine(show: Boolean) = PreferenceUtils.putBoolean(KEY_SHOW_LINE, show)

    companion object {
        private const val KEY_SHOW_LINE = "compass_show_sky_ten_line"
        private val INSTANCE by lazy { CompassSettings() }

        @JvmStatic
        fun getInstance(): CompassSettings = INSTANCE
    }
}
