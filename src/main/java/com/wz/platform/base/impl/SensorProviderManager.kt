package com.wz.platform.base.impl

import androidx.fragment.app.FragmentActivity
import go.ComposableItemFunction

/**
 * Where web pages get compass readings from: the compass module registers its handler at start
 * (CompassLauncher.init); until then there is no provider.
 */
class SensorProviderManager private constructor() {

    companion object {
        private val INSTANCE by lazy { SensorProviderManager() }

        @JvmStatic
        fun getInstance(): SensorProviderManager = INSTANCE
    }

    @Volatile
    private var provider: SensorInfoProvider? = null

    /** [handler] starts the compass for an activity and reports azimuth, pitch and roll to its callback. */
    fun setCompassHandler(handler: (FragmentActivity, ComposableItemFunction<Float, Float, Float, Unit>) -> Unit) {
        provider = object : SensorInfoProvider {
            override fun registerSensorListener(
                activity: FragmentActivity,
                callback: ComposableItemFunction<Float, Float, Float, Unit>
            ) = handler(activity, callback)
        }
    }

    fun getSensorInfoProvider(): SensorInfoProvider? = provider
}
