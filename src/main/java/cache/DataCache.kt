package cache

import android.content.Context
import android.content.SharedPreferences

/**
 * The answers the app keeps on the device for the chosen person's pages; cleared when another
 * person is chosen, so no page shows the last person's data.
 */
class DataCache private constructor(private val prefs: SharedPreferences) {

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): DataCache =
            DataCache(context.getSharedPreferences("data_cache", Context.MODE_PRIVATE))
    }
}

/** The answers a module ("bazi", ...) keeps for the chosen person; cleared by module. */
class ModuleCache private constructor(private val context: Context) {

    fun clear(module: String) {
        context.getSharedPreferences("module_cache_$module", Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ModuleCache = ModuleCache(context.applicationContext)
    }
}
