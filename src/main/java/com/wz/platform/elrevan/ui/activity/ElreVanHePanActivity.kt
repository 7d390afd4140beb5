package com.wz.platform.elrevan.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.elrevan.ui.fragment.ElreVanHePanFragment
import initializer.ActivityInitializer

/**
 * Open host for ElreVanHePanFragment. Status bar and insets are set up after the base
 * initialization.
 */
open class ElreVanHePanActivity : BaseWzCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)
    }

    override fun getFragmentClass(): Class<*> {
        return ElreVanHePanFragment::class.java
    }
}
