/*
 * Activity reached through the lijichi explanation route. It shows LiJiChiExplanationFragment as
 * its content and runs ActivityInitializer on itself after the base class's initialize step.
 */
package com.wz.platform.compass.modules.lijichi.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.lijichi.ui.fragment.LiJiChiExplanationFragment
import oms.mmc.fast.base.BaseCommonActivity
import initializer.ActivityInitializer

@Route(path = "/compass/lijichi_explanation")
class LiJiChiExplanationActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> {
        return LiJiChiExplanationFragment::class.java
    }

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }
}
