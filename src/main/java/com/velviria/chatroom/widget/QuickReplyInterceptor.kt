/*
 * Launch helpers for the quick reply route: QuickReplyInterceptorCallback builds the intent once
 * ARouter interceptors let the postcard through, and QuickReplyRunnable starts it for a result,
 * reloading CShortCutPanel's list when the editor returns RESULT_OK.
 */
package com.velviria.chatroom.widget

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import oms.mmc.actresult.core.findResultApi

class QuickReplyRunnable(private val postcard: Postcard, private val activity:FragmentActivity, private val intent: Intent, private val panel: CShortCutPanel) : Runnable {
    override fun run() {
        // The transition override applies only when both animations are set; -1 marks an unset
        // one.
        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
            activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
        }
        // If findResultApi returns null, the activity is never started.
        activity.findResultApi()?.launch(intent) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                panel.initData()
            }
        }
    }
}

class QuickReplyInterceptorCallback(private val activity: FragmentActivity, private val panel: CShortCutPanel) : InterceptorCallback {
    override fun onContinue(postcard: Postcard) {
        // Route types other than ACTIVITY are ignored here.
        if (postcard.type == RouteType.ACTIVITY) {
            val intent = Intent(activity, postcard.destination)
            val extras = postcard.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            if (postcard.flags != 0) {
                intent.flags = postcard.flags
            }
            val action = postcard.action
            if (action != null) {
                intent.action = action
            }
            activity.runOnUiThread(QuickReplyRunnable(postcard, activity, intent, panel))
        }
    }

    override fun onInterrupt(exception: Throwable?) {
    }
}
