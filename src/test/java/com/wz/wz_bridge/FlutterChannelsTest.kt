package com.wz.wz_bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.router.AppRouter
import com.wz.wz_base_sdk_plugin.view.CalraTroView
import com.wz.wz_umeng.CustomWebViewActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The app's Flutter channels on the bridge engine, with the test playing the Dart program. */
@RunWith(RobolectricTestRunner::class)
class FlutterChannelsTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val engine = EngineBridge.getOrCreateEngine(app)
    private val dart: BinaryMessenger = engine.dartExecutor.dartMessenger

    @After
    fun dropEngine() = FlutterEngineCache.getInstance().remove("com.wz/bridge_engine")

    /** Calls [method] on [channel] from Dart and waits for the reply ("notImplemented", "error <code>" or the value). */
    private fun callFromDart(channel: String, method: String, args: Any? = null): Any? {
        val none = Any()
        var reply: Any? = none
        MethodChannel(dart, channel).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        val deadline = System.currentTimeMillis() + 5000
        while (reply === none && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reply === none) Thread.sleep(10)
        }
        return reply
    }

    /** A Flutter page showing the engine, so that the plugins have their activity. */
    private fun flutterPage(): Activity = Robolectric.buildActivity(
        WzFlutterActivity::class.java, WzFlutterActivity.LaunchBuilder().createIntent(app)
    ).setup().get()

    @Test
    fun everyPluginAnswersOnItsChannel() {
        val channels = listOf(
            "wz_bridge", "elraro_plugin", "bounty_community_plugin", "base", "wz_base_sdk_plugin",
            "wz_umeng", "wz_pay_native", "flutter.sensor.compass"
        )
        for (channel in channels) {
            assertEquals(channel, "Android ${Build.VERSION.RELEASE}", callFromDart(channel, "getPlatformVersion"))
        }
        assertEquals("notImplemented", callFromDart("wz_bridge", "openDoor"))
    }

    @Test
    fun sdkChannelKeepsValuesAndHashesText() {
        val entry = """{"mmkv":{"mapKey":"flutter","key":"city","value":"杭州","defaultValue":""}}"""
        assertEquals("", callFromDart("WzSdkMethodChannel", "setMMKVValue", entry))
        assertEquals("杭州", callFromDart("WzSdkMethodChannel", "getMMKVValue", entry))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", callFromDart("WzSdkMethodChannel", "getMD5Str", """{"str":"abc"}"""))
    }

    @Test
    fun alipayPaymentEndsUnpaid() {
        flutterPage()
        val args = mapOf("payType" to "alipay_app", "payString" to """{"parameters":"{\"string\":\"order=1\"}"}""")
        val reply = callFromDart("wz_pay_native", "startNativePay", args) as Map<*, *>
        assertEquals("onPayFailed", reply["callbackType"])
    }

    @Test
    fun compassChannelStreamsTheMagneticField() {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(sensor)
        flutterPage()
        val events = ArrayList<Any?>()
        dart.setMessageHandler("flutter.sensor.compass.event") { message, _ ->
            events.add(StandardMethodCodec.decodeEnvelope(message!!))
        }
        assertEquals(null, callFromDart("flutter.sensor.compass.event", "listen"))
        MethodChannel(dart, "flutter.sensor.compass").invokeMethod("startMagneticUpdates", null)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(3f, 4f, 0f)).build()
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(mapOf("method" to "onMagneticCallBack", "arguments" to mapOf("magnetic" to 5.0))), events)
    }

    @Test
    fun baseChannelClosesThePage() {
        val page = flutterPage()
        MethodChannel(dart, "base").invokeMethod("finish", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun pushedWebPageIsHandedToFlutter() {
        val opened = ArrayList<Any?>()
        MethodChannel(dart, "wz_umeng").setMethodCallHandler { call, result ->
            opened.add(call.method to call.arguments)
            result.success(null)
        }
        assertEquals("Success", callFromDart("wz_umeng", "provideChannel"))
        val intent = Intent(app, CustomWebViewActivity::class.java).putExtra("name", "活动").putExtra("url", "https://h5.example/a")
        val page = Robolectric.buildActivity(CustomWebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("openWzWebPage" to mapOf("name" to "活动", "url" to "https://h5.example/a")), opened)
        assertTrue(page.isFinishing)
    }

    @Test
    fun appRouterOpensFlutterPagesOnceTheBridgeIsBuilt() {
        val toDart = ArrayList<Pair<String, Any?>>()
        var built: Boolean? = null
        EngineBridge.instance.initialize(app, { built = it }) { _, result -> result.notImplemented() }
        MethodChannel(dart, "com.wz/bridge_method_channel").setMethodCallHandler { call, result ->
            toDart.add(call.method to call.arguments)
            result.success(if (call.method == "getCurrentUserIdentity") true else null)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, built)

        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRouter.openBountyDetail(home, "42")
        var teacher: Boolean? = null
        AppRouter.fetchCurrentUserIdentity { teacher = it }
        shadowOf(Looper.getMainLooper()).idle()

        val page = shadowOf(home).nextStartedActivity
        assertEquals(WzFlutterActivity::class.java.name, page.component?.className)
        assertEquals("com.wz/bridge_engine", page.getStringExtra("cached_engine_id"))
        val navigate = mapOf("pageName" to "/user/bountyDetail", "arguments" to mapOf("ask_id" to 42), "preventDuplicates" to false)
        assertEquals(listOf("buildBridge" to null, "navigateTo" to navigate, "getCurrentUserIdentity" to null), toDart)
        assertEquals(true, teacher)
    }

    /** A Flutter SDK view made when the bridge engine is already cached still builds its bridge and answers Dart. */
    @Test
    fun sdkViewOnTheCachedEngineBuildsItsBridge() {
        MethodChannel(dart, "com.wz/bridge_method_channel").setMethodCallHandler { _, result -> result.success(null) }
        val view = CalraTroView(app, Robolectric.buildAttributeSet().build())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.getIsBridgeSuccess())
        assertEquals("Android ${Build.VERSION.RELEASE}", callFromDart("com.wz/bridge_method_channel", "getPlatformVersion"))
    }
}
