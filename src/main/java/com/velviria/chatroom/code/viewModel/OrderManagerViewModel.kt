/*
 * Loads pages of orders for a list screen and handles two order actions: deleting an evaluation
 * and reminding a user to evaluate. Paging requests arrive through onLoadData, which reads the
 * shared status filter and passes the fetched orders to onLoadSuccess. The filter starts as "all"
 * and changes only in restoreStatus, so that call must come before loading for a restored filter
 * to apply. Each network call runs inside doUILaunch and reports its outcome with a toast.
 */
package com.velviria.chatroom.code.viewModel

import android.content.Context
import android.os.Bundle
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import com.velviria.chatroom.code.ui.pay.model.OrderManageResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import callback.Callback
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import toast.ToastUtils
import recycler.FeastItem

class OrderManagerViewModel : BaseFastViewModel() {

    private var status = "all"

    /**
     * The status is read when each page is requested, so every page uses the filter current at
     * that moment.
     */
    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        loadOrderList(status, currentPage) {
            onLoadSuccess(it)
        }
    }

    private fun loadOrderList(
        status: String,
        page: Int,
        callback: (List<OrderInfoResult>) -> Unit
    ) {
        doUILaunch {
            // The order list endpoint depends on the current user's identity
            val url = if (UserIdentityManager.getInstance().isUser()) {
                ApiUrls.orderListUser()
            } else {
                ApiUrls.orderListTeacher()
            }
            val params = HttpParams()
            params.put("status", status)
            params.put("page", page)
            // Each request asks for ten orders per page.
            params.put("page_size", 10)
            val result = getHttpModel<OrderManageResult>(url, params)
            // If result.data, its inner data or the list is null, the callback gets an empty list
            // rather than null.
            val list = result.data?.data?.list ?: emptyList()
            callback.invoke(list)
        }
    }

    fun deleteEvaluate(evaluateId: String, callback: Callback<Unit>) {
        doUILaunch {
            val url = ApiUrls.deleteEvaluate()
            val params = HttpParams()
            params.put("evaluate_id", evaluateId)
            val result = postHttpModel<Any>(
                url = url,
                params = params
            )
            if (result.isSuccessful) {
                ToastUtils.show(
                    context?.getString(R.string.chat_delect_evaluation_success)
                )
                // The callback runs only on success; on failure only the toast is shown.
                callback.invoke()
            } else {
                // A blank server message falls back to the localized failure text, which is null
                // when no context is available.
                val msg = result.msg.ifEmpty {
                    context?.getString(R.string.chat_delect_evaluation_failed)
                }
                ToastUtils.show(msg)
            }
        }
    }

    fun restoreStatus(savedInstanceState: Bundle?) {
        // A null bundle keeps the current filter, while a bundle without the "STATUS" key resets
        // it to "all".
        if (savedInstanceState == null) return
        status = savedInstanceState.getString("STATUS", "all")
    }

    fun remindEvaluate(context: Context, orderInfo: OrderInfoResult) {
        doUILaunch {
            val loading = DialogUtils.showLoadingDialog(
                context,
                context.getString(R.string.chat_reminding_user_evaluate)
            )
            val url = ApiUrls.remindEvaluate()
            val params = HttpParams()
            params.put("consult_id", orderInfo.id)
            val result = postHttpModel<TeaInfoResult>(
                url = url,
                params = params
            )
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            loading.dismiss()
            if (result.isSuccessful) {
                ToastUtils.show(
                    context.getString(R.string.chat_remind_evaluation_success)
                )
            } else {
                val msg = result.msg.ifEmpty {
                    context.getString(R.string.chat_remind_evaluation_failed)
                }
                ToastUtils.show(msg)
            }
        }
    }
}
