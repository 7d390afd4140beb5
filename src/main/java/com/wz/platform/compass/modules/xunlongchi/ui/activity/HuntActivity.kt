package com.wz.platform.compass.modules.xunlongchi.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.xunlongchi.ui.fragment.HuntFragment
import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseCommonActivity

/** The dowsing rod's page, as the function router opens it. */
@Route(path = "/compass/hunt")
class HuntActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = HuntFragment::class.java

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }
}
