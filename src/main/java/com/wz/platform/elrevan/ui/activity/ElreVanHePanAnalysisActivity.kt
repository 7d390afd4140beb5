package com.wz.platform.elrevan.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.elrevan.ui.fragment.ElreVanHePanAnalysisFragment
import initializer.ActivityInitializer

/**
 * Hosts ElreVanHePanAnalysisFragment. Status bar and insets are set up after the base
 * initialization.
 */
class ElreVanHePanAnalysisActivity : BaseWzCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)
    }

    override fun getFragmentClass(): Class<*> {
        return ElreVanHePanAnalysisFragment::class.java
    }
}
