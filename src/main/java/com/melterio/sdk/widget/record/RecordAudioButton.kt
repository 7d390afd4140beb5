package com.melterio.sdk.widget.record

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.melterio.sdk.R

/**
 * Hold to talk: pressing starts a recording, lifting finishes it; sliding up out of the button
 * and lifting there cancels it, sliding back in continues it.
 */
class RecordAudioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnVoiceButtonCallBack {
        fun onStartRecord()
        fun onFinishRecord()
        fun onCancelRecord()
        fun onContinueRecord()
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
                    if (out) setText(R.string.chat_release_to_cancel) else {
                        setText(R.string.chat_release_to_send)
                        callBack?.onContinueRecord()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                setText(R.string.chat_hold_to_talk)
                if (outside) callBack?.onCancelRecord() else callBack?.onFinishRecord()
            }
            MotionEvent.ACTION_CANCEL -> {
                setText(R.string.chat_hold_to_talk)
                callBack?.onCancelRecord()
            }
        }
        return true
    }
}
