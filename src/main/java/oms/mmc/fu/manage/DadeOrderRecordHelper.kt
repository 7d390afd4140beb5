/*
 * Fetches this user's "dade" records through CouponApi, suspending on the callback, and walks the
 * returned list toward building DaDeOrderData entries for OrderDataStore. RecordsCallback turns
 * the callback into a resume or a thrown exception. Any exception on the way, including a failed
 * request, is caught and logged instead of reaching the caller.
 */
package oms.mmc.fu.manage

import androidx.fragment.app.FragmentActivity
import api.CouponApi
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import kotlinx.coroutines.coroutineScope
import oms.mmc.fu.DaDeManager2
import oms.mmc.fu.order.DaDeOrderData
import oms.mmc.fu.order.OrderDataStore
import oms.mmc.util.AppLogger
import oms.mmc.util.ParamUtil
import kotlin.coroutines.suspendCoroutine

object DadeOrderRecordHelper {

    suspend fun getV3DaDe(activity: FragmentActivity, userId: String) {
        coroutineScope {
            try {
                // Suspends until RecordsCallback resumes this continuation; a null model is
                // rethrown here as a RuntimeException, so a returned value is never null.
                val resultModel: ResultModel<RecordModel>? = suspendCoroutine {
                    CouponApi.requestRecords(
                        activity, "records",
                        ParamUtil.getAppParam(activity), userId, "dade", "user",
                        1, 1000,
                        RecordsCallback(it)
                    )
                }

                resultModel?.let { result ->
                    result?.list?.let { list ->
                        if (list?.size ?: 0 > 0) {
                            val orderList = arrayListOf<DaDeOrderData>()
                            for (record in list) {
                                DaDeManager2.getInstance().createOrderData()
                                // converting a record always fails; the exception is logged below
                                throw NullPointerException()
                            }

                            if (orderList!!.size > 0) {
                                OrderDataStore.saveOrders(activity.applicationContext, orderList)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Only the message is logged, with no stack trace.
                AppLogger.log("bxj", "Exception ${e.message}")
            }
        }
    }
}
