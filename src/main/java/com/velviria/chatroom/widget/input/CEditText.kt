/*
 * Configures a single-line-class text field for sending chat messages. It uses a send action key,
 * vertical centering, 10dp padding, black 14sp text and wrapping up to three lines. It also keeps
 * the caret collapsed to one end of the text.
 */
package com.velviria.chatroom.widget.input

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.velviria.chatroom.R
import com.velviria.chatroom.util.DimenUtils

@StabilityInferred(parameters = 1)
class CEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {
    init {
        setupDefaults()
    }

    private fun setupDefaults() {
        imeOptions = EditorInfo.IME_ACTION_SEND
        setTextInputType()
        gravity = Gravity.CENTER_VERTICAL
        // 10dp转px
        val padding: Int = DimenUtils.dp2px(
            context, 10F
        )
        setPadding(padding, DimenUtils.dp2px(context, 10F), padding, padding)
        setTextColor(ContextCompat.getColor(context, R.color.c_000000))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        // Turning off horizontal scrolling lets long text wrap, which maxLines then caps at three
        // visible lines.
        setHorizontallyScrolling(false)
        maxLines = 3
    }

    fun setTextInputType() {
        inputType = InputType.TYPE_CLASS_TEXT
    }

    /**
     * While enabled and focused, any range selection collapses to a caret at its end. Otherwise
     * the caret is moved to the end of the text, and nothing changes when text is null.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (isEnabled && hasFocus() && hasFocusable()) {
            setSelection(selEnd)
        } else {
            if (text != null) {
                setSelection(text!!.length)
            }
        }
    }
}
