package oms.mmc.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** The birth-time picker ([LunarDateTimeView]) in a popup window; a chosen date closes it. */
class LunarDateTimePopup(context: Context, private val listener: LunarDateTimeView.OnDateSetListener?) : PopupWindow(context) {

    val dateTimeView = LunarDateTimeView(context)

    init {
        contentView = dateTimeView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dateTimeView.listener = LunarDateTimeView.OnDateSetListener { view, type, year, month, day, hour, min, text, unknown ->
            dismiss()
            listener?.onDateSet(view, type, year, month, day, hour, min, text, unknown)
        }
    }

    /** Shows the picker over [parent] at [gravity] (offset [x], [y]). */
    fun show(parent: View, gravity: Int, x: Int, y: Int) {
        showAtLocation(parent, gravity, x, y)
    }

    /** The picker's tabs, as [LunarDateTimeView.setTabFlags]. */
    fun setStyleFlags(flags: Long) {
        dateTimeView.setTabFlags(flags)
    }

    fun setUnknownTimeEnabled(enabled: Boolean) {
        dateTimeView.setUnknownTimeEnabled(enabled)
    }

    /** Shows the picker of [type] over [parent] at [gravity] (offset [x], [y]). */
    fun show(parent: View, gravity: Int, x: Int, y: Int, type: Int) {
        dateTimeView.setType(type)
        showAtLocation(parent, gravity, x, y)
    }

    /** Shows the picker of [type] at the bottom of [parent]. */
    fun show(parent: View, type: Int) {
        dateTimeView.setType(type)
        showAtLocation(parent, android.view.Gravity.BOTTOM, 0, 0)
    }
}
