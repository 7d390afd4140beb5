package app.common

import android.content.Context

class AppContextHolder private constructor() {
    companion object {
        @Volatile
        private var instance: AppContextHolder? = null

        fun getInstance(): AppContextHolder {
            if (instance == null) {
                synchronized(AppContextHolder::class.java) {
                    if (instance == null) {
                        instance = AppContextHolder()
                    }
                    return instance!!
                }
            } else {
                return instance!!
            }
        }
    }

    private var appContext: Context? = null

    /**
     * Only the application context is kept, so an Activity passed here is not retained.
     * getAppContext returns null until this runs.
     */
    fun setAppContext(context: Context) {
        appContext = context.applicationContext
    }

    fun getAppContext(): Context? {
        return appContext
    }
}
