/*
 * Mirrors into MingDengManager's flag whether the current user holds any effective coupon on a
 * fixed channel. A logged-out user is set to false at once, with no request. For a logged-in user,
 * CouponApi is queried and the returned list decides the flag in the callback.
 */
package com.wz.platform.home.util

import user.UserManager
import api.CouponApi
import appcontext.AppContextProvider
import com.talvavan.mingdeng.MingDengManager
import app.config.AppConfigHolder

/**
 * 明灯状态同步工具：通过接口查询当前用户的明灯数据，并同步明灯状态
 */
object MingdengStatusSync {

    /**
     * This channel ID is sent with every query and selects which coupons count.
     */
    private const val couponChannelId = "0726013"

    /**
     * 发起接口查询并更新明灯状态
     */
    fun syncMingdengStatus() {
        if (!UserManager.getInstance().isLogin) {
            MingDengManager.getInstance().setHasMingdeng(false)
            return
        }
        val context = AppContextProvider.instance.context
        CouponApi.queryStatus(
            context,
            MingdengStatusSync::class.java.simpleName,
            UserManager.getInstance().token,
            AppConfigHolder.instance.appConfig.getAppKey(),
            couponChannelId,
            null,
            null,
            "",
            "effected"
        ) { couponBeans->
            updateMingdengStatus(couponBeans)
        }
    }

    /**
     * 根据查询结果更新明灯状态
     */
    private fun updateMingdengStatus(couponBeans: List<*>?) {
        val mingdeng = MingDengManager.getInstance()
        // A null or empty list gives false; one or more entries of any kind give true.
        mingdeng.setHasMingdeng(!(couponBeans.isNullOrEmpty()))
    }

}
