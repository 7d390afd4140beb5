package com.velviria.bountycommunity.question.activity

import com.velviria.bountycommunity.question.fragment.CheckHePanFragment
import oms.mmc.fast.base.BaseCommonActivity

/**
 * 查看两个人的合盘（八字与紫微）：页面是 CheckHePanFragment，extras 即它的参数
 * （recordModel、IS_SHOW_BA_ZI、CHECK_HEPAN_TITLE）
 */
class CheckHePanActivity : BaseCommonActivity() {
    override fun getFragmentClass(): Class<*> = CheckHePanFragment::class.java
}
