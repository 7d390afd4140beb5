/*
 * Launches payment for one product and tracks whether that product is paid. Payment by intent
 * result goes startPay, payWithParams, goPayActivity, then CommonPayManager.startPay, and
 * handlePayResult routes its result to onPaySuccess, onPayCancel or onPayFailure. The coupon path
 * goes payWithCoupon, startPayment, then CommonPayManager.launchPay. onPaySuccess unlocks the
 * service locally, informs the caller, then shows a post-pay dialog or refreshes the paid state.
 * Paid state comes from updateServiceStatus: the raw match is kept in flag, and the VIP-adjusted
 * value is kept in the payStatus LiveData that observers and checkPaid read.
 */
package app.pay

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.config.AppConfigHolder
import app.status.PaidStatusManager
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.pay.CommonPayManager
import com.wz.platform.pay.user.SettlementManager
import payment.PayCallback
import pay.PayService
import serializer.ArchiveRecordSerializer
import vip.VipManager

/**
 * @Description: 支付抽象基类，统一处理支付状态、结算与回调。
 *
 */
abstract class BasePayHandler : PayService {

    /**
     * Starts false and holds the VIP-adjusted state; only updatePayStatus writes it, and only when
     * the value differs, so observers see one event per change.
     */
    private val payStatus = MutableLiveData<Boolean>(false)

    /**
     * 根据支付返回结果透传到调用方回调。
     */
    private fun handlePayResult(
        resultCode: Int,
        payData: Intent?,
        onPaySuccess: ((PayOrderModel?) -> Unit)?,
        onPayCancel: (() -> Unit)?,
        onPayFailure: (() -> Unit)?
    ) {
        // A non-OK result or a missing intent ends here without calling any of the three hooks.
        if (resultCode != RESULT_OK || payData == null) return
        // 2 为支付成功，4 为支付失败，其余按取消处理
        when (payData.getIntExtra("pay_status", 0)) {
            2 -> {
                val json = payData.getStringExtra("pay_order_data")
                val payOrderModel = ArchiveRecordSerializer.fromJson(json, PayOrderModel::class.java)
                onPaySuccess?.invoke(payOrderModel)
            }
            // Any status other than 2 or 4, including 0 when the pay_status extra is absent, is
            // treated as cancel.
            4 -> onPayFailure?.invoke()
            else -> onPayCancel?.invoke()
        }
    }

    /**
     * 支付点位标识，用于构建支付参数。
     */
    abstract fun getProductId(): String

    /**
     * The unlock type the product is bought as: the service name the records list for it, and
     * SettlementManager's key for it. Empty for a product that no record names.
     */
    open fun getServiceName(): String = ""

    /**
     * 服务列表中是否包含主产品（未经 VIP 修正）。
     */
    protected open fun getFlag(): Boolean = flag

    /**
     * 支付成功回调，触发结算同步、本地解锁和回调。
     *
     * @param activity       页面
     * @param callback       回调
     * @param payOrderModel  数据
     */
    protected open fun onPaySuccess(
        activity: FragmentActivity,
        callback: PayCallback,
        payOrderModel: PayOrderModel? = null,
        memberCouponId: String? = null
    ) {
        // 通知结算服务支付成功。
        val skipNotify = shouldSkipNotify()
        // The local unlock runs before the caller's callback, so the unlock is already applied
        // when the caller reacts.
        syncSettlement(activity, skipNotify)

        // 将支付成功结果透传给调用方。
        callback.onPaySuccess(payOrderModel, memberCouponId)


        // For product 10039 the isCompassPaidNotify config chooses between the post-pay dialog and
        // a PaidStatusManager refresh; every other product always gets the dialog.
        if (AppConfigHolder.instance.isProduct10039()) {
            if (readConfigBoolean("isCompassPaidNotify", false)) {
                // 10039进行特殊处理
                CommonPayManager.showPostPayDialog(activity, payOrderModel)
            } else {
                PaidStatusManager.getInstance().refreshPaidState()
            }
        } else {
            CommonPayManager.showPostPayDialog(activity, payOrderModel)
        }

    }

    private fun syncSettlement(weakFragment: FragmentActivity, skipNotify: Boolean) {
        // An empty service name skips the unlock, so products that no record names are never
        // unlocked locally.
        if (getServiceName().isNotEmpty()) {
            SettlementManager.getInstance()
                .localUnlock(weakFragment, getServiceName(), skipNotify)
        }
    }

