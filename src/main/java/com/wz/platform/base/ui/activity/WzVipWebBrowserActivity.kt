package com.wz.platform.base.ui.activity

import android.view.View
import app.config.AppConfigHolder
import oms.mmc.R
import oms.mmc.app.WebBrowserSupportActivity
import oms.mmc.web.IGetPayActivity

/**
 * The web screen of the VIP pages: its pages pay through the app's pay screen, and the page may
 * bring its own title bar in place of the screen's.
 */
open class WzVipWebBrowserActivity : WebBrowserSupportActivity(), IGetPayActivity {

    override fun getPayActClass(): Class<*> = AppConfigHolder.instance.appConfig.getPayActivityClass()

    /** Shows or hides the screen's own top bar. */
    fun requestTopView(show: Boolean) {
        findViewById<View>(R.id.oms_mmc_bottom_mmtopbarview)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
