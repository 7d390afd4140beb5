package com.velviria.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** The five stars a user gives a teacher, in whole stars; the listener hears each score the user picks. */
class EvaluateRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.ratingBarStyle
) : AppCompatRatingBar(context, attrs, defStyleAttr) {
    init {
        numStars = 5
        stepSize = 1f
    }

    fun setOnRatingClickListener(listener: (Float) -> Unit) {
        setOnRatingBarChangeListener { _, rating, fromUser -> if (fromUser) listener(rating) }
    }
}
