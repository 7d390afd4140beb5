package app.calratro

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import plugins.EnginePlugin

class BountyCommunityPlugin :
    EnginePlugin,
    MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: EnginePlugin.PluginBinding) {
        // The channel name must match the one used on the Dart side, or calls never arrive.
        channel = MethodChannel(flutterPluginBinding.getMessenger(), "bounty_community_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: EnginePlugin.PluginBinding) {
        // This needs onAttachedToEngine to have run first, or the lateinit channel access throws.
        channel.setMethodCallHandler(null)
    }
}
