/*
 * Shows the ways to get help tickets as a list screen on top of BaseFastListActivity. The activity
 * supplies its layout and GetHelpTicketViewModel, which loads the data. registerItems sends each
 * List entry in the adapter data to GetHelpTicketWayBinder, which draws the whole list inside a
 * nested RecyclerView. initView records an entry event and runs the base setup before it touches
 * the list view.
 */
package com.velviria.bountycommunity.helpticket.activity

import analytics.EventTracker
import androidx.activity.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.GetHelpTicketWayModel
import com.velviria.bountycommunity.helpticket.adapter.GetHelpTicketWayBinder
import com.velviria.bountycommunity.helpticket.viewmodel.GetHelpTicketViewModel
import initializer.ActivityInitializer
import config.AdConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.dipToPxInt

/**
 * 获取求助券的页面
 */
class GetHelpTicketActivity : BaseFastListActivity() {

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setLayoutId(R.layout.activity_get_help_ticket)
    }  //设置控件的显示

    private val viewModelLazy = viewModels<GetHelpTicketViewModel>()
    private val viewModel: GetHelpTicketViewModel
        get() = viewModelLazy.value

    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun registerItems(adapter: RAdapter) {
        // Generic types are erased at runtime, so the raw List class is cast to stand for
        // List<GetHelpTicketWayModel>. Any List item in the data is sent to this binder.
        adapter.register(
            @Suppress("UNCHECKED_CAST") (List::class.java as Class<List<GetHelpTicketWayModel>>),
            GetHelpTicketWayBinder()
        )
    }

    // 初始化view
    override fun initView() {

        EventTracker.onEvent("V114_attain_vip|求助券获得页-进入人数")

        ActivityInitializer.initialize(this)
        super.initView()
        getFastListView()?.vTopBarView?.initView()
        getFastListView()?.vRecyclerView?.addItemDecoration(
            ItemDecoration(
                0,
                dipToPxInt(15),
                0,
                dipToPxInt(15),
                "linear_vertical_type",
                dipToPxInt(15)
            )
        )
    }


}
