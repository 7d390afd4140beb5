package com.velviria.bountycommunity.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** A one-line notice that scrolls its text sideways (a marquee) when it is longer than the view. */
open class MarqueeNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The scrolling text, held in [innerTextView]. */
    class MarqueeTextView(val innerTextView: TextView)

    var marqueeTextView: MarqueeTextView? = MarqueeTextView(TextView(context).apply {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        isSelected = true
    })

    var text: CharSequence?
        get() = marqueeTextView?.innerTextView?.text
        set(value) {
            marqueeTextView?.innerTextView?.text = value
        }

    init {
        marqueeTextView?.innerTextView?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }
}
