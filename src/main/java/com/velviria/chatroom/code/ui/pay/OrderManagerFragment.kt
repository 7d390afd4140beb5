/*
 * Shows a list of orders in which each row's status decides which row binder draws it and what
 * actions the row offers. onItemRegister registers every binder for OrderInfoResult, and
 * createClassLinker picks one per item. Row actions such as paying, evaluating or deleting an
 * evaluation end in viewModel.reload(), because pull-to-refresh is turned off. The create and paid
 * binders run timers, so the fragment keeps references to them and pauses or cancels those timers
 * as it is hidden, shown or destroyed.
 */
package com.velviria.chatroom.code.ui.pay

import config.AdConfig
import android.view.View
import androidx.fragment.app.viewModels
import com.drakeet.multitype.ItemViewDelegate
import com.velviria.bountycommunity.R as BountyR
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.item.NormalOrderItemViewBinder
import com.velviria.chatroom.code.ui.pay.item.OrderManagerCreateItemViewBinder
import com.velviria.chatroom.code.ui.pay.item.OrderManagerEvaluatedItemViewBinder
import com.velviria.chatroom.code.ui.pay.item.OrderManagerEvaluatingItemViewBinder
import com.velviria.chatroom.code.ui.pay.item.OrderManagerPaidItemViewBinder
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import com.velviria.chatroom.code.viewModel.OrderManagerViewModel
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.dipToPxInt
import app.resources.getColor
import kotlin.reflect.KClass

class OrderManagerFragment : BaseCommunityListFragment() {

    companion object

    private val viewModelDelegate by viewModels<OrderManagerViewModel>()
    private val viewModel: OrderManagerViewModel
        get() {
            return viewModelDelegate
        }

    /**
     * These are set only inside createItemBinders. They stay null until onItemRegister has run,
     * which is why every use is a safe call.
     */
    private var createItemBinder: OrderManagerCreateItemViewBinder? = null
    private var paidItemBinder: OrderManagerPaidItemViewBinder? = null

    /**
     * Every class that createClassLinker can return must have an instance in this array, or the
     * adapter has no delegate for that row.
     */
    private fun createItemBinders() = arrayOf<ItemViewDelegate<OrderInfoResult, *>>(
        NormalOrderItemViewBinder(),
        OrderManagerCreateItemViewBinder(_mActivity) { index, item ->
            item.status = "paid"
            // Changing the status locally lets the linker redraw the row at once, so "created"
            // becomes "paid" and maps to the paid binder. This happens before the delayed reload
            // brings back the server's data.
            getFastListView()?.vRecyclerView?.adapter?.notifyItemChanged(index)
            // 稍后刷新列表
            getFastListView()?.postDelayed({ viewModel.reload() }, 3000)
        }.also { createItemBinder = it },
        OrderManagerPaidItemViewBinder().also { paidItemBinder = it },
        OrderManagerEvaluatingItemViewBinder(_mActivity) {
            viewModel.reload()
        },
        OrderManagerEvaluatedItemViewBinder { data ->
            if (data == null) {
                return@OrderManagerEvaluatedItemViewBinder
            }
            if (data.id == null) {
                return@OrderManagerEvaluatedItemViewBinder
            }
            val content = getString(R.string.chat_unrecover_after_delect)
            val message = getString(R.string.chat_delect_evaluation)
            val cancel = getString(R.string.chat_not_delect)
            val has = getString(R.string.chat_delect_evaluation)
            // The delete request is sent only after the user confirms, and the list reloads from
            // the callback passed to deleteEvaluate.
            DialogUtils.showConfirm(_mActivity, content, message, cancel, has) {
                viewModel.deleteEvaluate(data.id) {
                    viewModel.reload()
                }
            }
        }
    )

    private fun createClassLinker(): (Int, OrderInfoResult) -> KClass<out ItemViewDelegate<OrderInfoResult, *>> {
        return { _, item ->
            val orderStatus = item.status
            val evaluateInfo = item.evaluate
            val evaluateContent = evaluateInfo?.content
            with(orderStatus) {
                when {
                    "finished" == this -> when {
                        !evaluateContent.isNullOrEmpty() -> OrderManagerEvaluatedItemViewBinder::class
                        else -> NormalOrderItemViewBinder::class
                    }

                    "paid" == this -> OrderManagerPaidItemViewBinder::class
                    "evaluated" == this -> when {
                        !evaluateContent.isNullOrEmpty() -> OrderManagerEvaluatedItemViewBinder::class
                        else -> NormalOrderItemViewBinder::class
                    }

                    "evaluating" == this -> OrderManagerEvaluatingItemViewBinder::class
                    "created" == this -> OrderManagerCreateItemViewBinder::class
                    else -> NormalOrderItemViewBinder::class
                }
            }
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Pausing the row timers while the page is hidden keeps them from updating views that
        // cannot be seen.
        createItemBinder?.paused = true
        paidItemBinder?.paused = true
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Timers restart when the page becomes visible again, which mirrors onSupportInvisible.
        createItemBinder?.paused = false
        paidItemBinder?.paused = false
    }

    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        // All row timers are cancelled so none keeps running after the fragment is gone.
        createItemBinder?.cancelAllTimers()
        paidItemBinder?.cancelAllTimers()
    }

    override fun initView(view: View) {
        super.initView(view)
        // Restores the view model's state from the fragment arguments before the list starts
        // loading.
        viewModel.restoreStatus(arguments)
        getFastListView()?.setBackgroundColor(getColor(R.color.community_page_background_color))

        // Every numeric argument of this decoration is 15dp, which gives even spacing around the
        // rows of a vertical linear list.
        getFastListView()?.vRecyclerView?.addItemDecoration(
            ItemDecoration(
                15.dipToPxInt(),
                15.dipToPxInt(),
                15.dipToPxInt(),
                15.dipToPxInt(),
                "linear_vertical_type",
                15.dipToPxInt()
            )
        )
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setLayoutId(R.layout.chat_room_order_manager_list_layout)
        // Pull-to-refresh is off, so the list reloads only through viewModel.reload() after an
        // order action.
        config.setEnableRefresh(false)
        config.setLoadingStatusLayoutId(BountyR.layout.community_fast_list_loading_status_view)
    }

    override fun onItemRegister(adapter: RAdapter) {
        // Registers one item type with several delegates, so each OrderInfoResult row is drawn by
        // the binder the linker returns for it.
        val m = adapter.register(OrderInfoResult::class.java)
        m.to(*createItemBinders()).withKotlinClassLinker(createClassLinker())
    }
}
