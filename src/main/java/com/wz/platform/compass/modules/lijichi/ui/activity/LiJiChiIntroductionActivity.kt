/*
 * Activity for the lijichi introduction route that shows LiJiChiIntroductionFragment and owns one
 * PickLauncher and one TakePictureLauncher, exposed through getters. ActivityInitializer runs from
 * initView after the base view setup.
 */
package com.wz.platform.compass.modules.lijichi.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.lijichi.ui.fragment.LiJiChiIntroductionFragment
import oms.mmc.actresult.launcher.PickLauncher
import oms.mmc.actresult.launcher.TakePictureLauncher
import oms.mmc.fast.base.BaseCommonActivity
import initializer.ActivityInitializer

@Route(path = "/compass/lijichi_introduction")
class LiJiChiIntroductionActivity : BaseCommonActivity() {

    /**
     * Built with the activity, so each getter returns the same instance for the activity's
     * lifetime.
     */
    private val pickLauncher = PickLauncher(this)
    private val takePictureLauncher = TakePictureLauncher(this)

    override fun getFragmentClass(): Class<*> {
        return LiJiChiIntroductionFragment::class.java
    }

    fun getPickLauncher(): PickLauncher {
        return pickLauncher
    }

    fun getTakePictureLauncher(): TakePictureLauncher {
        return takePictureLauncher
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.initialize(this)
    }
}
