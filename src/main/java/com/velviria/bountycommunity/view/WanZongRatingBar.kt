package com.velviria.bountycommunity.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** The community's five-star score (shown, not set by the user), in half stars. */
class WanZongRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.ratingBarStyleSmall
) : AppCompatRatingBar(context, attrs, defStyleAttr) {
    init {
        numStars = 5
        stepSize = 0.5f
        setIsIndicator(true)
    }
}
