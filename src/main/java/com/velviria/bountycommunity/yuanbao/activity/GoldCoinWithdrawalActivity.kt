package com.velviria.bountycommunity.yuanbao.activity

import androidx.activity.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.databinding.ActivityGoldCoinWithdrawalBinding
import com.velviria.bountycommunity.yuanbao.viewmodel.GoldCoinDetailViewModel

/**
 * 金币提现：当前金币余额，提现记录与提现说明
 */
class GoldCoinWithdrawalActivity : BaseCommunityActivity<ActivityGoldCoinWithdrawalBinding>() {

    private val viewModel: GoldCoinDetailViewModel by viewModels()

    override fun createBinding(): ActivityGoldCoinWithdrawalBinding = ActivityGoldCoinWithdrawalBinding.inflate(layoutInflater)

    override fun initView() {
        viewModel.addObserve(this, viewBinding.vGoldCoinBalance)
        viewModel.requestCoinCount(this)
        viewBinding.vGoldCoinRecord.setOnClickListener { CommunityIntentHelper.goWithdrawalRecord(this) }
        viewBinding.vGoldCoinExplain.setOnClickListener { CommunityIntentHelper.goWithdrawalExplain(this) }
    }
}
