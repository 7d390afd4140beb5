/*
 * Extends LoginInfoSimJsCallJavaImpl with page jumps, sensor registration, payment entry points
 * and login-status listening. Overrides call the superclass first and only then check their
 * Context or activity for null, so the inherited behaviour runs even when the extra work is
 * skipped. The three payment paths (goPay, MMCOnlinePay2 and v3Pay) each build PayParams and start
 * the pay activity class from AppConfigHolder through PayParams.startPayLauncher or MMCV3Pay. The
 * outcome goes back to the page through handleLauncherCallback or handlePayStatus. Archive
 * picking, VIP activation and pay-result notices go through WebJumpHelper.webController and are
 * skipped when it is null.
 */
package com.wz.platform.base.impl

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.talvavan.login.helper.LoginInfoSimJsCallJavaImpl
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.receiver.LoginActionReceiver
import com.wz.platform.base.util.WebJumpHelper
import app.config.AppConfigHolder
import go.ComposableItemFunction
import com.talvavan.pay.singlepay.MMCV3Pay.PayCallback
import user.UserManager
import app.status.PaidStatusManager
import oms.mmc.web.JsCallJavaImpl
import oms.mmc.web.WebIntentParams
import com.wz.platform.base.pay.H5PayParams
import org.json.JSONException
import org.json.JSONObject

open class WzSimJsCallJavaImpl : LoginInfoSimJsCallJavaImpl {

    constructor(activity: FragmentActivity?, c: Class<*>?, webView: WebView?, params: WebIntentParams?) : super(activity, c, webView, params)

    constructor() : super()

    constructor(jumpContentCallback: ComposableItemFunction<Context, String, String, Unit>) : super() {
        this.jumpContentCallback = jumpContentCallback
    }

    /**
     * Set by the single-argument constructor or by assignment; while it is null, openModule does
     * no more than the superclass.
     */
    var jumpContentCallback: ComposableItemFunction<Context, String, String, Unit>? = null

    override fun openModule(context: Context?, moduleName: String, data: String) {
        super.openModule(context, moduleName, data)
        context ?: return
        jumpContentCallback?.invoke(context, moduleName, data)
    }

    override fun addSensorInfoListener(
        activity: FragmentActivity?,
        callback: ComposableItemFunction<Float, Float, Float, Unit>
    ) {
        super.addSensorInfoListener(activity, callback)
        // Registration goes to whatever provider SensorProviderManager currently holds; with no
        // provider, nothing beyond the superclass is registered.
        activity ?: return
        val sensorInfoProvider = SensorProviderManager.getInstance().getSensorInfoProvider()
        sensorInfoProvider?.registerSensorListener(activity, callback)

    }

