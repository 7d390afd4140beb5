/*
 * TextView and View helpers that add paint flags, set a single compound drawable, bold or unbold
 * the whole text, and route click listeners through clickHelper.
 */
package app.resources

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.core.clickHelper

fun TextView.setFakeBold() {
    val textPaint = this.paint
    textPaint.flags = textPaint.flags or Paint.FAKE_BOLD_TEXT_FLAG
}

fun TextView.setTopDrawable(drawable: Drawable?) {
    drawable?.let {
        // setCompoundDrawables needs bounds, so they are set to the minimum size first. The call
        // replaces all four drawables and clears the other three, while a null drawable leaves
        // them untouched.
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        this.setCompoundDrawables(null, it, null, null)
    }
}

fun TextView.setStartDrawable(drawable: Drawable?) {
    drawable?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        this.setCompoundDrawables(it, null, null, null)
    }
}

fun TextView.setEndDrawable(drawable: Drawable?) {
    drawable?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        this.setCompoundDrawables(null, null, it, null)
    }
}

fun TextView.setStrikeThrough() {
    val textPaint = this.paint
    textPaint.flags = textPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * 给 TextView 设置加粗。
 */
fun TextView.setBold() {
    // Rebuilding from toString drops any spans the text already had.
    val spannable = SpannableString(this.text.toString())
    spannable.setSpan(
        StyleSpan(Typeface.BOLD),
        0,
        this.text.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    this.text = spannable
}

// 移除加粗
fun TextView.removeBold() {
    // The rebuild drops existing spans, so bold set by spans goes away. A bold typeface on the
    // view itself stays.
    val spannable = SpannableString(this.text.toString())
    spannable.setSpan(
        StyleSpan(Typeface.NORMAL),
        0,
        this.text.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    this.text = spannable
}

fun View.setClickListener(listener: View.OnClickListener) {
    clickHelper(listener)
}

/**
 * Adapts the lambda into a listener for clickHelper.
 */
fun View.setOnClick(listener: (View) -> Unit) {
    clickHelper { listener(it) }
}
