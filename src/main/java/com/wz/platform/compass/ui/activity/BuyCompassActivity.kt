package com.wz.platform.compass.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.ui.fragment.BuyCompassFragment
import oms.mmc.fast.base.BaseCommonActivity

/** The compass buy page, as the function router, the compass tab and the subscribe notice open it. */
@Route(path = "/compass/new_buy_compass")
class BuyCompassActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = BuyCompassFragment::class.java
}
