package util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import appcontext.AppContextProvider

/**
 * Named key-value stores kept on the device, read and written by key and type. An empty name is the
 * default store. Each store is a SharedPreferences file (MMKV, which the stores were written for,
 * keeps its data through a native library that the JVM host cannot load).
 */
object KeyValueStore {
    private const val DEFAULT_NAME = "key_value_store_default"

    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun open(name: String): Store {
        val ctx = context ?: AppContextProvider.instance.context
        return Store(ctx.getSharedPreferences(name.ifEmpty { DEFAULT_NAME }, Context.MODE_PRIVATE))
    }

    /** Removes the key from the default store. */
    @JvmStatic
    fun remove(key: String) {
        open("").remove(key)
    }

    class Store internal constructor(private val prefs: SharedPreferences) {
        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
        fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
        fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
        fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)
        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
        fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
        fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
        fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)
        fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
        fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

        /** Kept as the double's bits. */
        fun putDouble(key: String, value: Double) = prefs.edit().putLong(key, value.toRawBits()).apply()
        fun getDouble(key: String, defaultValue: Double): Double =
            if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0L)) else defaultValue

        /** Kept as Base64 text. */
        fun putBytes(key: String, value: ByteArray) =
            prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply()
        fun getBytes(key: String, defaultValue: ByteArray?): ByteArray? =
            prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

        fun remove(key: String) = prefs.edit().remove(key).apply()
    }
}
