/*
 * Starts payments and picks the page shown after a payment. Both launchPay and startPay first call
 * redirectIfNeeded, which tags the PayParams and, on the vivo channel with no logged-in user,
 * opens login and ends the flow. launchPay pays in-process through MMCV3Pay and turns its
 * callbacks into a (success, result, message) call through PayResultListener. startPay instead
 * packs the params into an Intent for the configured pay activity. showPostPayDialog grants paid
 * status and chooses a success page from the order's first product id.
 */
package com.wz.platform.pay

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.config.AppConfigHolder
import app.pay2.PaySuccessNavigator
import app.status.PaidStatusManager
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import com.wz.platform.base.ext.applyExtraInfo
import com.wz.platform.base.ext.applyPayFlag
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.util.ChannelHelper
import serializer.ArchiveRecordSerializer
import com.talvavan.pay.singlepay.MMCV3Pay.PayCallback
import user.UserManager
import oms.mmc.actresult.core.findResultApi

/**
 * 通用支付管理器
 * <p>
 * 处理支付相关的通用逻辑
 * <p>
 */
object CommonPayManager {

    /**
     * 处理渠道跳转逻辑
     */
    private fun redirectIfNeeded(activity: FragmentActivity, product: PayParams, paid: Boolean, extendInfo: String?): Boolean {
        // 添加支付标记
        if (extendInfo != null) {
            // When extendInfo is given, only it is applied and the paid flag is not; the flag is
            // used only when extendInfo is null.
            applyExtraInfo(product, extendInfo)
        } else {
            applyPayFlag(product, paid)
        }
        // Returning true makes both callers stop, but the params have already been tagged by this
        // point.
        if (ChannelHelper.isVivoChannel && !UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openLogin(activity)
            return true
        }
        return false
    }

    /**
     * 构造支付Intent
     */
    private fun buildPayIntent(activity: FragmentActivity, product: PayParams, payActivityClass: Class<*>): Intent {
        val bundle: Bundle = Bundle()
        // This mutates the caller's PayParams: the product list moves into productString and the
        // list itself is cleared, so the same object no longer holds products afterwards.
        product.productString = ArchiveRecordSerializer.serialize(product.products)
        product.products=null;
        bundle.putSerializable("com_velviria_pay_intent_params", product)
        bundle.putBoolean("com_velviria_pay_is_google_pay", false)
        val intent = Intent(activity, payActivityClass)
        intent.putExtras(bundle)
        return intent
    }

    /**
     * 商品不在排除列表中时返回 true
     */
    private fun isNotExcludedProduct(id: String): Boolean {
        // Returns false only for these five ids; the list is rebuilt on every call.
        return !listOf(
            "103580017",
            "103580070",
            "103580071",
            "103580074",
            "103580075"
        )
            .contains(id)
    }

    /**
     * 启动支付（流程再封装，回调式）。
     */
    fun launchPay(
        activity: FragmentActivity,
        payParams: PayParams,
        payWay: MMCV3Pay.PayWay,
        paid: Boolean,
        extendInfo : String?,
        callback: ((Boolean, String?, String?) -> Unit)?
    ) {
        if (redirectIfNeeded(activity, payParams, paid, extendInfo)) return
        // The one-slot array lets the observer's onDestroy reach the observer itself, so it can
        // remove itself from the activity's lifecycle when the activity is destroyed.
        val observerRef = arrayOfNulls<LifecycleObserver>(1)
        val observer: LifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                observerRef[0]?.let { activity.lifecycle.removeObserver(it) }
            }
        }
        observerRef[0] = observer
        activity.lifecycle.addObserver(observer)
        // A null callback is allowed, because PayResultListener guards every call.
        MMCV3Pay.getInstance().pay(activity, payParams, payWay, PayResultListener(callback))
    }

    /**
     * 启动支付页面。
     * <p>
     * 支持新的activityResult API和传统的startActivityForResult
     */
    fun startPay(
        activity: FragmentActivity,
        payParams: PayParams,
        paid: Boolean = true,
        extendInfo: String? = null,
        function: ((Int, Intent?) -> Unit)? = null,
    ) {
        if (redirectIfNeeded(activity, payParams, paid, extendInfo)) return
        // A non-null function selects the result-API path. Without one, the result only reaches
        // the activity's onActivityResult under request code 567.
        if (function != null) {
            val intent= buildPayIntent(activity, payParams,AppConfigHolder.instance.appConfig.getPayActivityClass())
            // If findResultApi() returns null, no page is launched and function is never called.
            activity.findResultApi()?.launch(intent) { result ->
                function.invoke(result.resultCode, result.data)
            }

        } else {
            val intent = buildPayIntent(activity, payParams,AppConfigHolder.instance.appConfig.getPayActivityClass())
            activity.startActivityForResult(intent, 567)
        }
    }

    /**
     * 支付完成后根据订单商品展示对应的结果
     */
     fun showPostPayDialog(activity: FragmentActivity,payOrderModel: PayOrderModel?) {

        // 标记为已付费
        PaidStatusManager.getInstance().grantPaidTemporarily()

        // A null order, or one with no products, skips every success page, although the paid
        // status above is still granted.
        payOrderModel?.products?.list?.takeIf { it.isNotEmpty() }?.let { list ->
            // 检查是否为首次支付订单
            val extInfo = payOrderModel.extendInfo ?: ""
            val isFirstPaidOrder = extInfo.getJsonBoolean("is_first_paid_order")
            val id = list[0].id

            // A first paid order always wins over the product id. Because `let` is inline, this
            // `return` leaves showPostPayDialog.
            if (isFirstPaidOrder) {
                PaySuccessNavigator.startPaySuccessType0(activity)
                return
            }

            // Only the first product decides. For example, "103580027" opens type 2, "103580070"
            // opens nothing, and any other id opens type 1.
            when (id) {
                "103580014", "103580027",
                "103580012"
                    -> PaySuccessNavigator.startPaySuccessType2(activity)

                else -> {
                    // If the first product's id is null, `!!` throws here.
                    if (isNotExcludedProduct(id!!)) {
                        PaySuccessNavigator.startPaySuccessType1(activity)
                    }
                }
            }
        }
    }

    /**
     * 支付结果封装
     */
    class PayResultListener(private val callback: ((Boolean, String?, String?) -> Unit)?) : PayCallback {
        override fun onSuccess(result: String?) {
            // Success passes an empty string as the message.
            this.callback?.invoke(java.lang.Boolean.valueOf(true), result, "")
        }

        override fun onCancel() {
            // Cancel and fail both report false; only fail carries a message, so a cancel shows up
            // as false with two empty strings.
            callback?.invoke(java.lang.Boolean.valueOf(false), "", "")
        }

        override fun onFail(msg: String?) {
            callback?.invoke(
                java.lang.Boolean.valueOf(false),
                "",
                msg
            )
        }
    }
}