    fun webOrderPaidSuccess(data: String?) {
        // The payload's content is never read, so any non-null value is enough. The temporary paid
        // grant applies only while shouldShowAds reports true.
        if (data == null) return
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            PaidStatusManager.getInstance().grantPaidTemporarily()
        }
    }

    fun goArchiveSelect(data: String, callbackName: String?) {
        val number = data.getJsonInt("type")
            // The picked result returns to the page with status 1 and code 100; without a callback
            // name it is dropped.
            WebJumpHelper.webController?.pickArchive(mContext, number) { resultData ->
                    callbackName?.run {
                        JsCallJavaImpl.callJs(mWebView, this, 1, resultData, "100")

                    }
            }

    }

    /**
     * web 发起的支付
     */
    @Throws(JSONException::class)
    fun goPay(data: String?, jsMethodName: String?) {
        data ?: return

        // Malformed JSON throws JSONException out of this method, as declared, and missing keys
        // read as empty strings.
        val jsonData = JSONObject(data)

        val pointId = jsonData.optString("pointId")
        // 商品模块
        val module = jsonData.optString("module")
        // 商品标识
        val entityName = jsonData.optString("entityName")
        // 优惠券id
        val couponId = jsonData.optString("couponId")
        // 是否需要处理会员逻辑（默认true）
        val isNeedHandleVip = jsonData.optBoolean("isNeedHandleVip", true)

        // isNeedHandleVip defaults to true, so a vip module goes to the web controller with the
        // raw payload unless the page sends false.
        if (module == "vip" && isNeedHandleVip) {
            WebJumpHelper.webController?.onVipActivate(mContext, data, jsMethodName)

        } else {
            // Outside the VIP case, the order has exactly one product whose id is pointId, with an
            // empty RecordModel.
            val products = PayParams.Products().apply {
                id = pointId
            }
            val payParams = PayParams.genPayParams(
                mContext,
                AppConfigHolder.instance.appConfig.getAppId(),
                module,
                entityName,
                RecordModel(),
                listOf(products)
            )
            payParams.setCouponId(couponId)


            val c: Class<*> = AppConfigHolder.instance.appConfig.getPayActivityClass()
            // A null result Intent is not forwarded, so the page gets no callback in that case.
            PayParams.startPayLauncher(mContext, payParams, c) { resultCode, it ->
                it?.let {
                    handleLauncherCallback(resultCode, it, jsMethodName)
                }
            }

        }
    }

    /**
     * 跳转web页面
     *
     */
    fun MMCGoWeb(data: String?) {
        data ?: return
        try {
            val json = JSONObject(data)
            // A missing url or title becomes an empty string. Any failure, including malformed
            // JSON, is printed and ignored.
            val url = json.optString("url", "") ?: ""
            val title = json.optString("title", "") ?: ""
            WebJumpHelper.openWebPage(mContext, url, title)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun callAppService(data: String?) {
        WebJumpHelper.initWeb(mContext)
    }

    override fun MMCOnlinePay2(data: String?, jsMethodName: String?) {
        data ?: return

        // Gson maps the payload straight onto H5PayParams, and its payWay chooses between the
        // launcher screen and a direct payment.
        val openBuyBean = Gson().fromJson<H5PayParams>(
            data, H5PayParams::class.java
        )
        PayParams.setChannel(mContext, openBuyBean.payParams)

        openBuyBean.payParams?.setCouponId(openBuyBean.couponId)
        if (openBuyBean.payWay == null) {
            val c:Class<*> = AppConfigHolder.instance.appConfig.getPayActivityClass()
            // Unlike goPay, this path forwards the result even when the Intent is null. The
            // pay_status extra then decides the notice: 2 calls onPayResult, 4 calls onPayDone,
            // and a missing extra reads as 0 and calls neither.
            PayParams.startPayLauncher(mContext, openBuyBean.payParams,c) { resultCode, data ->
                handleLauncherCallback(resultCode, data, jsMethodName)
                when (data?.getIntExtra("pay_status", 0) ?: 0) {
                    2 -> {
                        openBuyBean.payParams?.let {
                            WebJumpHelper.webController?.onPayResult(mContext, it)
                        }
                    }
                    4 -> {
                        openBuyBean.payParams?.let {
                            WebJumpHelper.webController?.onPayDone(mContext, it)
                        }
                    }
                }
            }
        } else {
            //指定了支付方式时直接发起支付
            MMCV3Pay.getInstance().pay(
                    mContext,
                    openBuyBean.payParams,
                    openBuyBean.payWayEnum,
                    object : PayCallback {
                        // Only success reports status 1, with the trade number. Failure and
                        // cancellation both report 0 with no trade number, so the page cannot tell
                        // them apart.
                        override fun onSuccess(outTradeNo: String?) {
                            handlePayStatus(1, outTradeNo, jsMethodName)
                        }

                        override fun onFail(msg: String?) {
                            handlePayStatus(0, null, jsMethodName)
                        }

                        override fun onCancel() {
                            handlePayStatus(0, null, jsMethodName)
                        }
                    }
            )
        }
    }
    override fun v3Pay(orderId: String?, jsonOrderInfo: JSONObject?) {
        try {
            val payParams = PayParams.genPayParams(mAppInfoProvider.getContext(), orderId)

            if (!TextUtils.isEmpty(mAppInfoProvider.getUserId())){
                payParams.setUserId(mAppInfoProvider.getUserId())
            }

            // A missing or non-numeric order_platform_id counts as 1, so "2" gives 2 but "abc"
            // gives 1.
            val orderPlatformId = jsonOrderInfo?.optString(
                "order_platform_id"
            )?.toIntOrNull() ?: 1

            // 如果有优惠券信息，则配置优惠券相关参数
            if (orderPlatformId == 1
                && !TextUtils.isEmpty(mAppInfoProvider.getCouponAppId())
                && !TextUtils.isEmpty(mAppInfoProvider.getUserId())
            ) {
                // Reached only for platform 1 when both a coupon app id and a user id are present;
                // both extension fields are reset to empty.
                payParams.setUseCoupon(true)
                payParams.setCouponAppId(mAppInfoProvider.getCouponAppId())
                payParams.setCouponRule(mAppInfoProvider.getCouponRule())
                payParams.setCouponExtend("")
                payParams.setCouponExtend2("")
            } else {
                // Every other case disables coupons and sets a fixed rule.
                payParams.setNoCoupon(true)
                payParams.setCouponRule("0726009")
            }

            val c: Class<*> = AppConfigHolder.instance.appConfig.getPayActivityClass()

            PayParams.startPayLauncher(mContext, payParams, c) { requestCode, data ->
                data?.let {
                    handleLauncherCallback(requestCode, it, "")
                }
            }
        } catch (cnfe: ClassNotFoundException) {
            // Only ClassNotFoundException is caught, so any other exception from building or
            // launching the payment reaches the caller.
            cnfe.printStackTrace()
        }
    }

    override fun addLoginStatusListener(activity: FragmentActivity?, callback: (code: Int?)-> Unit) {
        super.addLoginStatusListener(activity, callback)
        activity ?: return
        val userManager = UserManager.getInstance()
        // A logged-in user gets only the superclass behaviour. Otherwise the login service is
        // bound to this activity, and a LoginActionReceiver holding the callback is added as an
        // observer of the activity's lifecycle.
        if(userManager.isLogin) return

        val loginManager = userManager.getLoginService()
        loginManager.bindActivity(activity)
        // 添加到 Activity 的 Lifecycle 观察者
        activity.lifecycle.addObserver(
            LoginActionReceiver(
                activity,
                callback
            )
        )
    }
}
