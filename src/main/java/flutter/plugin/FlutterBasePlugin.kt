/*
 * Flutter plugin that answers calls on the "base" method channel using the Activity it is
 * currently attached to. The engine lifecycle registers and clears the call handler. The activity
 * lifecycle sets the activity reference, and clears it while the plugin is detached.
 */
package flutter.plugin

import android.app.Activity
import android.os.Build

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterBasePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private var activity: Activity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the name used on the Dart side, or calls never reach this
        // handler.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "base")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Supports getPlatformVersion (returns the Android release string), goDesktop and finish.
        // Any other method name is reported as not implemented.
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "goDesktop" -> {
                // Sends the task to the background without finishing it. With no attached activity
                // this does nothing, yet still reports success.
                activity?.moveTaskToBack(true)
                result.success(null)
            }

            "finish" -> activity?.finish()

            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removes the handler so the detached engine no longer routes calls to this instance.
        channel.setMethodCallHandler(null)
    }

    // **************** Activity LifeCycle ****************
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // The reference is null during a configuration change, so activity-based calls made then
        // have no effect.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Picks up the recreated activity after a configuration change.
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
