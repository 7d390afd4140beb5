/*
 * Fragment that lists pay orders for one module. newInstance stores the module name in the
 * arguments, and initView copies it into the fragment-scoped OrderViewModel and sets the list
 * background. PayOrderModel items are rendered by OrderInnerAppAdapter, and ads are switched on in
 * the config.
 */
package com.wz.platform.home.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.R
import com.wz.platform.base.ui.fragment.BaseLoadingFastListFragment
import com.wz.platform.home.ui.adapter.OrderInnerAppAdapter
import com.wz.platform.home.viewmodel.OrderViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.getColor

class CommonOrderFragment : BaseLoadingFastListFragment() {

    companion object {
        fun newInstance(moduleName: String): CommonOrderFragment {
            val fragment = CommonOrderFragment()
            val bundle = Bundle()
            bundle.putString("moduleName", moduleName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The same fragment-scoped instance is returned by bindViewModel and configured in initView.
     */
    private val orderViewModel: OrderViewModel by viewModels()

    override fun bindViewModel(): BaseFastViewModel {
        return orderViewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        // Missing arguments or a missing key leave the module name empty.
        val moduleName = arguments?.getString("moduleName") ?: ""
        orderViewModel.moduleName = moduleName
        getFastListView()?.setBackgroundColor(getColor(R.color.base_color_f5))
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        // Set after the base config runs, so this value replaces whatever the parent chose.
        config.enableAd(true)
    }

    override fun onAdapterCreated(mAdapter: RAdapter) {
        mAdapter.register(PayOrderModel::class.java, OrderInnerAppAdapter(_mActivity))
    }

}
