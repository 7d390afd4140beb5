/*
 * Shows the confirm-position fragment through a routed activity: the base activity receives the
 * fragment class, and the status bar helper runs after the base view setup.
 */
package com.wz.platform.compass.modules.house.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.util.StatusBarHelper
import com.wz.platform.compass.modules.house.ui.fragment.HouseConfirmPositionFragment
import oms.mmc.fast.base.BaseCommonActivity

@Route(path = "/house/confirm_position")
class HouseConfirmPositionActivity : BaseCommonActivity() {
    public override fun getFragmentClass(): Class<*> {
        return HouseConfirmPositionFragment::class.java
    }

    override fun initView() {
        super.initView()
        StatusBarHelper.applyStatusBar(this)
    }
}
