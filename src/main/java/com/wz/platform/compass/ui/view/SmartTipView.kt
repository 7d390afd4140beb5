package com.wz.platform.compass.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import calc.CompassCalc
import com.wz.platform.common.util.CompassSensorManager
import com.wz.platform.compass.R
import compass.CompassRepository

/**
 * 智能提示 on a compass: the mountain the heading points at, with its reading once the smart
 * reading (intelligent_disk_reading) is paid for; until then a tap asks to buy it.
 */
class SmartTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var goPay: (() -> Unit)? = null
    private var degree = 0f

    init {
        setOnClickListener { if (!CompassRepository.getInstance().isUnlocked()) goPay?.invoke() }
        refresh()
    }

    fun bindSensor(activity: FragmentActivity, sensorManager: CompassSensorManager) {
        sensorManager.addOrientationListener { azimuth, _, _ ->
            degree = azimuth
            refresh()
        }
    }

    fun setGoPaySmartTipCallback(callback: () -> Unit) {
        goPay = callback
    }

    fun refresh() {
        val mountain = CompassCalc.getMountain(degree)
        text = if (CompassRepository.getInstance().isUnlocked()) {
            context.getString(R.string.shijing_smart_tip, CompassCalc.getZuoXiang(degree))
        } else {
            context.getString(R.string.shijing_smart_tip_locked, mountain)
        }
    }
}
