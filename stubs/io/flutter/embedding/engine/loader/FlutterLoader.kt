// Stand-in for the Flutter embedding's FlutterLoader (Flutter is not served): there is no native
// library or Dart bundle to load, so initialising only marks it done; the bundle path is the
// app's "flutter_assets" asset folder, where a Flutter build puts the Dart bundle.
package io.flutter.embedding.engine.loader

import android.content.Context

class FlutterLoader {
    private var initialized = false

    fun initialized(): Boolean = initialized

    fun startInitialization(applicationContext: Context) {
        initialized = true
    }

    fun ensureInitializationComplete(applicationContext: Context, args: Array<String>?) {
        check(initialized) { "ensureInitializationComplete must be called after startInitialization" }
    }

    fun findAppBundlePath(): String = "flutter_assets"
}
