package com.velviria.chatroom.widget.record

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The sound-wave icon of a voice message; it animates while the message plays. */
class VoiceImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun startVoiceAnim() {
        (drawable as? AnimationDrawable)?.start()
    }
}
