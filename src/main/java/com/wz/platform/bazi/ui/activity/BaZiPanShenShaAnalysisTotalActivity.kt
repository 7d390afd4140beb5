/*
 * Hosts BaZiPanShiShenShenShaTotalFragment. During initialize it sets the status bar color to
 * white before applying the shared status bar setup.
 */
package com.wz.platform.bazi.ui.activity

import com.wz.platform.base.R
import com.wz.platform.bazi.ui.fragment.BaZiPanShiShenShenShaTotalFragment
import oms.mmc.fast.base.BaseCommonActivity
import initializer.ActivityInitializer

class BaZiPanShenShaAnalysisTotalActivity : BaseCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setStatusBarColor(this, R.color.white)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> {
        return BaZiPanShiShenShenShaTotalFragment::class.java
    }
}
