package com.wz.platform.home.viewmodel

import callback.Callback
import com.wz.platform.home.R
import com.wz.platform.home.bean.SystemMessageData
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import remote.MessageRemote
import app.resources.ResourceUtils
import toast.ToastUtils
import recycler.FeastItem

class AppMessageViewModel() : BaseFastViewModel() {

    /**
     * Sent with both the fetch and the clear requests.
     */
    var serviceType: String = "service"

    /**
     * 加载数据
     */
    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        doUILaunch {
            val data = fetchMessages(currentPage)
            // A null response, a null list and an empty list all lead to onLoadSuccess(emptyList()), so it runs
            // once on every path.
            data?.list?.takeIf { it.isNotEmpty() }?.also {
                onLoadSuccess(it)
            } ?: run {
                onLoadSuccess(emptyList())
            }
        }
    }

    /** Loads the list again from its first page, as the server now holds it. */
    fun clearAll() {
        reload()
    }

    fun clearMessages(callback: Callback<Unit>) {
        MessageRemote.service.clearAllMessages(serviceType) { success ->
            showClearResult(this, callback, success)
        }
    }

    /**
     * Suspends until the remote callback fires, asking for ten items per page by default.
     */
    private suspend fun fetchMessages(page: Int, pageSize: Int = 10): SystemMessageData?{
        return suspendCancellableCoroutine { continuation ->
            MessageRemote.service.getSystemMessages(serviceType, page, pageSize, ResultCallback(continuation))
        }
    }

    private fun showClearResult(model: AppMessageViewModel, callback: Callback<Unit>, success: Boolean) {
        if (success) {
            ToastUtils.show(model.context, ResourceUtils.getString(R.string.message_clear_message_success))
        } else {
            ToastUtils.show(model.context, ResourceUtils.getString(R.string.message_clear_message_failed))
        }
        // Runs after either toast, so the caller hears back on failure too.
        callback.invoke()
    }

}
