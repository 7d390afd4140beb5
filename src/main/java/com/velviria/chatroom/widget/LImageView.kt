/*
 * Keeps an image view's content inset by a fixed padding on all sides.
 */
package com.velviria.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class LImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    private val padding = 2

    override fun onFinishInflate() {
        super.onFinishInflate()
        // setPadding takes raw pixels, so this is 2 px, not dp. It is applied only when the view
        // is inflated from XML.
        setPadding(padding, padding, padding, padding)
    }
}
