package com.velviria.bountycommunity.question.activity

import com.velviria.bountycommunity.question.fragment.CheckVellaVexFragment
import oms.mmc.fast.base.BaseCommonActivity

/**
 * 查看一个人的命盘（八字与紫微）：页面是 CheckVellaVexFragment，extras 即它的参数
 * （recordModel、IS_SHOW_BA_ZI、CHECK_VELLAVEX_TITLE）
 */
class CheckVellaVexActivity : BaseCommonActivity() {
    override fun getFragmentClass(): Class<*> = CheckVellaVexFragment::class.java
}
