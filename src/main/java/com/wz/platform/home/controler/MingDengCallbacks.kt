/*
 * Implements the lamp SDK's action callbacks by routing lamp detail, URL and route requests to the
 * Flutter service, the web helper and the module jump controller, and by starting VIP and lamp
 * payments. Opening the lamp feature for the first time marks a golden task finished and syncs the
 * lamp status. VIP state comes from VipManager, and the banner image comes from remote config.
 */
package com.wz.platform.home.controler

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import vip.pay.VipPayHelper
import com.talvavan.mingdeng.MingDengSdk
import com.talvavan.mingdeng.model.GroupLampDetailData
import com.talvavan.mingdeng.model.LampDetailData
import com.talvavan.mingdeng.model.MyLampModel
import com.talvavan.pay.model.PayParams
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.home.util.MingdengStatusSync
import com.wz.platform.pay.CommonPayManager
import config.api.JumpRoutes
import locator.ServiceLocator
import app.home.promo.GoldenTaskCache
import remoteconfig.RemoteConfig
import analytics.EventTracker
import vip.VipManager

/**
 * 外层 明灯 JumpCallbacks 的具体实现
 */
class MingDengCallbacks : MingDengSdk.ActionCallbacks {
    override fun onFirstOpen(context: Context) {
        GoldenTaskCache.getInstance().markTaskFinished("first_mingdeng")
        MingdengStatusSync.syncMingdengStatus()
//        查看用户的状态
    }

    override fun openLampDetail(context: Context?, lampDetail: LampDetailData?, myLampDetail: MyLampModel?) {
        // lampDetail's wish list_id takes precedence. When lampDetail is null, the list_id from
        // myLampDetail is used. If both are null, the route gets an empty one.
        val listId: String? =
            if (lampDetail != null) lampDetail.wish?.list_id else myLampDetail?.list_id
        ServiceLocator.getInstance().getFlutterBoostService()?.openRoute(listId.orEmpty())
    }

    override fun openUrl(context: Context, url: String) {
        WebJumpHelper.openWebPage(context, url, "")
    }


    /**
     * 用户点击vip
     */
    override fun onVipClick(context: Context?) {
        // Only a FragmentActivity context records the click and starts the VIP payment; any other
        // context does nothing.
        if (context is FragmentActivity) {
            EventTracker.onEvent("buy_ming_deng_click_vip|明灯首页点击vip")
            VipPayHelper.startPay(
                context,
                "103580012",
                ""
            )
        }
    }

    override fun onLampPay(
        activity: Activity?,
        payParams: PayParams?,
        detailCallback: MingDengSdk.LampDetailCallback?,
        payCallback: MingDengSdk.LampPayCallback?
    ) {
        // A null payParams starts no payment. The coupon distribution id is chosen from the first
        // product's _duration parameter, in seconds. A missing parameters object or duration
        // counts as 30 days, and an empty product list gives the 30 day id directly.
        payParams?.let { params ->
            val distributionId: String =
                when {
                    params.products.isNotEmpty() -> {
                        val jo = params.products[0].parameters
                        val durationEle = jo?.get("_duration")
                        val durationSeconds: Long =
                            durationEle?.asLong ?: 86400L * 30
                        // The boundaries are inclusive: exactly 259200 seconds (3 days) gives
                        // qfmd_3_day, 604800 (7 days) gives qfmd_30_day, and 100 days gives
                        // qfmd_365_day.
                        when {
                            durationSeconds <= 3 * 86400L -> "qfmd_3_day"
                            durationSeconds <= 30 * 86400L -> "qfmd_30_day"
                            durationSeconds <= 90 * 86400L -> "qfmd_90_day"
                            else -> "qfmd_365_day"
                        }
                    }

                    else -> "qfmd_30_day"
                }

            params.couponDistributionId = distributionId
            // Whether a coupon is used follows the params' own isUseCoupon flag.
            CommonPayManager.startPay(activity as FragmentActivity, params, params.isUseCoupon)
        }
    }

    override fun onGroupDetail(
        activity: Activity?,
        groupLampDetailData: GroupLampDetailData?,
        lampData: LampDetailData?,
        position: Int,
        groupImagePath: String?,
        groupTitle: String?
    ) {

    }


    override fun openRouteWithData(context: Context, route: String) {
        // The route string is passed as the params of the service route, not as the route itself.
        FunctionJumpController.instance.openModule(context, JumpRoutes.serviceRoute(), route)

    }

    override fun isVipUser(): Boolean {
        return VipManager.getInstance().isPlatformVip()
    }

    override fun getBannerConfig(): String {
        // Reads the JSON string stored under guide_vip_banner_config, with the inline JSON as the
        // default argument, and returns its mingDeng field.
        return RemoteConfig.getInstance().getString(
            "guide_vip_banner_config",
            "{\"priceProductId\":\"vip_3_month_new\",\"yearPriceProductId\":\"vip_year_new\",\"isShowSeasonVip\":false,\"isShowYearVip\":true,\"mingDeng\":\"https://img.example/image/93ecdfa93eff91b43532d06c6605c95f-690x180.png\",\"compass\":\"https://img.example/image/2a682e5cf3a027ee1d86be0908449273-690x212.png\",\"commonPay\":\"https://img.example/image/19553c8722418718931e927f6b535814-690x250.png\"}"
        )!!.getJsonString("mingDeng")
    }
}
