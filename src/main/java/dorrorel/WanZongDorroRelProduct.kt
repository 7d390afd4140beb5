/*
 * Sells the wanzong_dorrorel compass product either as a permanent purchase or as a timed
 * subscription, and decides whether it is unlocked. purchase feeds startPay, which tracks the
 * choice and picks a product id and coupon rule by mode and channel. startPay can also set a price
 * product, then pays through payWithCoupon when a pay way is given and through payWithParams
 * otherwise. Pay results go to the base handler first and are then tracked. A matching record,
 * free mode, the home service or a gaoji unlock each make the product unlocked.
 */
package dorrorel

import analytics.EventTracker
import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.config.AppConfigHolder
import app.pay.BasePayHandler
import payment.PayCallback
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.wz.platform.pay.user.SettlementManager
import free.FreeManager
import oms.mmc.util.AppLogger
import locator.ServiceLocator
import toast.ToastUtils
import user.UserManager
import java.util.Calendar

class WanZongDorroRelProduct : BasePayHandler() {
    override fun getProductId(): String {
        return "103580016"
    }

    override fun getServiceName(): String {
        return "wanzong_dorrorel"
    }

    /**
     * Also unlocked when SettlementManager can unlock "gaoji_dorrorel_subscribe". That check runs
     * before the base rule.
     */
    override fun resolveFlag(hasSubscriptionRecord: Boolean): Boolean {
        return SettlementManager.getInstance().canUnlock("gaoji_dorrorel_subscribe") ||
                super.resolveFlag(hasSubscriptionRecord)
    }

    override fun startPay(
        activity: FragmentActivity,
        callback: PayCallback,
        vararg extParams: Any?
    ) {
        // getOrNull yields null past the end of extParams, so positions 0 to 2 must be present and
        // non-null or these non-safe casts throw. Positions 3 and 4 use safe casts and may be
        // absent.
        val isSubscription = extParams.getOrNull(0) as Boolean
        val isDefaultValue = extParams.getOrNull(1) as Boolean
        val transactionCount = extParams.getOrNull(2) as Int
        val payWay = extParams.getOrNull(3) as? MMCV3Pay.PayWay
        val productPriceId = extParams.getOrNull(4) as? String
        if (isSubscription) {
            EventTracker.onEvent("V445_gaojiluopanshuoming_dingyue_click|V445_高级罗盘说明页_选择订阅_马上获取")
        }else{
            EventTracker.onEvent("V445_gaojiluopanshuoming_yongjiu_click|V445_高级罗盘说明页_选择永久_马上获取")
        }
        EventTracker.onEvent("V412zhineng_gaoji_jiesuo_lijigoumai|高级罗盘解锁页购买点击", "罗盘立即购买")

        // These channels are sold under their own product ids
        val channelId = AppConfigHolder.instance.appConfig.getChannelId()
        val isSpecialChannel = channelId == "10332" || channelId == "10317"

        // Subscriptions use 103580035 whenever isDefaultValue is set, whatever the channel;
        // otherwise they use 103580072 on the special channels and 103580025 elsewhere, always
        // with coupon rule 0715019. For example, a subscription with isDefaultValue false on
        // channel 10317 gets 103580072. Permanent purchases use 103580073 or 103580016 with coupon
        // rule 0715016.
        val payParams = if (isSubscription) {
            buildPayParams(
                activity,
                transactionCount,
                if (isDefaultValue) "103580035" else if (isSpecialChannel) "103580072" else "103580025"
            ).apply c@ {
                couponRule = "0715019"
            }
        }else{
            createPayParams(activity, if (isSpecialChannel) "103580073" else "103580016").apply c@ {
                couponRule = "0715016"
            }
        }

        // A non-empty productPriceId sets the price product and marks the price type as compass;
        // purchase's default empty string leaves both unset.
        if (!productPriceId.isNullOrEmpty()) {
            payParams.priceProductId = productPriceId
            payParams.priceType = "compass"
        }

        // Calls made through purchase pass a null pay way, so they always end in payWithParams.
        if (payWay != null) {
            payWithCoupon(activity, callback, payParams, "4", payWay)
            return
        }

        payWithParams(activity, callback, payParams, "4")
    }

