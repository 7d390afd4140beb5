/*
 * Asks CouponApi for the signed-in user's coupons and reports the outcome through callbacks. Each
 * public method first checks UserManager and, when logged out, calls back at once with a fixed
 * value and sends no request. The three status-based methods go through requestCoupons, which
 * reads the token and user id fresh on each call. fetchCouponList makes its own request with an
 * empty status.
 */
package app.account

import app.config.AppConfigHolder
import appcontext.AppContextProvider
import com.talvavan.pay.model.CouponModel
import api.CouponApi
import user.UserManager

object CouponRepository {

    /**
     * 检查 0726008 下是否有优惠券
     */
    fun checkUsableCoupons(callback: (Boolean) -> Unit) {
        if (!UserManager.getInstance().isLogin) { // 未登录直接返回true
            callback(true)
            return
        }
        // The callback gets true only for a non-null, non-empty list; a null response counts as
        // empty.
        requestCoupons("0726008") { isEmpty, _ ->
            callback(!isEmpty)
        }
    }

    /**
     * 检查 0726001 下是否有优惠券
     */
    fun checkUnusableCoupons(callback: (Boolean) -> Unit) {
        if (!UserManager.getInstance().isLogin) {// 未登录直接返回false
            callback(false)
            return
        }
        requestCoupons("0726001") { isEmpty, _ ->
            callback(!isEmpty)
        }
    }

    /**
     * 获取可用的优惠券列表
     */
    fun fetchCouponList(callback: (List<CouponModel>?) -> Unit) {
        if (!UserManager.getInstance().isLogin) { // 未登录直接返回null
            callback(null)
            return
        }
        val context = AppContextProvider.instance.context
        val token = UserManager.getInstance().token
        val userId = AppConfigHolder.instance.appConfig.getUserId()
        // Same request as requestCoupons except for the empty status and "3" in place of "5" as
        // the last argument; a null list is passed on unchanged.
        CouponApi.getCoupons(
            context,
            CouponRepository::class.java.simpleName,
            token,
            userId,
            "",
            null,
            null,
            "",
            "",
            "effected",
            "1",
            "3"
        ) { coupons ->
            callback(coupons)
        }
    }

    /**
     * 获取 0726004 下的优惠券列表
     */
    fun fetchEffectiveCoupons(callback: (List<CouponModel>) -> Unit) {
        if (!UserManager.getInstance().isLogin) { // 未登录直接返回空
            callback(emptyList())
            return
        }
        // A null response becomes an empty list, so callers never receive null here.
        requestCoupons("0726004") { _, coupons ->
            callback(coupons ?: emptyList())
        }
    }

    private fun requestCoupons(status: String, callback: (isEmpty: Boolean, coupons: List<CouponModel>?) -> Unit) {
        val context = AppContextProvider.instance.context
        val token = UserManager.getInstance().token
        val userId = AppConfigHolder.instance.appConfig.getUserId()
        CouponApi.getCoupons(
            context,
            CouponRepository::class.java.simpleName,
            token,
            userId,
            status,
            null,
            null,
            "",
            "",
            "effected",
            "1",
            "5"
        ) { coupons ->
            callback(coupons == null || coupons.isEmpty(), coupons)
        }
    }
}
