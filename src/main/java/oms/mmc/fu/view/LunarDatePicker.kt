package oms.mmc.fu.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import oms.mmc.widget.LunarDateTimeView

/** The wish editor's birthday picker: the app's lunar/solar date-and-hour wheels. */
class LunarDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val dateTimeView = LunarDateTimeView(context)

    init {
        addView(dateTimeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
