/*
 * Routed screen that adds no behavior of its own: it shows the confirm-position flow by handing
 * the base activity the fragment class it should host.
 */
package com.wz.platform.compass.modules.jiajvfengshui.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.jiajvfengshui.ui.fragment.ZaltaRaConfirmPositionFragment
import oms.mmc.fast.base.BaseCommonActivity

/**
 * 确认方位页面，承载 ZaltaRaConfirmPositionFragment
 */
@Route(path = "/jiajvfengshui/confirm_position")
class ZaltaRaConfirmPositionActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = ZaltaRaConfirmPositionFragment::class.java
}
