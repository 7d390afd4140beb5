package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** A five-star score, shown only (not editable). */
class LingjiRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.ratingBarStyleSmall
) : AppCompatRatingBar(context, attrs, defStyleAttr) {
    init {
        numStars = 5
        stepSize = 0.1f
        setIsIndicator(true)
    }
}
