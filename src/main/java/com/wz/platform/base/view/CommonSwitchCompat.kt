package com.wz.platform.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/**
 * The app's on/off switch. Its [OnSwitchChangeListener] hears the user's taps only: a state set by
 * code ([setChecked], e.g. a value read from the server) is shown without being reported back.
 */
open class CommonSwitchCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwitchCompat(context, attrs) {

    /** Told when the user turns the switch on or off. */
    interface OnSwitchChangeListener {
        fun onSwitchChanged(v: CompoundButton, isChecked: Boolean) {}
    }

    private var switchListener: OnSwitchChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnSwitchChangeListener?) {
        switchListener = listener
    }

    /** The form of the archive input: told of the user's taps as [OnSwitchChangeListener] is. */
    interface OnSwitchCheckedListener {
        fun onSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean)
    }

    fun setOnCheckedChangeListener(listener: OnSwitchCheckedListener?) {
        switchListener = listener?.let { l ->
            object : OnSwitchChangeListener {
                override fun onSwitchChanged(v: CompoundButton, isChecked: Boolean) = l.onSwitchChanged(v, isChecked)
            }
        }
    }

    override fun toggle() {
        super.toggle()
        switchListener?.onSwitchChanged(this, isChecked)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val wasChecked = isChecked
        val handled = super.onTouchEvent(ev)
        if (isChecked != wasChecked) {
            switchListener?.onSwitchChanged(this, isChecked)
        }
        return handled
    }
}
