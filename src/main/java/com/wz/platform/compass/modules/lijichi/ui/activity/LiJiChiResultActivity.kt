/*
 * Activity for the lijichi result route that shows LiJiChiResultFragment from the luck_lijichi
 * package and runs ActivityInitializer from initView after the base view setup.
 */
package com.wz.platform.compass.modules.lijichi.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.luck_lijichi.lijichi.ui.fragment.LiJiChiResultFragment
import initializer.ActivityInitializer

@Route(path = "/compass/lijichi_result")
class LiJiChiResultActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> {
        return LiJiChiResultFragment::class.java
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.initialize(this)
    }
}
