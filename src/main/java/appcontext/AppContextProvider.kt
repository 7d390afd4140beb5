package appcontext

import android.content.Context

/**
 * Holds the application context for code that has no Context of its own. The application sets it
 * in onCreate; before that, the running application is looked up.
 */
class AppContextProvider private constructor() {

    companion object {
        @JvmStatic
        val instance: AppContextProvider by lazy { AppContextProvider() }
    }

    @Volatile
    private var appContext: Context? = null

    val context: Context
        get() = appContext ?: runningApplication()

    private fun runningApplication(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    /** Only the application context is kept, so an Activity passed here is not retained. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
