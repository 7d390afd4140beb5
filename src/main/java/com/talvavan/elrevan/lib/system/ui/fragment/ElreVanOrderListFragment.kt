/*
 * Lists PayOrderModel orders from ElreVanOrderListViewModel, each drawn by an OrderItemBinder,
 * with pull-to-refresh on. It leaves load-more as AdConfig already holds it and handles no item
 * taps here.
 */
package com.talvavan.elrevan.lib.system.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.elrevan.lib.system.viewmodel.ElreVanOrderListViewModel
import framework.host.content.app.archive.list.binder.OrderItemBinder
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fortunetelling.fate.evvivio014.library.R

/**
 * 紫微模块订单列表fragment
 */
class ElreVanOrderListFragment : BaseFastListFragment() {
    /**
     * viewModels scopes it to this fragment; createViewModel passes this same instance to the base
     * list.
     */
    val viewModel by viewModels<ElreVanOrderListViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_elrevan_order_list, container, false)
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        // Load-more is not set here, unlike the contact list.
        config.setEnableRefresh(true)
    }

    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(
            PayOrderModel::class.java,
            OrderItemBinder(_mActivity)
        )
    }

}
