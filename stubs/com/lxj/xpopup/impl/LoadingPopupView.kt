// Stand-in for XPopup (com.lxj.xpopup, not served): a centred spinner with an optional title. With a
// layout id, that layout's tv_title shows the title.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

open class LoadingPopupView(context: Context, private val bindLayoutId: Int) : CenterPopupView(context) {
    enum class Style { Spinner, ProgressBar }

    private var style = Style.Spinner
    private var title: CharSequence? = null
    private var titleView: TextView? = null

    fun setStyle(style: Style): LoadingPopupView {
        this.style = style
        return this
    }

    fun setTitle(title: CharSequence?): LoadingPopupView {
        this.title = title
        titleView?.let { applyTitle(it) }
        return this
    }

    private fun applyTitle(view: TextView) {
        view.text = title
        view.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun addInnerContent() {
        val body: View
        if (bindLayoutId != 0) {
            body = LayoutInflater.from(context).inflate(bindLayoutId, centerPopupContainer, false)
            titleView = body.findViewById(context.resources.getIdentifier("tv_title", "id", context.packageName))
        } else {
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            body = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                setBackgroundColor(0xCC333333.toInt())
                addView(ProgressBar(context))
                titleView = TextView(context).apply { setTextColor(Color.WHITE); setPadding(0, pad / 2, 0, 0) }
                addView(titleView)
            }
        }
        titleView?.let { applyTitle(it) }
        contentView = body
        centerPopupContainer.addView(body, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
