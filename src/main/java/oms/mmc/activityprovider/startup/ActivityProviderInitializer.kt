/*
 * App Startup initializer that returns the shared ActivityStack instance. Listing
 * ContextInitializer as a dependency makes that one run first.
 */
package oms.mmc.activityprovider.startup

import android.content.Context
import androidx.startup.Initializer
import app.activity.ActivityStack
import oms.mmc.fast.base.startup.ContextInitializer

/**
 * Activity Context初始化的AppStartup
 */
class ActivityProviderInitializer : Initializer<ActivityStack?> {
    override fun create(context: Context): ActivityStack {
        return ActivityStack.instance
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> {
        return listOf(ContextInitializer::class.java)
    }
}
