// Stand-in for XPopup (com.lxj.xpopup, not served): a list of texts next to an anchor view; picking
// one reports it and closes the list.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

open class AttachListPopupView(context: Context, bindLayoutId: Int, bindItemLayoutId: Int) : AttachPopupView(context) {
    private val rows = ListRows(context, bindItemLayoutId)

    fun setStringData(data: Array<String>, iconIds: IntArray?): AttachListPopupView {
        rows.data = data
        rows.icons = iconIds
        return this
    }

    fun setOnSelectListener(listener: OnSelectListener?): AttachListPopupView {
        rows.listener = listener
        return this
    }

    private val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    override fun addInnerContent() {
        attachPopupContainer.addView(column)
    }

    /** The rows are made here, so subclasses set the data before calling super.onCreate(). */
    override fun onCreate() {
        super.onCreate()
        rows.fill(column) { dismiss() }
    }
}
