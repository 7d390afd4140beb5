/*
 * Flutter plugin that answers calls on the bounty_community_plugin method channel. When the engine
 * attaches it, it creates the channel and registers itself as handler. Only getPlatformVersion is
 * answered, with the Android release string. Detaching clears the handler.
 */
package app.calratro

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.embedding.engine.plugins.FlutterPlugin

class BountyCommunityPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine; onMethodCall and onDetachedFromEngine assume that attach ran
     * first.
     */
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "bounty_community_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            // Any other method name is reported back to Flutter as not implemented.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
