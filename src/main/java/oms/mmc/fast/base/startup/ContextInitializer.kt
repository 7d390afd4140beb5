package oms.mmc.fast.base.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import oms.mmc.actresult.core.ActivityResultStore

/**
 * App Startup step of the fast framework: registers the per-activity result APIs
 * ([ActivityResultStore]) and hands on the application context.
 */
class ContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        val app = context.applicationContext as Application
        app.registerActivityLifecycleCallbacks(ActivityResultStore)
        return app
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
