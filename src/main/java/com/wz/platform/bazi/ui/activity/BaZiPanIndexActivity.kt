/*
 * Hosts BaZiIndexFragment as the activity's content after applying the shared window and status
 * bar setup from ActivityInitializer during initialize.
 */
package com.wz.platform.bazi.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.bazi.ui.fragment.BaZiIndexFragment
import initializer.ActivityInitializer

class BaZiPanIndexActivity : BaseWzCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> {
        return BaZiIndexFragment::class.java
    }
}
