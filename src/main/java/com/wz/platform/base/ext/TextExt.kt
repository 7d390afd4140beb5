package com.wz.platform.base.ext

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.text.HtmlCompat
import com.wz.platform.base.util.TypefaceUtil

/** Server text for display: escaped line breaks ("\\n") become line breaks. */
fun String?.toDisplayText(): String = orEmpty().replace("\\n", "\n")

/** List items as text, one per line. */
fun List<String>?.listToText(): String = orEmpty().joinToString("\n")

fun List<String>?.joinStrings(separator: String): String = orEmpty().joinToString(separator)

/** Server paragraphs for display: each as [String.toDisplayText], one per line. */
fun List<String>?.formatDec(): String = orEmpty().joinToString("\n") { it.toDisplayText() }

fun List<String>?.toDisplayText(): String = formatDec()

/** Server text with simple HTML markup (<b>, <font color>, <br>) as styled text. */
fun String?.toRichText(): Spanned = HtmlCompat.fromHtml(toDisplayText().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Styled text (bold, italic, colours) for Compose. */
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    val source = this@toAnnotatedString
    append(source.toString())
    source.getSpans(0, source.length, Any::class.java).forEach { span ->
        val start = source.getSpanStart(span)
        val end = source.getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            is ForegroundColorSpan -> addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
        }
    }
}

/** The app's font for Compose text: TypefaceUtil's default typeface, else the system font. */
fun appFontFamily(): FontFamily = TypefaceUtil.getDefaultTypeface()?.let { FontFamily(it) } ?: FontFamily.Default