    /**
     * 支付取消回调
     */
    protected open fun onPayCancel(
        activity: FragmentActivity,
        callback: PayCallback
    ) {
        // Forwards only; subclasses override to add work before or after.
        callback.onPayCancel()
    }

    /**
     * 支付失败回调
     */
    protected open fun onPayFailure(
        activity: FragmentActivity,
        callback: PayCallback
    ) {
        callback.onPayFailure()
    }

    /**
     * 是否跳过结算通知，默认不跳过。
     */
    protected open fun shouldSkipNotify(): Boolean = false

    /**
     * 对外提供是否已支付的状态流，供页面观察。
     */
    override fun observePayStatus(
        owner: LifecycleOwner,
        observer: Observer<Boolean>
    ) {
        // Observers receive the VIP-adjusted state, not the raw flag.
        getPayStatus().observe(owner, observer)
    }

    /**
     * 业务触发支付入口
     */
    override fun pay(
        activity: FragmentActivity,
        callback: PayCallback,
        vararg extParams: Any?
    ) {
        startPay(activity, callback, *extParams)
    }

    /**
     * Buys the product; products that take other parameters override it.
     */
    protected open fun startPay(
        activity: FragmentActivity,
        callback: PayCallback,
        vararg extParams: Any?
    ) {
        // The first extra is used as the coupon id only if it is a String; none, null or another
        // type gives "", e.g. pay(a, cb, 42) uses "".
        val couponId: String = extParams.getOrNull(0) as? String ?: ""
        payWithParams(
            activity, callback,
            createPayParams(activity, getProductId()), couponId,
        )

    }

    /**
     * 使用支付参数发起支付。
     *
     * @param activity  页面
     * @param callback  回调
     * @param payParams 支付参数
     * @param couponId  优惠券ID
     */
    protected open fun payWithParams(
        activity: FragmentActivity,
        callback: PayCallback,//支付回调
        payParams: PayParams,
        couponId: String
    ) {
        // The refresh option is always true on this path.
        goPayActivity(activity, callback, payParams, true, couponId)
    }

    /**
     * 使用优惠券id发起Pay。
     *
     * @param activity       页面
     */
    protected open fun payWithCoupon(
        activity: FragmentActivity,//页面
        callback: PayCallback,//支付回调
        payParams: PayParams,
        couponId: String,
        payWay: MMCV3Pay.PayWay
    ) {
        // Unlike payWithParams, this path picks an explicit payWay and gets its result from
        // launchPay's lambda instead of an intent.
        startPayment(
            activity, callback,
            payParams, true, couponId, payWay
        )
    }

    protected open fun startPayment(
        activity: FragmentActivity,//页面
        callback: PayCallback,//回调
        payParams: PayParams,
        showRefresh: Boolean,
        couponId: String?,
        payWay: MMCV3Pay.PayWay
    ) {
        CommonPayManager.launchPay(
            activity, payParams, payWay, showRefresh, couponId
        ) { isSuccess, payOrderModel, _ ->
            if (isSuccess) {
                // The lambda's second value is passed on as memberCouponId, so no PayOrderModel
                // reaches onPaySuccess on this path.
                onPaySuccess(
                    activity, callback,
                    payOrderModel = null, memberCouponId = payOrderModel
                )
            } else {
                // Every unsuccessful result here is reported as cancel; onPayFailure is never
                // called from this path.
                onPayCancel(activity, callback)
            }
        }
    }

    /**
     * 主动扫描latest服务列表，计算当前主产品的支付态。
     *
     * @param recordModelList 最新服务列表
     */
    override fun checkPaid(recordModelList: List<RecordModel>): Boolean {
        updateServiceStatus(recordModelList)
        // Returns the VIP-adjusted value; the elvis covers a LiveData that holds null.
        return getPayStatus().value ?: false
    }

    /**
     * 是否已支付
     */
    override fun hasPaid(
        recordModelList: List<RecordModel>
    ): Boolean {
        updateServiceStatus(recordModelList)
        // Returns the raw match without the VIP override, so a VIP with no matching record gets
        // false here but true from checkPaid.
        return getFlag()
    }

