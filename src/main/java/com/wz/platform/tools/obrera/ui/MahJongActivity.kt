package com.wz.platform.tools.obrera.ui

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import initializer.ActivityInitializer

/**
 * 麻将方位: hosts [MahJongFragment].
 */
class MahJongActivity : BaseWzCommonActivity() {
    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> = MahJongFragment::class.java
}
