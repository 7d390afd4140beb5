/*
 * Hosts HomeArchiveDetailFragment in the common base activity, applying the same window and status
 * bar setup that HomeActivity uses.
 */
package com.wz.platform.home.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.home.ui.fragment.HomeArchiveDetailFragment
import initializer.ActivityInitializer

class HomeArchiveDetailActivity : BaseWzCommonActivity() {

    override fun getFragmentClass(): Class<*> = HomeArchiveDetailFragment::class.java

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }
}
