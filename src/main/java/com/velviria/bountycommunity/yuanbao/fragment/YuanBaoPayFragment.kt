package com.velviria.bountycommunity.yuanbao.fragment

import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.databinding.FragmentYuanbaoMainBinding

/**
 * 元宝充值页：余额、充值档位与去支付按钮
 */
class YuanBaoPayFragment : YuanBaoMainFragment<FragmentYuanbaoMainBinding>() {

    override fun createBinding(): FragmentYuanbaoMainBinding = FragmentYuanbaoMainBinding.inflate(layoutInflater)

    override fun isLazyInit(): Boolean = false

    override fun initView() {
        super.initView()
        vb.vYuanBaoTopBarView.addRightButtons(listOf(listOf(getString(R.string.yuanbao_detail_title)))) // the coin detail entry (its tap: the bar's right side)
        yuanBaoViewModel.balanceText.observe(this) { vb.vYuanBaoBalance.text = it }
        yuanBaoViewModel.payButtonText.observe(this) { vb.vYuanBaoPayBtn.text = it }
        vb.vYuanBaoPayBtn.setOnClickListener { yuanBaoViewModel.pay() }
    }
}