    /**
     * 解析latest服务列表，计算当前主产品的支付态。
     *
     * @param recordModelList 最新服务列表
     */
    override fun updateServiceStatus(recordModelList: List<RecordModel>) {
        var paid = false
        // An empty service name or an empty list leaves paid false, which still goes to
        // updatePayStatus and can clear an earlier true.
        if (getServiceName().isNotEmpty() && recordModelList.isNotEmpty()) {
            for (archives in recordModelList) {
                // Records with no services, or with a null or empty list, are skipped.
                val services = archives.services ?: continue
                if (services.list == null || services.list.isEmpty()) continue
                for (service in services.list) {
                    if (service.name == getServiceName()) {
                        paid = true
                        // Leaves only the inner loop; the outer loop keeps scanning, but paid
                        // stays true, e.g. name "y" with records [x] and [y] gives true.
                        break
                    }
                }
            }
        }
        // Runs on every call, so each scan replaces the stored state.
        updatePayStatus(paid)
    }

    /**
     * 处理支付启动与结果流转。
     *
     * @param activity       页面
     * @param callback       回调
     * @param payParams      支付参数
     * @param showRefresh    是否展示刷新
     * @param couponId       优惠券ID
     */
    protected open fun goPayActivity(
        activity: FragmentActivity,//页面
        callback: PayCallback,//回调
        payParams: PayParams,
        showRefresh: Boolean = true,
        couponId: String? = null
    ) {
        // The result code and intent go to handlePayResult; on success the parsed order model
        // reaches onPaySuccess with memberCouponId null.
        CommonPayManager.startPay(
            activity, payParams, showRefresh
        ) { resultCode, payData ->
            handlePayResult(
                resultCode, payData,
                { onPaySuccess(activity, callback, payOrderModel = it, memberCouponId = null) },
                { onPayCancel(activity, callback) },
                { onPayFailure(activity, callback) }
            )
        }
    }

    /**
     * 是否是主要付费状态信息
     */
    private var flag = false

    /**
     * Stores the raw record match that getFlag and hasPaid return.
     */
    protected open fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    /**
     * Observable LiveData containing the pay status for UI observers.
     */
    protected open fun getPayStatus(): MutableLiveData<Boolean> {
        // All reads and writes of the state go through this getter, so an override that returns
        // another LiveData redirects every one of them.
        return payStatus
    }

    /**
     * 根据 VIP 状态修正最终的支付展示状态。
     *
     * @param rawState 服务包含主产品的结果
     * @return VIP 时强制返回true，否则沿用服务结果
     */
    protected open fun resolveFlag(rawState: Boolean): Boolean {
        // Either VIP kind forces true whatever the records say.
        if (VipManager.getInstance().isPlatformVip() || VipManager.getInstance().isCompassVip()) {
            return true
        }
        return rawState
    }

    /**
     * 根据最新服务状态刷新内部状态，并通知观察者。
     */
    protected open fun updatePayStatus(flag: Boolean) {
        // The raw value is stored before adjusting, which is why hasPaid and checkPaid can
        // disagree.
        setFlag(flag)
        val resolvedFlag = resolveFlag(flag)
        if (resolvedFlag != getPayStatus().value) {
            // LiveData.setValue must run on the main thread, so updateServiceStatus, checkPaid and
            // hasPaid must be called there.
            getPayStatus().setValue(resolvedFlag)
        }
    }

    /**
     * 构建主产品支付参数，统一节点与商品配置。
     *
     * @return PayParams 已填充完成的支付参数
     */
    protected open fun createPayParams(
        context: Context,
        pointId: String,
        params: ((JsonObject) -> Unit)? = null,
        category: String? = "tools",
        scene: String? = "user",
        record: RecordModel? = RecordModel()
    ): PayParams {
        // Builds a single product with pointId as its id; a null params lambda leaves parameters
        // an empty JsonObject.
        val product = PayParams.Products().apply {
            id = pointId
            parameters = JsonObject().apply { params?.invoke(this) }
        }
        // By default category is "tools", scene is "user" and record is a new RecordModel.
        return PayParams.genPayParams(
            context,
            AppConfigHolder.instance.appConfig.getPayAppId(),
            category, scene,
            record, listOf(product)
        )
    }

}
