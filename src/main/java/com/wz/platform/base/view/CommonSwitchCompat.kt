package com.wz.platform.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/** The app's switch: reports a change through [OnSwitchCheckedListener]. */
class CommonSwitchCompat @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    interface OnSwitchCheckedListener {
        fun onSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean)
    }

    fun setOnCheckedChangeListener(listener: OnSwitchCheckedListener?) {
        setOnCheckedChangeListener { buttonView, isChecked -> listener?.onSwitchChanged(buttonView, isChecked) }
    }
}
