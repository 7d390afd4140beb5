/*
 * Span helpers style the first match of a substring. Resource and unit helpers resolve through the
 * app-wide context from AppContextProvider instead of taking a Context.
 */
package app.resources

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import androidx.core.content.ContextCompat
import appcontext.AppContextProvider

fun SpannableString.applyCustomColorSpan(
    text: String,
    color: Int,
): SpannableString {
    // Only the first occurrence is styled, and if the text is absent the string is returned
    // unchanged. For "Pay now" and "now", start is 4 and end is 7.
    val start = this.toString().indexOf(text)
    if (start == -1) return this

    val end = start + text.length
    setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Returns the same instance so span calls can be chained.
    return this
}

fun SpannableString.setClickSpan(
    text: String,
    onClick: () -> Unit,
): SpannableString {
    // Same lookup as above; the click span keeps link styling without an underline.
    val start = this.toString().indexOf(text)
    if (start == -1) return this

    val end = start + text.length
    setSpan(NoUnderlineClickSpan(onClick), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.setForegroundColorSpan(
    text: String,
    color: Int,
): SpannableString {
    // Same body as applyCustomColorSpan.
    val start = this.toString().indexOf(text)
    if (start == -1) return this

    val end = start + text.length
    setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.setStyleSpan(
    text: String,
    style: Int,
): SpannableString {
    // style is a Typeface style constant such as Typeface.BOLD, applied to the first match only.
    val start = this.toString().indexOf(text)
    if (start == -1) return this

    val end = start + text.length
    setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun getDrawable(resId: Int): Drawable? {
    return ContextCompat.getDrawable(AppContextProvider.instance.context, resId)
}

fun getColorStateList(resId: Int): ColorStateList? {
    return ContextCompat.getColorStateList(AppContextProvider.instance.context, resId)
}

fun getColor(resId: Int): Int {
    return ContextCompat.getColor(AppContextProvider.instance.context, resId)
}

fun getResString(
    resId: Int,
): String = AppContextProvider.instance.context.getString(resId)

fun getFormattedString(
    resId: Int,
    vararg formatArgs: Any?,
): String = AppContextProvider.instance.context.getString(resId, *formatArgs)

fun getStringArray(resId: Int): Array<out String> {
    return AppContextProvider.instance.context.resources.getStringArray(resId)
}

/**
 * Adds 0.5 but does not round, so 14 sp at a scale of 3 gives 42.5, not 42.
 */
fun spToPx(sp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        AppContextProvider.instance.context.resources.displayMetrics,
    ) + 0.5f
}

/**
 * Adding 0.5 before toInt rounds positive values to the nearest pixel: 3 dp at density 2.625 is
 * 7.875, plus 0.5 gives 8.375, which becomes 8. Negative values truncate toward zero instead.
 */
fun dipToPxInt(dip: Int): Int {
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip.toFloat(),
        AppContextProvider.instance.context.resources.displayMetrics,
    ) + 0.5f).toInt()
}

fun dipToPxFloat(dip: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip,
        AppContextProvider.instance.context.resources.displayMetrics,
    )
}

/**
 * Returns null when the resource cannot be decoded as a bitmap.
 */
fun decodeResource(resId: Int, opts: BitmapFactory.Options? = null): Bitmap? =
    BitmapFactory.decodeResource(AppContextProvider.instance.context.resources, resId, opts)
