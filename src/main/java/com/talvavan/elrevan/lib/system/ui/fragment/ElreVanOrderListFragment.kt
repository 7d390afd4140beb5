package com.talvavan.elrevan.lib.system.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.elrevan.lib.system.viewmodel.ElreVanOrderListViewModel
import framework.host.content.app.archive.list.binder.OrderItemBinder
import lib.app.list.config.FastListConfig
import lib.app.list.viewmodel.BaseFastListViewModel
import lib.app.ui.adapter.RecyclerMultiAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fortunetelling.fate.evvivio014.library.R

/**
 * 紫微模块订单列表fragment
 */
class ElreVanOrderListFragment : BaseFastListFragment() {
    val viewModel by viewModels<ElreVanOrderListViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_elrevan_order_list, viewGroup, false)
        setRootView(view)
        return view
    }

    override fun initFastListConfig(config: FastListConfig) {
        super.initFastListConfig(config)
        // Only refresh is turned on here. Load-more keeps whatever the base config sets.
        config.setRefreshEnabled(true)
    }

    override fun getListViewModel(): BaseFastListViewModel? {
        return viewModel
    }

    override fun onItemRegister(adapter: RecyclerMultiAdapter) {
        // Each PayOrderModel item supplied by the view model is drawn by OrderItemBinder.
        adapter.registerItem(
            PayOrderModel::class.java,
            OrderItemBinder(_mActivity)
        )
    }

}
