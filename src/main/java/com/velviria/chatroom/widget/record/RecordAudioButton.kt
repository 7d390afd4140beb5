package com.velviria.chatroom.widget.record

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.velviria.chatroom.R

/**
 * Hold-to-talk button of the chat room: pressing starts a recording, sliding up out of the button
 * pauses it (released there, it is dropped), sliding back continues it, releasing sends it.
 */
class RecordAudioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnVoiceButtonCallBack {
        fun onStartRecord()
        fun onFinishRecord()
        fun onContinueRecord()
        fun onPauseRecord()
    }

    private var callBack: OnVoiceButtonCallBack? = null
    private var outside = false

    init {
        gravity = Gravity.CENTER
        setText(R.string.chat_hold_to_talk)
    }

    fun setOnVoiceButtonCallBack(callBack: OnVoiceButtonCallBack) {
        this.callBack = callBack
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                outside = false
                setText(R.string.chat_release_to_send)
                callBack?.onStartRecord()
            }
            MotionEvent.ACTION_MOVE -> {
                val out = event.y < 0
                if (out != outside) {
                    outside = out
                    if (out) {
                        setText(R.string.chat_release_to_cancel)
                        callBack?.onPauseRecord()
                    } else {
                        setText(R.string.chat_release_to_send)
                        callBack?.onContinueRecord()
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setText(R.string.chat_hold_to_talk)
                callBack?.onFinishRecord()
            }
        }
        return true
    }
}
