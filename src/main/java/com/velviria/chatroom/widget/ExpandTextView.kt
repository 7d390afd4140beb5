package com.velviria.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A service introduction that shows its first three lines; a tap shows all of it, another folds it
 * again. The owner is told of each change (to keep the state of a recycled row).
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var expanded = false

    fun setExpandText(text: CharSequence, expanded: Boolean, onExpandChanged: (Boolean) -> Unit) {
        this.text = text
        apply(expanded)
        setOnClickListener {
            apply(!this.expanded)
            onExpandChanged(this.expanded)
        }
    }

    private fun apply(expanded: Boolean) {
        this.expanded = expanded
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
