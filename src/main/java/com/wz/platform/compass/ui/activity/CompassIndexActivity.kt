package com.wz.platform.compass.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.compass.modules.smart.ui.fragment.SmartCompassFragment
import initializer.ActivityInitializer
import oms.mmc.actresult.launcher.RequestPermissionLauncher

/** The compass page's own host: the smart compass, with the permission launcher it asks through. */
class CompassIndexActivity : BaseWzCommonActivity() {

    val requestPermissionLauncher = RequestPermissionLauncher(this)

    override fun getFragmentClass(): Class<*> = SmartCompassFragment::class.java

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }
}
