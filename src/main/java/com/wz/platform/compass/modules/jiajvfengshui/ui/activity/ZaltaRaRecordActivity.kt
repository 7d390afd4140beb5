/*
 * Shows the saved-record list through the fast-list base class. The activity hands the base its
 * own view model, sets the page title, registers one adapter for record beans and styles the list
 * in initView. Both adapter callbacks go back to that same view model. A refresh request reloads
 * the list. An item click deletes the record at that position and then reloads.
 */
package com.wz.platform.compass.modules.jiajvfengshui.ui.activity

import android.graphics.Color
import androidx.activity.viewModels
import app.resources.dipToPxInt
import zaltara.adapter.ZaltaRaRecordAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.util.StatusBarHelper
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaRecordBean
import com.wz.platform.compass.modules.jiajvfengshui.viewmodel.ZaltaRaRecordViewModel
import config.AdConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 历史档案页面
 *
 * 展示历史档案记录列表
 */
@Route(path = "/jiajvfengshui/record")
class ZaltaRaRecordActivity : BaseFastListActivity() {

    /**
     * Scoped to the activity, and createViewModel returns this same instance, so the base list and
     * the adapter callbacks work on one data source.
     */
    private val viewModel: ZaltaRaRecordViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel {

        return viewModel
    }

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle("历史档案")
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(ZaltaRaRecordBean::class.java, ZaltaRaRecordAdapter(
            activity = this,
            refreshCallback = {
               viewModel.reload()
            },
            itemClickCallback = { position ->
                viewModel.deleteRecord(position) {
                    // The reload sits inside the delete callback, so it comes after the delete
                    // instead of running beside it.
                    viewModel.reload()
                }
            }
        ))
    }

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()
        StatusBarHelper.applyStatusBar(this)
        // This pairs with applyStatusBar above: the top bar reserves the status bar's height so
        // its content sits below it.
        getFastListView()?.vTopBarView?.setNeedStatusBarHeight(true)
        getFastListView()?.setBackgroundColor(Color.parseColor("#F5F5F5"))
        // Each card gets 10dp margins and 15dp between items in a vertical linear layout.
        getFastListView()?.vRecyclerView?.addItemDecoration(
            ItemDecoration(
                leftMargin = 10.dipToPxInt(),
                rightMargin = 10.dipToPxInt(),
                topMargin = 10.dipToPxInt(),
                bottomMargin = 10.dipToPxInt(),
                orientation = "linear_vertical_type",
                itemSpace = 15.dipToPxInt()
            )
        )
    }
}
