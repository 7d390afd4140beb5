package oms.mmc.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * Ids of this install: the device id is the system's ANDROID_ID (or, without one, the unique id);
 * the unique id is made once and kept in the app's preferences.
 */
object DeviceId {
    private const val PREFS = "oms_mmc_device_id"

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (id.isNullOrEmpty()) getUniqueId(context) else id
    }

    @JvmStatic
    fun getUniqueId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString("unique_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("unique_id", it).apply()
        }
    }
}
