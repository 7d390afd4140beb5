/*
 * Runs a prepared route jump on the UI thread: it applies the postcard's enter and exit animations
 * only when both are set (neither is -1), then launches the intent through the activity's result
 * API and ignores the returned result.
 */
package com.wz.platform.compass.modules.smart.ui.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import oms.mmc.actresult.core.findResultApi

/**
 * 应用转场动画并通过结果API启动目标页面
 */
internal class NavigationRunnable(
    private val postcard: Postcard,
    private val activity: FragmentActivity,
    private val intent: Intent
) : Runnable {
    override fun run() {
        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
            activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim);
        }

        activity.findResultApi()?.also {
            it.launch(intent) { }
        }

    }
}
