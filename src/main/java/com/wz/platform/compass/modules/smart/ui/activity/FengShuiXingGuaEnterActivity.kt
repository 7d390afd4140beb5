/*
 * Entry screen that runs ActivityInitializer after the base setup. It lets BaseWzCommonActivity
 * host FengShuiXingGuaConfigAdFragment, the class returned by getFragmentClass, as its only
 * content.
 */
package com.wz.platform.compass.modules.smart.ui.activity

import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.compass.modules.smart.ui.fragment.FengShuiXingGuaConfigAdFragment
import initializer.ActivityInitializer

@StabilityInferred(parameters = 1)
@Route(path = "/compass/xinggua_total")
class FengShuiXingGuaEnterActivity : BaseWzCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun getFragmentClass(): Class<*> {
        return FengShuiXingGuaConfigAdFragment::class.java
    }

}
