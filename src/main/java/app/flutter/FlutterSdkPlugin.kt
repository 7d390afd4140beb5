/*
 * Connects Flutter to native helpers over the "WzSdkMethodChannel" method channel.
 * onAttachedToEngine must run first: it stores the application context, initializes KeyValueStore
 * and registers this object as the handler. onMethodCall maps each method name to a private helper
 * and sends the return value back through Result. Each helper takes call.arguments as a JSON
 * string and reads fields with the opt helpers. The helpers read and write KeyValueStore, hash
 * strings, derive UUIDs, encode app icons as Base64 PNG and convert millimetres to display units.
 */
package app.flutter

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import app.json.optJsonDouble
import app.json.optJsonString
import app.json.optJsonValue
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import util.CipherUtil
import util.KeyValueStore
import util.SecretStrings
import java.io.ByteArrayOutputStream
import java.util.UUID

class FlutterSdkPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var appContext: Context
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        // The store is initialized before the handler is registered, so it is ready before any
        // call arrives.
        KeyValueStore.initialize(appContext)

        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "WzSdkMethodChannel")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getUniqueId" -> result.success(getUniqueId())
            "getMD5Str" -> result.success(getMd5Str(call))
            "getUUIDStr" -> result.success(getUuidStr(call))
            "getAppIcon" -> try {
                result.success(getAppIcon(call))
            } catch (e: PackageManager.NameNotFoundException) {
                // Only getAppIcon reports an error to Flutter; an unknown package name becomes a
                // "NameNotFound" error.
                result.error("NameNotFound", e.message, null)
            }
            "getAppInstalledId" -> result.success(getAppInstalledId())
            "setAppInstalledId" -> {
                setAppInstalledId(call)
                // Setters reply with an empty string only to acknowledge the call.
                result.success("")
            }

            "setMMKVValue" -> {
                setMmkvValue(call)
                result.success("")
            }

            "getMMKVValue" -> result.success(getMmkvValue(call))
            "mm2px" -> result.success(getMm2px(call))
            else -> result.notImplemented()
        }
    }

    private fun getMm2px(call: MethodCall): Double {
        // With no arguments the result is 0.0; if "mm" is absent, 1 mm is used.
        val jsonStr = call.arguments?.toString() ?: return 0.0
        val mm = jsonStr.optJsonDouble("mm", 1.0)
        val inch2mm = jsonStr.optJsonDouble("inch2mm", 25.4f.toDouble())
        val dpi = appContext.resources.displayMetrics.xdpi
        // mm / inch2mm gives inches, times xdpi gives physical pixels, and dividing by density
        // gives density-independent units; e.g. 10 mm, 25.4, xdpi 320, density 2 gives
        // 10/25.4·320/2 ≈ 63.0.
        return mm / inch2mm * dpi / appContext.resources.displayMetrics.density
    }

    private fun getUniqueId(): String {
        val mmkv = KeyValueStore.open("mmcsdk_info")
        val key = "F69iqpNgzid8/VqAJdx3Zw=="
        val uniqueId = mmkv.getString(key, "")
        // A missing id comes back as an empty string, never null.
        return uniqueId ?: ""
    }

    private fun getMd5Str(call: MethodCall): String {
        val jsonStr = call.arguments?.toString()
        val str = jsonStr?.optJsonString("str") ?: ""
        return CipherUtil.md5(str) ?: ""
    }

    private fun getUuidStr(call: MethodCall): String {
        val jsonStr = call.arguments?.toString()
        val mostSigBits = jsonStr?.optJsonString("mostSigBits") ?: ""
        val leastSigBits = jsonStr?.optJsonString("leastSigBits") ?: ""
        // Each bit half is the 32-bit String.hashCode widened to Long, so the same pair of strings
        // always yields the same UUID; nothing random is involved.
        return UUID(mostSigBits.hashCode().toLong(), leastSigBits.hashCode().toLong()).toString()
    }

    private fun getAppIcon(call: MethodCall): String {
        val jsonStr = call.arguments?.toString()
        val packageName = jsonStr?.optJsonString("packageName") ?: ""

        // Throws NameNotFoundException for an unknown package, which onMethodCall catches.
        val applicationIcon = appContext.packageManager.getApplicationIcon(packageName)
        // Icons that are not bitmaps (e.g. adaptive icons) are drawn onto a new bitmap
        val bitmap = if (applicationIcon is BitmapDrawable) {
            applicationIcon.bitmap
        } else {
            Bitmap.createBitmap(
                applicationIcon.intrinsicWidth.coerceAtLeast(1),
                applicationIcon.intrinsicHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            ).also {
                val canvas = Canvas(it)
                applicationIcon.setBounds(0, 0, canvas.width, canvas.height)
                applicationIcon.draw(canvas)
            }
        }
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val appIconBytes = baos.toByteArray()
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(appIconBytes, Base64.NO_WRAP)
    }

    private fun getAppInstalledId(): String {
        val spUtil = KeyValueStore.open("")
        val key = SecretStrings.decode("uwbDaOmtjQCMSFzxonJmdGE3qEZAaraQUH1IsdjXRM6=")
        // The getter and setAppInstalledId open the same store and decode the same key, so a value
        // set through one is read back by the other.
        return spUtil.getString(key, "") ?: ""
    }

    private fun setAppInstalledId(call: MethodCall) {
        val jsonStr = call.arguments?.toString()
        val installedId = jsonStr?.optJsonString("installedId") ?: ""

        val spUtil = KeyValueStore.open("")
        val key = SecretStrings.decode("uwbDaOmtjQCMSFzxonJmdGE3qEZAaraQUH1IsdjXRM6=")
        spUtil.putString(key, installedId)
    }

    private fun setMmkvValue(call: MethodCall) {
        val jsonStr = call.arguments?.toString()
        // The "mmkv" field is itself a JSON string, and mapKey, key and value are parsed from it
        // in a second step.
        val dataMap = jsonStr?.optJsonString("mmkv") ?: ""

        val mapKey = dataMap.optJsonString("mapKey")
        val key = dataMap.optJsonString("key")
        val value = dataMap.optJsonValue("value") ?: ""
        // The runtime type of the JSON value chooses the typed put; other types are stored through
        // toString(), and a missing value is stored as an empty string.
        when (value) {
            is String -> KeyValueStore.open(mapKey).putString(key, value)
            is Int -> KeyValueStore.open(mapKey).putInt(key, value)
            is Boolean -> KeyValueStore.open(mapKey).putBoolean(key, value)
            is Float -> KeyValueStore.open(mapKey).putFloat(key, value)
            is Long -> KeyValueStore.open(mapKey).putLong(key, value)
            is Double -> KeyValueStore.open(mapKey).putDouble(key, value)
            is ByteArray -> KeyValueStore.open(mapKey).putBytes(key, value)
            else -> KeyValueStore.open(mapKey).putString(key, value.toString())
        }
    }

    private fun getMmkvValue(call: MethodCall): Any? {
        val jsonStr = call.arguments?.toString()
        val dataMap = jsonStr?.optJsonString("mmkv") ?: ""

        val mapKey = dataMap.optJsonString("mapKey")
        val key = dataMap.optJsonString("key")
        val defaultValue = dataMap.optJsonValue("defaultValue") ?: ""
        // The type of defaultValue chooses which typed getter runs, so the caller sets the type of
        // the result through its default.
        return when (defaultValue) {
            is String -> KeyValueStore.open(mapKey).getString(key, defaultValue)
            is Int -> KeyValueStore.open(mapKey).getInt(key, defaultValue)
            is Boolean -> KeyValueStore.open(mapKey).getBoolean(key, defaultValue)
            is Float -> KeyValueStore.open(mapKey).getFloat(key, defaultValue)
            is Long -> KeyValueStore.open(mapKey).getLong(key, defaultValue)
            is Double -> KeyValueStore.open(mapKey).getDouble(key, defaultValue)
            is ByteArray -> KeyValueStore.open(mapKey).getBytes(key, defaultValue)
            else -> KeyValueStore.open(mapKey).getString(key, defaultValue.toString())
        }
    }

    companion object
}
