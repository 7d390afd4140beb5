package io.flutter.plugins

import app.alipay.AlipayPlugin
import app.bridge.WzBridgePlugin
import app.calratro.BountyCommunityPlugin
import app.compass.sensor.CompassSensorPlugin
import app.elraro.ElraroPlugin
import app.flutter.FlutterSdkPlugin
import com.wz.wz_base_sdk_plugin.WzBaseSdkPlugin
import com.wz.wz_umeng.UmengPlugin
import flutter.plugin.FlutterBasePlugin
import io.flutter.embedding.engine.FlutterEngine

/**
 * The app's Flutter plugins. Every FlutterEngine registers them when it is created, as the Flutter
 * tool's generated registrant does.
 */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(AlipayPlugin())
        flutterEngine.plugins.add(CompassSensorPlugin())
        flutterEngine.plugins.add(FlutterSdkPlugin())
        flutterEngine.plugins.add(WzBridgePlugin())
        flutterEngine.plugins.add(ElraroPlugin())
        flutterEngine.plugins.add(BountyCommunityPlugin())
        flutterEngine.plugins.add(FlutterBasePlugin())
        flutterEngine.plugins.add(WzBaseSdkPlugin())
        flutterEngine.plugins.add(UmengPlugin())
    }
}
