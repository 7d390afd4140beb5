/*
 * Bridges a Flutter method channel to the Alipay SDK. onMethodCall validates the startNativePay
 * arguments, and dispatchMethod routes the alipay_app type to payWithAlipay. payWithAlipay
 * extracts the order string from nested JSON and runs PayTask on a background thread. The SDK
 * result is posted back to the main looper, where the handler maps its resultStatus to a
 * callbackType map sent to Flutter. The current activity is tracked through the ActivityAware
 * callbacks and must be present before paying.
 */
package app.alipay

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

/** AlipayPlugin */
class AlipayPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  private var activity:Activity? = null
  private lateinit var context: Context
  /**
   * Holds the result awaiting the SDK outcome. Each payment call overwrites it, which is why the
   * posted block restores that call's own result before dispatching.
   */
  private var pendingResult: Result? = null
  private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      when (msg.what) {
        1 -> {
            if (msg.obj is Map<*, *>) {
                val payResult = msg.obj as Map<String, Any?>
                // Only 9000 maps to success and 6001 to cancel. Every other status, including a
                // missing key read as empty, is sent as a failure.
                val resultStatus = payResult.getOrDefault("resultStatus", "") as? String
                if (TextUtils.equals(resultStatus, "9000")) {
                    pendingResult?.success(successResult())
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    pendingResult?.success(cancelResult("alipay app pay cancel"))
                } else {
                    pendingResult?.success(failedResult("alipay app payString is empty"))
                }
            } else {
                pendingResult?.notImplemented()
            }
        }
        else -> {
          pendingResult?.notImplemented()
        }
      }
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "wz_pay_native")
    channel.setMethodCallHandler(this)
  }

  private fun payWithAlipay(payString: String, result: MethodChannel.Result) {
    try {
      if (activity == null) {
        result.success(failedResult("alipay app activity is null"))
        return
      } else if (TextUtils.isEmpty(payString)) {
        result.success(failedResult("alipay app payString is empty"))
        return
      }
      // Expects JSON like {"parameters":"{\"string\":...}"}, where parameters is itself a
      // JSON-encoded string whose string field is the order passed to payV2. A missing key throws
      // a JSONException, which the catch below turns into a failed result.
      val jsObj = JSONObject(payString)
      val parameters = jsObj.getString("parameters")
      val parametersObj = JSONObject(parameters)
      val string = parametersObj.getString("string")
      pendingResult = result
      val caller = result
      // payV2 runs on a new thread rather than the main thread, and its result map is handed back
      // through mainHandler.
      val payRunnable = Runnable {
        val alipay = PayTask(activity)
        val result = alipay.payV2(string, true)
        val msg = Message()
        msg.what = 1
        msg.obj = result
        // Dispatching inside the posted block runs handleMessage synchronously on the main thread,
        // with this call's result restored, so Flutter's Result is answered there.
        mainHandler.post {
          pendingResult = caller
          mainHandler.dispatchMessage(msg)
        }
      }
      val payThread = Thread(payRunnable)
      payThread.start()
    } catch (e: Exception) {
      e.printStackTrace()
      result.success(failedResult("alipay app exception"))
    }
  }

  private fun dispatchMethod(payType: String, payString: String, result: Result) {
    if (payType == "alipay_app") {
      payWithAlipay(payString, result)
    } else {
      result.notImplemented()
    }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else if (call.method == "startNativePay") {
      if (call.hasArgument("payType")) {
        // A null payType becomes empty, which dispatchMethod treats as unsupported and answers
        // with notImplemented. A null payString becomes empty and produces a failed result.
        var payType = call.argument<String>("payType")
        if (payType == null) {
           payType = ""
        }
        if (call.hasArgument("payString")) {
          val payString = call.argument<String>("payString")
          dispatchMethod(payType, payString ?: "", result)
        } else {
          result.notImplemented()
        }
      } else {
        result.notImplemented()
      }
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // The activity is cleared on every detach, so a payment started while detached gets the
    // "activity is null" failure.
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  /**
   * All three builders return a map keyed by callbackType, and the cancel and failure maps add
   * callbackMsg to carry the reason.
   */
  private fun successResult(): Map<String, String> {
    val result: Map<String, String> = mapOf(
            "callbackType" to "onPaySuccess"
    )
    return result
  }

  private fun cancelResult(msg: String): Map<String, String> {
      val result: Map<String, String> = mapOf(
              "callbackType" to "onPayCancel",
              "callbackMsg" to msg
      )
      return result
  }

  private fun failedResult(msg: String): Map<String, String> {
      val result: Map<String, String> = mapOf(
              "callbackType" to "onPayFailed",
              "callbackMsg" to msg
      )
      return result
  }
}
