package com.wz.platform.vip.viewmodel

import android.os.Bundle
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel

/** The view model of 我的会员 (VipPrivilegeActivity): its ad page, and what the screen was opened with. */
class VipPrivilegeViewModel : BaseBCPageViewModel() {

    var pageInfo: Bundle = Bundle()
        private set

    fun setPageInfo(params: Bundle) {
        pageInfo = params
    }
}
