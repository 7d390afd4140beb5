/*
 * Hosts Flutter screens on the engine shared through EngineBridge, so there is no engine per
 * activity. LaunchBuilder builds an intent that names that cached engine and keeps it alive by
 * default when the activity is destroyed. It also adds the url and parameter map as extras under
 * the keys the companion exposes.
 */
package com.wz.wz_bridge

import android.content.Context
import android.content.Intent

import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

import java.util.HashMap

open class WzFlutterActivity : FlutterFragmentActivity() {

    companion object {

        private const val URL_KEY: String = "url"
        private const val URL_PARAM_KEY: String = "url_param"

        val urlKey: String
            get() = URL_KEY

        val urlParamKey: String
            get() = URL_PARAM_KEY
    }

    /**
     * Creates and starts the shared engine on first use, so every activity of this class shares
     * Dart state with the other users of that engine.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine {
        return EngineBridge.getOrCreateEngine(context)
    }

    open class LaunchBuilder {
        private var activityClass: Class<out WzFlutterActivity> = WzFlutterActivity::class.java
        /**
         * Kept false so the cached engine outlives each launched activity.
         */
        private var destroyEngine: Boolean = false
        private var backgroundMode: FlutterActivityLaunchConfigs.BackgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque
        private var url: String? = null
        private var params: HashMap<String, Any>? = null

        /**
         * Returns the builder for chaining; only WzFlutterActivity subclasses are accepted, so the
         * launched screen still uses the shared engine.
         */
        fun setActivityClass(activityClass: Class<out WzFlutterActivity>): LaunchBuilder {
            this.activityClass = activityClass
            return this
        }
        
        fun createIntent(context: Context): Intent {
            return FlutterFragmentActivity.CachedEngineIntentBuilder(activityClass, "com.wz/bridge_engine")
                .backgroundMode(backgroundMode)
                .destroyEngineWithActivity(destroyEngine)
                .build(context)
                .putExtra(urlKey, url)
                .putExtra(urlParamKey, params)
        }
    }
}
