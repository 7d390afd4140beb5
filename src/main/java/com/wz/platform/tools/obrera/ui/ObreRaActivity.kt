package com.wz.platform.tools.obrera.ui

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import initializer.ActivityInitializer

/**
 * 招财神
 */
class ObreRaActivity : BaseWzCommonActivity() {
    override fun initialize() {
        // Runs the base setup first. initBase comes before initExtra.
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    /**
     * Names ObreRaFragment as the fragment class for this activity.
     */
    override fun getFragmentClass(): Class<*> = ObreRaFragment::class.java
}
