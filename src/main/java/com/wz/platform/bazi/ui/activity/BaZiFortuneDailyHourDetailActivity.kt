/*
 * Shows the daily fortune hour detail by hosting BaZiFortuneDailyHourDetailFragment, and applies
 * the shared window and status bar setup in initialize.
 */
package com.wz.platform.bazi.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.bazi.ui.fragment.BaZiFortuneDailyHourDetailFragment
import initializer.ActivityInitializer

/**
 * 日运时辰详情页
 */
class BaZiFortuneDailyHourDetailActivity : BaseWzCommonActivity() {


    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> = BaZiFortuneDailyHourDetailFragment::class.java
}
