/*
 * HTML-to-styled-text conversion and null-check helpers.
 */
package app.resources

import android.text.Html
import android.text.Spanned

fun String.htmlToSpanned(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)!!

fun isNull(any: Any?): Boolean {
    return any == null
}

/**
 * Renamed for the JVM, where it would otherwise clash with the signature of isNull(Any?).
 */
@JvmName("isNullReceiver")
fun Any?.isNull(): Boolean = this == null

fun isNotNull(any: Any?): Boolean {
    return !isNull(any)
}
