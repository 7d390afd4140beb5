/*
 * Registers a method channel when attached to a Flutter engine and answers calls on it with the
 * Android release string. onAttachedToEngine must run before any call arrives, since channel is
 * set there.
 */
package app.elraro

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Flutter plugin on the "elraro_plugin" channel. Only "getPlatformVersion" is answered.
 */
class ElraroPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel : MethodChannel
  
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The Dart side must use the same channel name for its calls to arrive here.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "elraro_plugin")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      // The reply is "Android " followed by Build.VERSION.RELEASE.
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops calls on this channel from reaching this plugin after it is
    // detached.
    channel.setMethodCallHandler(null)
  }
}
