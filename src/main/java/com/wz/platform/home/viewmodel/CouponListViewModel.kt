/*
 * Loads one coupon tab by running two requests in parallel: a Retrofit prize-coupon list and a
 * callback-based pay coupon list suspended through CouponListCallback. Callers set couponStatus
 * before calling getData. Results are posted to prizeListLiveData and couponListLiveData, then a
 * refresh timestamp is posted and the finish callback runs. formatAmount shortens amount strings
 * for display.
 */
package com.wz.platform.home.viewmodel

import androidx.lifecycle.MutableLiveData
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import com.talvavan.pay.model.CouponModel
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.http.ApiService
import com.melterio.sdk.http.RetrofitFactory
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import payapi.CouponApi
import user.UserManager
import java.util.Locale

class CouponListViewModel : BaseViewModel() {
    /**
     * Created on first use, so the Retrofit service is only built when getData first needs it.
     */
    private val apiService: ApiService by lazy { createService(ApiService::class.java) }

    val prizeListLiveData = MutableLiveData<HttpListModel<PrizeModel>>()
    val couponListLiveData = MutableLiveData<List<CouponModel>?>()
    val updateTimeLiveData = MutableLiveData<Long>()

    // 1 = used, 2 = expired, anything else = usable
    var couponStatus: Int = 0

    private fun <T> createService(serviceClass: Class<T>): T {
        return RetrofitFactory.getInstance().createService(serviceClass)
    }

    /**
     * Suspends until CouponListCallback resumes with the list for the given status. The request
     * asks for page "1" with "100" entries and leaves the other filters empty.
     */
    private suspend fun requestCoupons(status: String): List<CouponModel>? {
        return suspendCancellableCoroutine { continuation ->
            CouponApi.getCouponList(
                AppContextProvider.instance.context,
                false,
                "PayRequest",
                UserManager.getInstance().userId,
                AppConfigHolder.instance.appConfig.getAppId(),
                "",
                "",
                "",
                "",
                "",
                status,
                "1",
                "100"
            ).execute(CouponListCallback(continuation))
        }
    }

    fun getData(finishCallback: () -> Unit) {
        doUILaunch {
            if (couponStatus == 1) {
                // Both async requests start before either await, so the two calls run at the same
                // time. Each branch waits for both before it writes any LiveData.
                val usedListResult = async {
                    apiService.getUsedCoupon(1, 200)
                }
                val usedCouponsResult = async {
                    requestCoupons("used")
                }
                val usedList = usedListResult.await()
                val usedCoupons = usedCouponsResult.await()

                prizeListLiveData.value = usedList.data
                couponListLiveData.value = usedCoupons
            } else if (couponStatus == 2) {
                val expiredListResult = async {
                    apiService.getExpiredCoupon(1, 200)
                }
                val expiredCouponsResult = async {
                    requestCoupons("expired")
                }
                val expiredList = expiredListResult.await()
                val expiredCoupons = expiredCouponsResult.await()

                prizeListLiveData.value = expiredList.data
                couponListLiveData.value = expiredCoupons
            } else {
                val usableListResult = async {
                    apiService.getUsableCoupon(1, 200)
                }
                val usableCouponsResult = async {
                    requestCoupons("effected")
                }
                val usableList = usableListResult.await()
                val usableCoupons = usableCouponsResult.await()

                prizeListLiveData.value = usableList.data
                couponListLiveData.value = usableCoupons
            }
            // Reached only when both awaits succeed; if one throws, the timestamp and
            // finishCallback are skipped.
            updateTimeLiveData.value = System.currentTimeMillis()
            finishCallback.invoke()
        }
    }

    fun formatAmount(value: String): String {
        // Unparseable input becomes 0.0f. For example, "12.34" formats to "12.3" and "5" formats
        // to "5.0".
        var formattedValue = String.format(Locale.CHINA, "%.1f", value.toFloatOrNull() ?: 0.0f)
        // Drops a trailing ".0" so whole numbers show without decimals: "5.0" becomes "5", and bad
        // input becomes "0".
        if (formattedValue.endsWith(".0")) {
            formattedValue = formattedValue.substring(0, formattedValue.length - 2)
        }
        return formattedValue
    }

    companion object
}
