package lib.core.module.base.common.util

import java.util.Locale

object AppConfigUtils {
    /** Whether the device's language is Chinese in its simplified script (zh-Hans, or zh in CN/SG without a script). */
    @JvmStatic
    fun isSimplifiedChinese(): Boolean {
        val locale = Locale.getDefault()
        if (locale.language != "zh") return false
        if (locale.script.isNotEmpty()) return locale.script == "Hans"
        return locale.country.isEmpty() || locale.country == "CN" || locale.country == "SG"
    }
}
