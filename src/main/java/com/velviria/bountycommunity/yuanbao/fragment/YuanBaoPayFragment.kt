package com.velviria.bountycommunity.yuanbao.fragment

import com.velviria.bountycommunity.databinding.FragmentYuanbaoMainBinding

/**
 * 元宝充值页：余额、充值档位与去支付按钮
 */
class YuanBaoPayFragment : YuanBaoMainFragment<FragmentYuanbaoMainBinding>() {

    override fun createBinding(): FragmentYuanbaoMainBinding = FragmentYuanbaoMainBinding.inflate(layoutInflater)

    override fun isLazyInit(): Boolean = false

    override fun initView() {
        super.initView()
        yuanBaoViewModel.balanceText.observe(this) { vb.vYuanBaoBalance.text = it }
        yuanBaoViewModel.payButtonText.observe(this) { vb.vYuanBaoPayBtn.text = it }
        vb.vYuanBaoPayBtn.setOnClickListener { yuanBaoViewModel.pay() }
    }
}
