package com.velviria.bountycommunity.yuanbao.activity

import android.widget.TextView
import androidx.activity.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.SimpleTextBinder
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import com.velviria.bountycommunity.yuanbao.viewmodel.GoldCoinDetailViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 元宝明细：当前余额与收支记录
 */
class YuanBaoDetailActivity : BaseFastListActivity() {

    private val viewModel: GoldCoinDetailViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel = viewModel

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setLayoutId(R.layout.activity_yuanbao_detail)
        config.setTitle(getString(R.string.yuanbao_detail_title))
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(CoinDetail::class.java, SimpleTextBinder<CoinDetail>({ "${it.title}  ${it.amount}" }, { it.createdAt }))
    }

    override fun initView() {
        viewModel.addObserve(this, findViewById<TextView>(R.id.vYuanBaoDetailBalance))
    }
}
