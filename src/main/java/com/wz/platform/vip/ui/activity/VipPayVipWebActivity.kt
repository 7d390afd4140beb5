/*
 * Hosts the VIP payment web page. `launch` puts the `WebIntentParams` into an intent under the
 * same key that `VipPayVipWebFragment.newInstance` reads. `initEvent` then installs that fragment
 * in the frame container. The host methods below pass resume, reload and pay-result events to that
 * fragment, and through it to its JS bridge.
 */
package com.wz.platform.vip.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.ui.activity.WzVipWebBrowserActivity
import com.wz.platform.vip.R
import com.wz.platform.vip.ui.fragment.VipPayVipWebFragment
import initializer.ActivityInitializer
import oms.mmc.util.AppUtils
import oms.mmc.web.WebIntentParams
import analytics.EventTracker

@Route(
    path = "/vip/pay"
)
class VipPayVipWebActivity : WzVipWebBrowserActivity() {

    companion object {
        @JvmStatic
        fun startVipPayWebActivity(context: Context?, params: WebIntentParams?) {
            // Java-callable static entry point that only delegates to `launch`.
            launch(context, params)
        }

        fun launch(context: Context?, params: WebIntentParams?) {
            // Nothing starts when `params` is null or its title is empty; the title carries the
            // page URL that the fragment loads.
            if (!TextUtils.isEmpty(params?.title)) {
                val intent = Intent(context, VipPayVipWebActivity::class.java)
                // A non-Activity context, such as the application context, needs `NEW_TASK` to
                // start an activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("com_velviria_web_intent_params", params)
                try {
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    // If starting the activity throws, the title URL is handed to
                    // `AppUtils.openUrl` instead.
                    AppUtils.openUrl(context, params?.title)
                }
            }
        }

    }

    /**
     * Casts `webFragment` to `VipPayVipWebFragment`, which `initEvent` installs, and forwards the
     * pay result to the page.
     */
    fun handleVipPayStatusCallJs(isPaySuccess: Boolean, productId: String? = null) {
        (webFragment as VipPayVipWebFragment).notifyVipPayStatus(isPaySuccess, productId)
    }

    override fun initEvent(params: WebIntentParams?) {
        // Kept in `webFragment` so that `onResume`, `refreshPage` and the pay callback can reach
        // it.
        val fragment = VipPayVipWebFragment.newInstance(params)
        webFragment = fragment
        replaceFragmentNo(R.id.com_velviria_frame_container, fragment)
    }

    override fun setContentView(layoutResId: Int) {
        // Whatever layout id the base passes, this always inflates `activity_vip_pay_web`.
        super.setContentView(R.layout.activity_vip_pay_web)
    }
 


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestTopView(false)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        // Records a page-view event each time the activity is created.
        EventTracker.onEvent("wz_vip_show|vip页面展示")
    }

    override fun onResume() {
        super.onResume()
        (webFragment as VipPayVipWebFragment).callJsOnResume()
    }

    fun refreshPage() {
        webFragment?.reload()
    }

}