    override fun onPaySuccess(
        activity: FragmentActivity,
        callback: PayCallback,
        it: PayOrderModel?,
        name: String?
    ) {
        super.onPaySuccess(activity, callback, it, name)

        EventTracker.onEvent("v419luopan_gaoji_putong_succed|实用罗盘-高级罗盘普通购买成功")
    }

    override fun onPayCancel(activity: FragmentActivity, callback: PayCallback) {
        super.onPayCancel(activity, callback)

        // Cancel and failure log the same lose event, so the tracking cannot tell them apart.
        EventTracker.onEvent("v419luopan_gaoji_putong_lose|实用罗盘-高级罗盘普通购买失败")
    }

    override fun onPayFailure(activity: FragmentActivity, callback: PayCallback) {
        super.onPayFailure(activity, callback)

        EventTracker.onEvent("v419luopan_gaoji_putong_lose|实用罗盘-高级罗盘普通购买失败")
    }

    /**
     * Unlocked when any service name contains "wanzong_dorrorel", when FreeManager reports free, or
     * when the home service reports all unlocked. The name check is a substring match, so longer
     * codes that contain it also count.
     */
    override fun updateServiceStatus(recordModelList: List<RecordModel>) {
        var hasSubscriptionRecord = false

        if (recordModelList.isNotEmpty()) {
            for (model in recordModelList) {
                if (model.services == null || model.services.list == null || model.services.list.isEmpty()) {
                    continue
                }
                val mRecordList = model.services.list
                for (sub in mRecordList) {
                    val productType = sub.name

                    if (productType.contains("wanzong_dorrorel")) {
                        hasSubscriptionRecord = true
                    }
                }
            }
        }

        // These fallbacks run only while no record has matched, in order: FreeManager first, then
        // the home service, which is skipped when null.
        if (!hasSubscriptionRecord && FreeManager.instance.isFree()) {
            hasSubscriptionRecord = true
        }

        if (!hasSubscriptionRecord) {
            val homeService = ServiceLocator.getInstance().getHomeService()
            if (homeService != null && homeService.isAllUnlocked()) {
                hasSubscriptionRecord = true
            }
        }

        updatePayStatus(hasSubscriptionRecord)
    }

    /**
     * Passes null as the pay way and forwards the arguments positionally into extParams. An
     * explicit null for isSubscription, isDefaultValue or transactionCount would fail the non-safe
     * casts in startPay.
     */
    fun purchase(
        activity: FragmentActivity,
        isSubscription: Boolean? = false,
        isDefaultValue: Boolean? = false,
        transactionCount: Int? = 1,
        productPriceId: String = "",
        callback: PayCallback
    ) {
        startPay(activity, callback, isSubscription, isDefaultValue, transactionCount, null, productPriceId)
    }

    /**
     * Only the subscription branch uses this; the lambda writes the subscription time window into
     * the JsonObject it receives.
     */
    private fun buildPayParams(activity: Activity, transactionCount: Int, productId: String): PayParams {
        return createPayParams(activity, productId, {
            fillTimeParams(activity, transactionCount, it)
        })
    }

    /**
     * Writes start_time and end_time as millisecond strings and _duration as a number of seconds.
     * For example, in a debug build the end is start plus 300000 ms, so _duration is 300.
     */
    private fun fillTimeParams(activity: Activity, transactionCount: Int, params: JsonObject) {
        val startTime = System.currentTimeMillis()
        params.addProperty("start_time", startTime.toString())

        val endTimeCalendar = Calendar.getInstance()
        endTimeCalendar.setTimeInMillis(startTime)

        // Debug builds subscribe for five minutes instead of whole months
        if (AppLogger.isDebug) {
            ToastUtils.show(activity, "测试模式：订阅5分钟")

            endTimeCalendar.add(Calendar.MILLISECOND, 5 * 60 * 1000)
        } else {
            // Calendar.add moves by whole calendar months and pins the day to the end of a shorter
            // month, so the length in seconds depends on the months covered.
            endTimeCalendar.add(Calendar.MONTH, transactionCount)
        }

        val endTimeMillis = endTimeCalendar.getTimeInMillis()
        params.addProperty("end_time", endTimeMillis.toString())
        params.addProperty("_duration", (endTimeMillis - startTime) / 1000)

        val userInfo = UserManager.getInstance().userInfo
        // user_center_id is added only when user info exists and its user center id is non-empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserCenterId())) {
            params.addProperty("user_center_id", UserManager.getInstance().userInfo?.userCenterId)
        }
    }
}
