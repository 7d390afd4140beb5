/*
 * Loads one page of paid orders for a fast list by requesting the elrevan order type and, on the
 * first page, two more types through OrderRequester. Each request turns its callback into a
 * suspending call, and the requests run as parallel async jobs inside doUILaunch. Their results
 * are merged, sorted newest paid first and handed to onLoadSuccess.
 */
package com.talvavan.elrevan.lib.system.viewmodel

import app.base.elrevan.lib.core.data.remote.OrderCallback
import app.base.elrevan.lib.core.data.remote.OrderRequester
import app.base.elrevan.lib.core.util.TimeUtils
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.ResultModel
import recycler.FeastItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

class ElreVanOrderListViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        doUILaunch {
            val elreVanDeferred = async(block = { fetchElrevanOrder(page) })
            // The other order types are only fetched together with the first page
            val hdxDeferred = if (page == 1) async(block = { fetchHdxOrder(page) }) else null
            val hePanDeferred = if (page == 1) async(block = { fetchHePanOrder(page) }) else null
            // Every deferred is started before the first await, so the requests overlap; the await
            // order only fixes when each result is read.
            val elrevanModel = elreVanDeferred.await()
            val hdxModel = hdxDeferred?.await()
            val hePanModel = hePanDeferred?.await()

            val payOrderList = ArrayList<PayOrderModel>()
            payOrderList.addAll(elrevanModel.list)
            if (hdxModel != null) payOrderList.addAll(hdxModel.list)
            if (hePanModel != null) payOrderList.addAll(hePanModel.list)
            // Sorts by paid time in descending order: if l was paid at 2000 and r at 1000, the
            // difference is positive, so -1 puts l first.
            payOrderList.sortWith(Comparator { l, r ->
                val time = TimeUtils.parseTime(l.paidAt) - TimeUtils.parseTime(r.paidAt)
                if (time > 0) -1 else if (time < 0) 1 else 0
            })
            // The count is the fixed page size plus the extra lists; on page 1 with 4 huangdaxian
            // and 3 hepan orders it is DEFAULT_PAGE_SIZE + 7, and on later pages it is just
            // DEFAULT_PAGE_SIZE.
            onLoadSuccess(payOrderList, DEFAULT_PAGE_SIZE + (hdxModel?.list?.size ?: 0) + (hePanModel?.list?.size ?: 0))
        }
    }

    /**
     * Suspends until the elrevan callback resumes it; context must be non-null when this runs.
     */
    private suspend fun fetchElrevanOrder(page: Int) = suspendCancellableCoroutine<ResultModel<PayOrderModel>> { cont ->
        OrderRequester.requestOrders(context!!, "elrevan", page, DEFAULT_PAGE_SIZE, ElrevanOrderCallback(cont))
    }

    /**
     * Passes 100 where the elrevan request passes 10; this list is fetched only when page is 1.
     */
    private suspend fun fetchHdxOrder(page: Int) = suspendCancellableCoroutine<ResultModel<PayOrderModel>> { cont ->
        OrderRequester.requestOrders(context!!, "huangdaxian", page, 100, HdxOrderCallback(cont))
    }

    private suspend fun fetchHePanOrder(page: Int) = suspendCancellableCoroutine<ResultModel<PayOrderModel>> { cont ->
        OrderRequester.requestOrders(context!!, "hepan", page, 100, HePanOrderCallback(cont))
    }

    /**
     * Each callback resumes its continuation with the result as it arrives, so onCallback may be
     * invoked only once per request.
     */
    private class ElrevanOrderCallback (val cont: CancellableContinuation<ResultModel<PayOrderModel>>) : OrderCallback<ResultModel<PayOrderModel>>{
        override fun onCallback(result: ResultModel<PayOrderModel>) {
            cont.resume(result)
        }
    }

    private class HdxOrderCallback (val cont: CancellableContinuation<ResultModel<PayOrderModel>>) : OrderCallback<ResultModel<PayOrderModel>>{
        override fun onCallback(result: ResultModel<PayOrderModel>) {
            cont.resume(result)
        }
    }

    private class HePanOrderCallback (val cont: CancellableContinuation<ResultModel<PayOrderModel>>) : OrderCallback<ResultModel<PayOrderModel>>{
        override fun onCallback(result: ResultModel<PayOrderModel>) {
            cont.resume(result)
        }
    }
}
