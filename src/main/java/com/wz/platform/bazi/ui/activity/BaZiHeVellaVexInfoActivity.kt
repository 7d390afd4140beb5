/*
 * Hosts the combined-chart info screen. After base initialization it sets up the window and then
 * the status bar, and getFragmentClass returns HePanPanInfoFragment for the common base activity.
 */
package com.wz.platform.bazi.ui.activity

import androidx.compose.runtime.internal.StabilityInferred
import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.bazi.ui.fragment.hepan.HePanPanInfoFragment
import initializer.ActivityInitializer

@StabilityInferred(parameters = 1)
class BaZiHeVellaVexInfoActivity : BaseWzCommonActivity() {
    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> {
        return HePanPanInfoFragment::class.java
    }
}
