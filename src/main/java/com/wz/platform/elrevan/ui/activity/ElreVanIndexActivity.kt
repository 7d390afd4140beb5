/*
 * Sets up the window and status bar on initialize and returns ElreVanIndexFragment as the fragment
 * class for the base activity.
 */
package com.wz.platform.elrevan.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.elrevan.ui.fragment.ElreVanIndexFragment
import initializer.ActivityInitializer

/**
 * 紫微斗数首页 Activity
 */
class ElreVanIndexActivity : BaseWzCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun getFragmentClass(): Class<*> {
        return ElreVanIndexFragment::class.java
    }
}
