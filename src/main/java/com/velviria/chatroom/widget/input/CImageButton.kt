package com.velviria.chatroom.widget.input

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An icon button of the chat's input bar (voice, keyboard, more, quick replies, reward). */
class CImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        isClickable = true
    }
}
