/*
 * Shows a list of saved records on the generic fast-list screen opened through the "/house/record"
 * route. The list obtains its view model from createViewModel, which gives that view model this
 * activity as its context. initView styles the list, onConfigList sets the title, and
 * registerItems connects HouseRecordBean rows to RecordItemBinder. The binder's callback makes the
 * view model reload the whole list.
 */
package com.wz.platform.compass.modules.house.ui

import android.graphics.Color
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.util.StatusBarHelper
import com.wz.platform.compass.modules.house.model.HouseRecordBean
import com.wz.platform.compass.modules.house.viewmodel.HouseRecordViewModel
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import config.AdConfig
import app.resources.dipToPxInt
import app.house.adapter.RecordItemBinder

/**
 * 历史档案 Activity，展示档案记录列表。
 *
 * @property viewModel 档案列表 ViewModel。
 */
@Route(path = "/house/record")
class HouseRecordActivity : BaseFastListActivity() {
    /**
     * viewModels() creates this view model lazily and scopes it to the activity, so it survives
     * configuration changes; the viewModel getter only forwards to it.
     */
    private val viewModelDelegate: HouseRecordViewModel by viewModels()

    /**
     * 档案列表 ViewModel。
     */
    private val viewModel: HouseRecordViewModel
        get() = viewModelDelegate

    /**
     * 设置页面标题。
     */
    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle("历史档案")
    }

    override fun createViewModel(): BaseFastViewModel {
        // The context is set before the view model is returned, so it already refers to this
        // activity whenever the list uses it.
        viewModel.context = this
        return viewModel
    }

    override fun initView() {
        super.initView()
        // Every later styling call uses a safe call, so nothing is styled if the fast list view or
        // one of its child views is null.
        StatusBarHelper.applyStatusBar(this)
        // 顶部栏预留状态栏高度
        getFastListView()?.vTopBarView?.setNeedStatusBarHeight(true)
        // 设置列表背景颜色
        getFastListView()?.setBackgroundColor(Color.parseColor("#F5F5F5"))
        // Item spacing values are given in dp and converted to pixels, so the gaps scale with
        // screen density.
        getFastListView()?.vRecyclerView?.addItemDecoration(ItemDecoration(dipToPxInt(10), dipToPxInt(10), dipToPxInt(10), dipToPxInt(10), "linear_vertical_type", dipToPxInt(15)))
    }

    /**
     * 绑定档案列表类型的 Item 适配器。
     *
     * @param adapter 通用列表适配器对象。
     */
    override fun registerItems(adapter: RAdapter) {
        // Every HouseRecordBean in the adapter data is drawn by RecordItemBinder, and its callback
        // reloads the entire list.
        adapter.register(HouseRecordBean::class.java, RecordItemBinder(this) { reloadRecords() })
    }

    /**
     * 列表项回调时交由 ViewModel 处理。
     */
    private fun reloadRecords() {
        // This method is run only by the RecordItemBinder callback.
        viewModel.reload()
    }
}
