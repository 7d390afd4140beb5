package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melterio.sdk.R

/**
 * Covers a list or page while it loads, when loading failed, or when there is nothing to show;
 * hidden while the content shows.
 */
class StatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context)
    private val message = TextView(context)

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        message.gravity = Gravity.CENTER
        addView(message, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    fun hideLoading() {
        if (progress.visibility == View.VISIBLE) showContent()
    }

    fun showError() {
        show(R.string.chat_status_error)
    }

    fun showEmpty() {
        show(R.string.chat_status_empty)
    }

    fun showContent() {
        visibility = View.GONE
    }

    private fun show(text: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        message.visibility = View.VISIBLE
        message.setText(text)
    }
}
