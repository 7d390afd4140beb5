/*
 * Hosts GoldenBeanRecordFragment in the common base activity, running ActivityInitializer after
 * the base initialize step.
 */
package com.wz.platform.home.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.home.ui.fragment.GoldenBeanRecordFragment
import initializer.ActivityInitializer

class GoldenBeanRecordActivity : BaseWzCommonActivity() {
    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }
    override fun getFragmentClass(): Class<*> = GoldenBeanRecordFragment::class.java
}
