/*
 * Turns a text view into a clickable button that signals state through text color alone. The
 * normal, pressed and disabled colors are read from CTextButton style attributes, falling back to
 * preset color resources. A touch listener switches between pressed and normal colors, and
 * setEnabled switches between normal and disabled colors.
 */
package com.velviria.chatroom.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.velviria.chatroom.R

@StabilityInferred(parameters = 0)
class CTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * These start at 0 and hold real colors only after init has read the styled attributes.
     */
    private var normalTextColor = 0
    private var pressedTextColor = 0
    private var disabledTextColor = 0

    /**
     * It is created lazily on first use in setupTouch, after the colors are set.
     */
    private val touchListener by lazy {
        OnTouchListener { v: View, event: MotionEvent ->
            if (!isEnabled) {
                return@OnTouchListener false
            }
            // ACTION_MOVE is not handled, so a finger dragged off the view keeps the pressed color
            // until UP or CANCEL.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setTextColor(pressedTextColor)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    setTextColor(normalTextColor)
                }
            }
            false // Always return false to preserve the default click action.
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CTextButton, defStyle, 0
        )
        normalTextColor = typedArray.getColor(
            R.styleable.CTextButton_ctb_normal_text_color,
            ContextCompat.getColor(context, R.color.c_333333)
        )
        pressedTextColor = typedArray.getColor(
            R.styleable.CTextButton_ctb_pressed_text_color,
            ContextCompat.getColor(context, R.color.c_666666)
        )
        disabledTextColor = typedArray.getColor(
            R.styleable.CTextButton_ctb_disabled_text_color,
            ContextCompat.getColor(context, R.color.c_999999)
        )
        // The attributes are recycled before setupTouch runs, and every needed value is already
        // copied into fields.
        typedArray.recycle()

        setupTouch()
    }

    private fun setupTouch() {
        // Make the view clickable.
        isClickable = true

        // Reset the TextView to the color matching its enabled state
        setTextColor(if (isEnabled) normalTextColor else disabledTextColor)

        // Set touch listener to handle visual feedback
        setOnTouchListener(touchListener)
    }

    override fun setEnabled(enabled: Boolean) {
        // The color is set before super.setEnabled. Re-enabling restores the normal color, not the
        // pressed color.
        if (enabled) {
            setTextColor(normalTextColor)
        } else {
            setTextColor(disabledTextColor)
        }

        super.setEnabled(enabled)
    }
}
