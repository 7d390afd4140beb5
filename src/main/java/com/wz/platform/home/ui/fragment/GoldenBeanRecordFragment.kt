package com.wz.platform.home.ui.fragment

import androidx.fragment.app.viewModels
import com.wz.platform.base.ui.fragment.BaseLoadingFastListFragment
import com.wz.platform.home.R
import com.wz.platform.home.bean.GoldenBeanRecordInfo
import com.wz.platform.home.ui.adapter.GoldenBeanRecordAdapter
import com.wz.platform.home.viewmodel.GoldenBeanRecordViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/** 金豆记录: the user's golden-bean records, a page at a time (GoldenBeanRecordActivity). */
class GoldenBeanRecordFragment : BaseLoadingFastListFragment() {

    private val viewModel: GoldenBeanRecordViewModel by viewModels()

    override fun bindViewModel(): BaseFastViewModel = viewModel

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setTitle(getString(R.string.home_golden_bean_record_title))
    }

    override fun onAdapterCreated(mAdapter: RAdapter) {
        mAdapter.register(GoldenBeanRecordInfo::class.java, GoldenBeanRecordAdapter(requireContext()))
    }
}
