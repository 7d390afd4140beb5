/*
 * Declares the hook that registers, for an activity, a sensor listener that reports three float
 * values to the given callback.
 */
package com.wz.platform.base.impl

import androidx.fragment.app.FragmentActivity
import go.ComposableItemFunction

interface SensorInfoProvider {
    fun registerSensorListener(
        activity: FragmentActivity,
        callback: ComposableItemFunction<Float, Float, Float, Unit>
    )
}
