/*
 * Keeps a numeric ruler value from 0 to 50000 and moves the list in step with it, reporting each
 * accepted change to one ValueChangedListener as the value plus its toCm() result. increaseValue
 * and decreaseValue step by 10 and scroll one scaleSpacing(). setValue scrolls by the matching
 * distance, while updateValue and setDefault only set and report. Out-of-range input shows a toast
 * and leaves the value as it was.
 */
package com.wz.platform.compass.modules.lubanruler.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.wz.platform.compass.R

import toast.ToastUtils

import app.ruler.RulerScale
import app.ruler.RulerScale.toCm

class LuBanRulerRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {
    /**
     * Set by onScrollStateChanged; while it is true, increaseValue and decreaseValue return at
     * once, so taps during a fling or drag do nothing.
     */
    private var scrolling = false
    private var valueListener: ValueChangedListener? = null
    private var currentValue = 0.0
    private var minValue = 0.0
    private val maxValue = 50000.0

    var lock: Boolean = false

    interface ValueChangedListener {
        fun onValueChanged(value: Double, scaleCount: Double)
    }

    fun setOnValueChangedListener(listener: ValueChangedListener?) {
        valueListener = listener
    }

    //  增加数值（滑动）
    fun increaseValue() {
        if (scrolling) {
            return
        }

        // A step is allowed only while the result stays within maxValue. At 49990 the value goes
        // to 50000; at 50000 or 49995 the toast shows instead.
        if (currentValue <= maxValue - 10.0) {
            currentValue += 10.0
            if (valueListener != null) {
                valueListener!!.onValueChanged(currentValue, currentValue.toCm())
                // Scrolling sits inside the listener check, so with no listener the value still
                // moves but the list stays put. One step of 10 equals one scaleSpacing() of
                // scroll.
                val offsetCount: Int = RulerScale.scaleSpacing()
                this.smoothScrollBy(offsetCount, 0)
            }
        } else {
            ToastUtils.show(
                context,
                context.getString(R.string.lubanchi_cannot_up)
            )
        }
    }


    //  减少数值（滑动）
    fun decreaseValue() {
        if (scrolling) {
            return
        }
        // The value stops at zero: 10 becomes 0, while 5 shows the toast and stays unchanged.
        if (currentValue >= 10.0) {
            currentValue -= 10.0
            if (valueListener != null) {
                valueListener!!.onValueChanged(currentValue, currentValue.toCm())
                val offsetCount: Int = RulerScale.scaleSpacing()
                this.smoothScrollBy(-offsetCount, 0)
            }
        } else {
            ToastUtils.show(
                context,
                context.getString(R.string.lubanchi_cannot_smaller_value)
            )
        }
    }

    fun updateValue(value: Double) {
        if ((minValue > maxValue)
            || (value < minValue) || (value > maxValue)
        ) {
            ToastUtils.show(
                context,
                context.getString(R.string.lubanchi_cannot_up)
            )
            return
        }

        currentValue = value
        if (valueListener != null) {
            valueListener!!.onValueChanged(currentValue, currentValue.toCm())
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // Any state other than idle counts as scrolling.
        scrolling = state != SCROLL_STATE_IDLE
    }

    /**
     * Returning true while locked consumes the event, so finger drags never reach RecyclerView's
     * own scrolling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (!lock) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }


    fun setDefault(value: Double) {
        if (minValue > maxValue || value < minValue || value > maxValue) {
            ToastUtils.show(
                context,
                "输入数值过大，最大不能超过5000cm"
            )
            return
        }
        currentValue = value
        if (valueListener != null) {
            valueListener!!.onValueChanged(currentValue, currentValue.toCm())
        }
    }

    // 普通滑动
    fun setValue(value: Double) {
        if (value < minValue || value > maxValue) {
            ToastUtils.show(
                context,
                context.getString(R.string.lubanchi_cannot_up)
            )
            return
        }
        val old = currentValue
        currentValue = value
        if (valueListener != null) {
            valueListener!!.onValueChanged(currentValue, currentValue.toCm())
            // Scroll distance scales with the change. From 100 to 135, diff is 3.5, which is
            // multiplied by scaleSpacing(); toInt() then cuts the fraction toward zero.
            val diff: Double = (currentValue - old) / 10
            var offsetCount: Double = diff * RulerScale.scaleSpacing()
            // 带动画控制
            this.smoothScrollBy(offsetCount.toInt(), 0)
        }
    }

}
