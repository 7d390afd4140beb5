// Stand-in for the Flutter embedding's FlutterFragmentActivity (Flutter is not served): an activity that
// shows an engine (the cached one its intent names, else the one the subclass provides, else a new
// one) in a FlutterView, attaches the engine's ActivityAware plugins to itself and tells the Dart
// side when it is resumed or paused. With no renderer the view stays empty.
package io.flutter.embedding.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

open class FlutterFragmentActivity : FragmentActivity() {
    var flutterEngine: FlutterEngine? = null
        private set
    private var flutterView: FlutterView? = null

    open fun provideFlutterEngine(context: Context): FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = intent.getStringExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID)
            ?.let { FlutterEngineCache.getInstance()[it] }
            ?: provideFlutterEngine(this)
            ?: FlutterEngine(this)
        flutterEngine = engine
        flutterView = FlutterView(this).also {
            it.attachToFlutterEngine(engine)
            setContentView(it)
        }
        engine.plugins.attachToActivity(this)
    }

    override fun onResume() {
        super.onResume()
        flutterEngine?.lifecycleChannel?.appIsResumed()
    }

    override fun onPause() {
        super.onPause()
        flutterEngine?.lifecycleChannel?.appIsPaused()
    }

    override fun onDestroy() {
        flutterEngine?.let { engine ->
            engine.plugins.detachFromActivity()
            flutterView?.detachFromFlutterEngine()
            if (intent.getBooleanExtra(FlutterActivityLaunchConfigs.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false)) {
                engine.destroy()
            }
        }
        super.onDestroy()
    }

    open class CachedEngineIntentBuilder(
        private val activityClass: Class<out FlutterFragmentActivity>,
        private val engineId: String
    ) {
        private var destroyEngineWithActivity = false
        private var backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque

        fun destroyEngineWithActivity(destroyEngineWithActivity: Boolean) = apply {
            this.destroyEngineWithActivity = destroyEngineWithActivity
        }

        fun backgroundMode(backgroundMode: FlutterActivityLaunchConfigs.BackgroundMode) = apply {
            this.backgroundMode = backgroundMode
        }

        fun build(context: Context): Intent = Intent(context, activityClass)
            .putExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID, engineId)
            .putExtra(FlutterActivityLaunchConfigs.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity)
            .putExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE, backgroundMode.name)
    }
}
