/*
 * Keeps one shared Context in an eagerly built instance; reading it before assignment throws.
 */
package app.elrevan.util

import android.content.Context

/**
 * 应用级 Context holder (singleton).
 */
class ContextHolder {
    lateinit var context: Context

    companion object {
        private val INSTANCE = ContextHolder()

        @JvmStatic
        fun getInstance(): ContextHolder = INSTANCE
    }
}
