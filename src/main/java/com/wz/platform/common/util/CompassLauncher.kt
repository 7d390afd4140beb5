/*
 * Installs a compass handler on SensorProviderManager, so init must run before that handler is
 * used. Each request creates a CompassSensorManager, forwards its orientation updates to the given
 * callback, and attaches it to the activity's lifecycle. That lifecycle then drives sensor setup,
 * registration and release.
 */
package com.wz.platform.common.util

import androidx.fragment.app.FragmentActivity
import com.wz.platform.base.impl.SensorProviderManager
import go.ComposableItemFunction

object CompassLauncher {

    fun init() {
        SensorProviderManager.getInstance().setCompassHandler { activity, callback ->
            startCompass(activity, callback)
        }
    }

    private fun startCompass(activity: FragmentActivity, callback: ComposableItemFunction<Float, Float, Float, Unit>) {
        val sensorManager: BaseCompassSensorManager = CompassSensorManager(activity)
        sensorManager.addOrientationListener { azimuth, pitch, roll ->
            dispatchOrientation(callback,azimuth, pitch, roll)
        }
        // Lifecycle replays the events up to the current state, so an already-resumed activity
        // still gets onCreate and onResume.
        activity.lifecycle.addObserver(sensorManager)
    }

    private fun dispatchOrientation(
        callback: ComposableItemFunction<Float, Float, Float, Unit>,
        azimuth: Float,
        pitch: Float,
        roll: Float
    ) {
        callback.invoke(azimuth, pitch, roll)
    }
}
