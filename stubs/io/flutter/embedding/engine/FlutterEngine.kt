// Stand-in for the Flutter embedding's FlutterEngine (Flutter is not served): no Dart VM or renderer,
// but the parts the app's code reaches: the DartExecutor (the messenger between the platform and
// the Dart isolate), the plugin registry and the lifecycle channel. As the real engine does, a new
// engine registers the app's plugins through io.flutter.plugins.GeneratedPluginRegistrant.
package io.flutter.embedding.engine

import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.embedding.engine.systemchannels.LifecycleChannel

class FlutterEngine(context: Context) {
    val dartExecutor: DartExecutor = DartExecutor()
    val plugins: PluginRegistry = PluginRegistry(context.applicationContext ?: context, dartExecutor)
    val lifecycleChannel: LifecycleChannel = LifecycleChannel(dartExecutor)

    init {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                .getDeclaredMethod("registerWith", FlutterEngine::class.java)
                .invoke(null, this)
        } catch (e: ClassNotFoundException) {
            Log.w("FlutterEngine", "No GeneratedPluginRegistrant: no plugins are registered")
        }
    }

    /** Detaches every plugin; the engine is not used afterwards. */
    fun destroy() {
        plugins.removeAll()
    }
}
