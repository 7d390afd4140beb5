package oms.mmc.util

import android.content.Context
import app.config.AppConfigHolder

/**
 * This install as the backend knows it before a login: the visitor (and anonymous user) id is the
 * install's unique id, the device id the system's (see [DeviceId]).
 */
class DeviceInfo private constructor() {
    companion object {
        private val instance = DeviceInfo()

        @JvmStatic
        fun getInstance(): DeviceInfo = instance
    }

    fun getDeviceId(context: Context): String = DeviceId.getDeviceId(context)

    fun getVisitorId(context: Context): String = DeviceId.getUniqueId(context)

    fun getUserId(context: Context): String = DeviceId.getUniqueId(context)

    fun getProductId(context: Context): String = AppConfigHolder.instance.appConfig.getProductId()
}
