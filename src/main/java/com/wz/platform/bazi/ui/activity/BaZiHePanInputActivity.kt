/*
 * Hosts the combined-chart input screen. It applies window and then status bar setup through
 * ActivityInitializer after the base initialize, and returns BaZiHePanInputFragment as its
 * fragment class.
 */
package com.wz.platform.bazi.ui.activity

import androidx.compose.runtime.internal.StabilityInferred
import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.bazi.ui.fragment.hepan.BaZiHePanInputFragment
import initializer.ActivityInitializer

/**
 * 合盘输入页 Activity
 */
@StabilityInferred(parameters = 1)
class BaZiHePanInputActivity : BaseWzCommonActivity() {
    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> {
        return BaZiHePanInputFragment::class.java
    }
}
