/*
 * Fetches one page of expired, usable or used coupons through ApiService. Each method starts a
 * launch block, wraps the service call in request, and passes that HttpModel result to the
 * caller's callback.
 */
package com.melterio.sdk.code.viewModel

import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.http.ApiService

class CouponViewModel : BaseViewModel() {
    /**
     * Built by createService on first use; lazy then hands the same instance to all three methods.
     */
    private val service: ApiService by lazy { createService(ApiService::class.java) }

    /**
     * 获取失效优惠券
     */
    fun getExpiredCoupon(page: Int, callback: (HttpModel<HttpListModel<PrizeModel>>) -> Unit) {
        launch() {
            // The callback runs inside the launch block once request returns, with page passed
            // through unchanged.
            callback(request { service.getExpiredCoupon(page) })
        }
    }

    /**
     * 获取可使用优惠券
     */
    fun getUsableCoupon(page: Int, callback: (HttpModel<HttpListModel<PrizeModel>>) -> Unit) {
        launch() {
            callback(request { service.getUsableCoupon(page) })
        }
    }

    /**
     * 获取已使用优惠券
     */
    fun getUsedCoupon(page: Int, callback: (HttpModel<HttpListModel<PrizeModel>>) -> Unit) {
        launch() {
            callback(request { service.getUsedCoupon(page) })
        }
    }
}
