package oms.mmc.util

import android.icu.text.Transliterator
import android.os.Build

/** Chinese text in simplified characters (traditional ones converted), as the app's texts compare it. */
object TextConverter {

    private val toSimplified: Transliterator? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) runCatching { Transliterator.getInstance("Traditional-Simplified") }.getOrNull()
        else null
    }

    @JvmStatic
    fun convert(text: String?): String {
        val value = text ?: return ""
        return toSimplified?.transliterate(value) ?: value
    }
}
