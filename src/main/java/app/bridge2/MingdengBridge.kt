package app.bridge2

import android.app.Activity
import com.talvavan.mingdeng.MingDengManager
import app.activity.ActivityStack
import io.flutter.plugin.common.MethodChannel

internal object MingdengBridge {

    private fun openMingdengPage(activity: Activity) {
        MingDengManager.getInstance().openMingDeng(activity)
    }

    // 处理明灯相关的方法调用
    fun handleMethodCall(method: String, args: Map<String, Any?>, result: MethodChannel.Result) {
        // With no foreground activity an error is replied. Any other method name is reported as
        // not implemented.
        val topActivity = ActivityStack.instance.topActivity ?: run {
            result.error("NO_ACTIVITY", "No foreground activity", null)
            return
        }
        if (method == "elraro_to_xxx") {
            openMingdengPage(topActivity)
            result.success(null)
        } else {
            result.notImplemented()
        }
    }
}
