// Stand-in for XPopup (com.lxj.xpopup, not served): the rows of the list popups (bottom list and
// attach list): one row per text, with its icon when given; a row layout, when given, must hold
// tv_text (and iv_image for icons).
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.interfaces.OnSelectListener

internal class ListRows(private val context: Context, private val itemLayoutId: Int) {
    var data: Array<String> = emptyArray()
    var icons: IntArray? = null
    var checked = -1
    var listener: OnSelectListener? = null

    fun fill(column: LinearLayout, onPicked: () -> Unit) {
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        data.forEachIndexed { i, s ->
            val row: View
            val text: TextView
            if (itemLayoutId != 0) {
                row = LayoutInflater.from(context).inflate(itemLayoutId, column, false)
                text = row.findViewById<TextView>(id("tv_text"))!!
                val icon = icons?.getOrNull(i) ?: 0
                row.findViewById<ImageView?>(id("iv_image"))?.let { if (icon != 0) it.setImageResource(icon) else it.visibility = View.GONE }
            } else {
                text = TextView(context).apply { setPadding(pad, pad, pad, pad); textSize = 15f }
                row = text
            }
            text.text = s
            text.setTextColor(if (i == checked) Color.rgb(0xE0, 0x40, 0x30) else Color.DKGRAY)
            row.setOnClickListener {
                listener?.onSelect(i, s)
                onPicked()
            }
            column.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun id(name: String) = context.resources.getIdentifier(name, "id", context.packageName)
}
