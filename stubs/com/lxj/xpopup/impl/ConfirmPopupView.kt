// Stand-in for XPopup (com.lxj.xpopup, not served): a centred title / content / cancel / confirm
// popup. With a layout id of 0 it builds its own views; with a layout, that layout must hold the ids
// tv_title, tv_content, tv_cancel and tv_confirm (as the library's own layout does). The views exist
// from construction, so callers may style them before showing.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

open class ConfirmPopupView(context: Context, bindLayoutId: Int) : CenterPopupView(context) {
    private val body: View
    lateinit var titleTextView: TextView
    lateinit var contentTextView: TextView
    lateinit var cancelTextView: TextView
    lateinit var confirmTextView: TextView
    private var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null

    init {
        if (bindLayoutId != 0) {
            body = LayoutInflater.from(context).inflate(bindLayoutId, centerPopupContainer, false)
            titleTextView = body.findViewById<TextView>(idOf("tv_title"))!!
            contentTextView = body.findViewById<TextView>(idOf("tv_content"))!!
            cancelTextView = body.findViewById<TextView>(idOf("tv_cancel"))!!
            confirmTextView = body.findViewById<TextView>(idOf("tv_confirm"))!!
        } else {
            val d = context.resources.displayMetrics.density
            val pad = (16 * d).toInt()
            val column = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(pad, pad, pad, pad)
                minimumWidth = (280 * d).toInt()
            }
            titleTextView = TextView(context).apply { textSize = 17f; setTextColor(Color.BLACK); gravity = Gravity.CENTER }
            contentTextView = TextView(context).apply { textSize = 15f; setTextColor(Color.DKGRAY); setPadding(0, pad, 0, pad) }
            val buttons = LinearLayout(context).apply { gravity = Gravity.END }
            cancelTextView = TextView(context).apply { text = "取消"; textSize = 15f; setTextColor(Color.GRAY); setPadding(pad, pad / 2, pad, pad / 2) }
            confirmTextView = TextView(context).apply { text = "确定"; textSize = 15f; setTextColor(Color.rgb(0xE0, 0x40, 0x30)); setPadding(pad, pad / 2, pad, pad / 2) }
            buttons.addView(cancelTextView)
            buttons.addView(confirmTextView)
            column.addView(titleTextView)
            column.addView(contentTextView)
            column.addView(buttons)
            body = column
        }
        cancelTextView.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
        confirmTextView.setOnClickListener {
            confirmListener?.onConfirm()
            if (info().autoDismiss) dismiss()
        }
    }

    private fun idOf(name: String) = context.resources.getIdentifier(name, "id", context.packageName)

    override fun addInnerContent() {
        contentView = body
        (body.parent as? ViewGroup)?.removeView(body)
        centerPopupContainer.addView(body, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Title, content and the hint of an input (unused here); an empty title hides the title. */
    fun setTitleContent(title: CharSequence?, content: CharSequence?, hint: CharSequence?): ConfirmPopupView {
        titleTextView.text = title
        titleTextView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentTextView.text = content
        return this
    }

    fun setConfirmText(text: CharSequence?): ConfirmPopupView {
        confirmTextView.text = text
        return this
    }

    fun setCancelText(text: CharSequence?): ConfirmPopupView {
        cancelTextView.text = text
        return this
    }

    fun setListener(confirm: OnConfirmListener?, cancel: OnCancelListener?): ConfirmPopupView {
        confirmListener = confirm
        cancelListener = cancel
        return this
    }
}
