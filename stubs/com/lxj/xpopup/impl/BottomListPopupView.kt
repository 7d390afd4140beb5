// Stand-in for XPopup (com.lxj.xpopup, not served): a bottom sheet listing texts under a title;
// picking one reports it and closes the sheet. The checked row is drawn in the accent colour.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

open class BottomListPopupView(context: Context, bindLayoutId: Int, bindItemLayoutId: Int) : BottomPopupView(context) {
    private val rows = ListRows(context, bindItemLayoutId)
    private var title: CharSequence? = null

    fun setStringData(title: CharSequence?, data: Array<String>, iconIds: IntArray?): BottomListPopupView {
        this.title = title
        rows.data = data
        rows.icons = iconIds
        return this
    }

    fun setOnSelectListener(listener: OnSelectListener?): BottomListPopupView {
        rows.listener = listener
        return this
    }

    fun setCheckedPosition(position: Int): BottomListPopupView {
        rows.checked = position
        return this
    }

    private val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    override fun addInnerContent() {
        bottomPopupContainer.addView(column)
    }

    /** The rows are made here, so subclasses set the data before calling super.onCreate(). */
    override fun onCreate() {
        super.onCreate()
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        if (!title.isNullOrEmpty()) column.addView(TextView(context).apply { text = title; textSize = 16f; setTextColor(Color.BLACK); setPadding(pad, pad, pad, pad) })
        rows.fill(column) { dismiss() }
    }
}
