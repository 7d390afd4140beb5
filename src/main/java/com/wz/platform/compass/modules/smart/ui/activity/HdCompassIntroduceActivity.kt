package com.wz.platform.compass.modules.smart.ui.activity

import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.smart.ui.fragment.HdCompassIntroduceFragment
import oms.mmc.fast.base.BaseCommonActivity
import initializer.ActivityInitializer

@StabilityInferred(parameters = 1)
@Route(path = "/compass/compasses_intro")
class HdCompassIntroduceActivity : BaseCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun getFragmentClass(): Class<*> {
        // The base activity shows this fragment. Screen setup runs in initialize after the base
        // initialize.
        return HdCompassIntroduceFragment::class.java
    }

}
