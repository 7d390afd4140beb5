package host

import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part of a process start that Robolectric leaves out: the manifest's App Startup
 * provider (InitializationProvider) runs its initializers for the test's application, as a device
 * does when the app's process starts. Once per application; every test gets a new one.
 */
object AppStartup {
    private var started: Application? = null

    fun run() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        if (started === app) return
        // A new process starts with no initializers run: App Startup keeps them in a static singleton.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        started = app
    }
}
