package com.wz.platform.base.util

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextProvider

/**
 * The app's default key-value store (one SharedPreferences file), read and written by key; stores of
 * the parts (GuidePreferences, ArchivePrefs, ...) extend it and read and write the same file.
 */
open class PreferenceUtils {

    companion object {

        private const val NAME = "wz_platform_prefs"

        private fun prefs(): SharedPreferences =
            AppContextProvider.instance.context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

        @JvmStatic
        fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

        @JvmStatic
        fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)

        @JvmStatic
        fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

        @JvmStatic
        fun getLong(key: String, defValue: Long): Long = prefs().getLong(key, defValue)

        @JvmStatic
        fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

        @JvmStatic
        fun getFloat(key: String, defValue: Float): Float = prefs().getFloat(key, defValue)

        @JvmStatic
        fun putFloat(key: String, value: Float) = prefs().edit().putFloat(key, value).apply()

        @JvmStatic
        fun getString(key: String, defValue: String): String = prefs().getString(key, defValue) ?: defValue

        @JvmStatic
        fun putString(key: String, value: String) = prefs().edit().putString(key, value).apply()
    }
}
