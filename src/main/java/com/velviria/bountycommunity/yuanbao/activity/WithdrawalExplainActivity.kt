package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.databinding.ActivityWithdrawalExplainBinding

/**
 * 提现说明
 */
class WithdrawalExplainActivity : BaseCommunityActivity<ActivityWithdrawalExplainBinding>() {

    override fun createBinding(): ActivityWithdrawalExplainBinding = ActivityWithdrawalExplainBinding.inflate(layoutInflater)

    override fun initView() {
        title = getString(R.string.yuanbao_withdrawal_explain_title)
    }
}
