/*
 * Web page activity built on the community browser activity that adjusts its top bar and responds
 * to page callbacks. On creation it reads the web intent params, which may attach a shared
 * lifecycle observer and hide the top bar, and then registers itself with ActivityTracker. It sets
 * the title from JavaScript, passes resume on to the web fragment, and offers a launch entry point
 * and a reload.
 */
package com.wz.platform.base.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.velviria.bountycommunity.base.CommunityWebBrowserActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.wz.platform.base.util.ActivityTracker
import com.wz.platform.base.util.WebJumpHelper

import oms.mmc.R
import oms.mmc.app.WebBrowserSupportActivity
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.util.AppInfo
import oms.mmc.util.applyStatusBarInsets
import oms.mmc.web.WebIntentParams
import oms.mmc.web.WebJsCallback

import app.resources.dipToPxInt

/**
 * base web页
 */
class WzWebBrowserActivity : CommunityWebBrowserActivity() , WebJsCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When these params are absent, both the title check and the hiding of the top bar are
        // skipped.
        val webParams = intent.getParcelableExtra<WebIntentParams>("com_velviria_web_intent_params")
        if (webParams != null) {
            webParams.title?.let { title ->
                if (title.contains("/bazisuanming/guji")) {
                    // The observer is attached only for titles containing this path, and only when
                    // WebJumpHelper holds one.
                    WebJumpHelper.lifecycleObserver?.let(lifecycle::addObserver)
                }
            }

            //判断是否需要隐藏顶部导航栏
            if (!webParams.isAutoClose) {
                // The condition is inverted: the top bar is hidden when isAutoClose is false.
                findViewById<TopBarView>(R.id.oms_mmc_bottom_mmtopbarview).setVisibility(View.GONE)
            }
        }
        ActivityTracker.attach(this)
    }

    companion object {
        /** 启动方法 */
        fun launch(context: Context, params: WebIntentParams) {
            // Opens this activity through the shared browser launcher, which is given this class
            // as the target.
            WebBrowserSupportActivity.goBrowser(context, params, WzWebBrowserActivity::class.java)
        }
    }

    override fun initTopBarView() {
        super.initTopBarView()
        findViewById<TopBarView>(R.id.oms_mmc_bottom_mmtopbarview).let { topBarView ->
            topBarView.setBackIconClickCallback { onBackPressedSupport() }
            (topBarView.leftContainer.getChildAt(1) as? ImageView)?.layoutParams?.let {
                it.width = dipToPxInt(24)
            }
        }

    }

    override fun jsCallbackTitle(title: String?) {
        findViewById<TopBarView>(R.id.oms_mmc_bottom_mmtopbarview).apply {
            // A null title from the page falls back to the app name.
            setTitle(title ?: AppInfo.getAppName(this@WzWebBrowserActivity))
        }
    }

    override fun onDestroy() {
        // The soft keyboard is hidden before the base teardown runs.
        KeyboardUtils.hideSoftInput(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Lets the web fragment respond when the activity returns to the foreground. This is
        // skipped when there is no fragment.
        webFragment?.onHostResume()
    }

    fun refreshWebUrl() {
        webFragment?.reloadUrl()
    }

    override fun setupTopBarEdgeInsets(topBar: View?) {
        // Status bar insets are applied with zero extra margin, using the top bar's own color.
        topBar.applyStatusBarInsets(topBarColor, marginDp = 0)
    }

}
