package com.velviria.elrevan.professionalpanlib.config

import android.content.Context
import appcontext.AppContextProvider

/** The professional chart module's display options, kept on the device. */
object ProConfig {

    private val prefs
        get() = AppContextProvider.instance.context.getSharedPreferences("pro_config", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
}
