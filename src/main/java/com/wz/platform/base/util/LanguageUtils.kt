package com.wz.platform.base.util

import java.util.Locale

/**
 * The app's language as an index: 0 simplified Chinese, 1 Hong Kong, 2 Taiwan, 3 Malaysia,
 * 4 Singapore, 5 Indonesia, 6 any other; read from the device's locale when the app starts.
 */
object LanguageUtils {

    @JvmField
    var currentLanguage: Int = languageOf(Locale.getDefault())

    @JvmStatic
    fun languageOf(locale: Locale): Int = when {
        locale.language == "zh" && locale.country == "HK" -> 1
        locale.language == "zh" && (locale.country == "TW" || locale.script == "Hant") -> 2
        locale.language == "ms" -> 3
        locale.language == "zh" && locale.country == "SG" -> 4
        locale.language == "in" || locale.language == "id" -> 5
        locale.language == "zh" -> 0
        else -> 6
    }
}
