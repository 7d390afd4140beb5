/*
 * A bottom popup that lists payment channels plus a coin-balance option, creates or reuses an
 * order, and pays it through the selected channel. onCreate binds the views, registers the adapter
 * and loads the channel list and coin balance at the same time. The confirm click asks the
 * subclass's loadOrderParams for params and a result callback, creates an order when the params
 * carry no id, then payByOrderId either spends coins or requests a payment string and starts an
 * external payment. Outcomes arrive through payCallback or onResume, are checked by
 * queryOrderStatus, and are reported once through resultCallback. payParams, payOrder,
 * waitingForPay and the binder's shared selectedPosition hold the state between these steps.
 */
package com.velviria.chatroom.code.dialog

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvavan.pay.model.PayChannelModel
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R as CommunityR
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.item.OrderPayItemVIewBinder
import com.velviria.chatroom.code.ui.pay.model.PayWayResult
import com.velviria.chatroom.databinding.ChatRoomOrderServerDialogBinding
import payment.ResultCallback
import payment.TimeZoneUtils
import payment.PayResultCallback
import toast.ToastUtils
import serializer.ArchiveRecordSerializer
import payapi.CouponApi
import user.UserManager
import popup.DialogBuilder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.vm.util.CoroutineUtil
import app.resources.getColor
import app.resources.getResString as getString
import app.resources.setClickSpan
import app.resources.setForegroundColorSpan
import app.resources.setOnClick
import kotlin.coroutines.resume

abstract class BaseOrderServerDialog(
    context: Context,
    val price: Float
) : BottomPopupView(context), DefaultLifecycleObserver {

    /**
     * Casts on every access, so the popup must be built with a FragmentActivity context;
     * mainHandler below reads it during construction.
     */
    private val activity: FragmentActivity get() = context as FragmentActivity

    /**
     * Starts each external channel in payByChannel and reports back through payCallback.
     */
    private val payHelper = TimeZoneUtils()

    private val adapter = RAdapter()

    open var viewBinding: ChatRoomOrderServerDialogBinding? = null

    private var payParams: PayParams? = null
    private var payOrder: PayOrderModel? = null

    /**
     * Set for the channels that leave the app, so onResume knows to query the order when the user
     * comes back.
     */
    private var waitingForPay = false

    private val mainHandler = Handler(activity.mainLooper)

    private var failDialog: ConfirmPopupView? = null
    private var cancelDialog: ConfirmPopupView? = null

    private var paySucceeded = false
    private var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Set by the "continue paying" answer in showCancelPayDialog; after that, the close handler
     * dismisses without asking again.
     */
    private var continuePaying = false

    // A reported success is confirmed by querying the order status
    private val payCallback = object : PayResultCallback {
        override fun onSuccess() {
            // Each callback is ignored once the activity is gone, so no dialog is shown on a dead
            // window.
            if (TimeZoneUtils.isGone(activity)) return
            queryOrderStatus()
        }

        override fun onCancel() {
            if (TimeZoneUtils.isGone(activity)) return
            showCancelTip()
        }

        override fun onFail() {
            if (TimeZoneUtils.isGone(activity)) return
            // TextUtils.isEmpty is true for null, so an order created here (id kept only in
            // payOrder) is queried before it counts as failed; params that carried their own id
            // fail at once.
            if (TextUtils.isEmpty(payParams?.orderId)) queryOrderStatus() else showPayFailTip()
        }
    }

    private var balance = 0f
    override fun getImplLayoutId(): Int {
        return R.layout.chat_room_order_server_dialog
    }

    override fun onCreate() {
        super<BottomPopupView>.onCreate()
        val v = findViewById<View>(R.id.vOrderServerLayout)
        viewBinding = ChatRoomOrderServerDialogBinding.bind(v)
        viewBinding?.run {
            b.setOnClick {
                // The cancel-confirm dialog appears only when the subclass intercepts closing and
                // the user has not already chosen to keep paying.
                if (!continuePaying && shouldInterceptClose()) {
                    showCancelPayDialog()
                } else {
                    dismiss()
                }
            }

            adapter.register(
                PayChannelModel::class.java,
                OrderPayItemVIewBinder(
                    { context, callback ->
                        startChargeActivity(context, callback)
                    },
                    {
                        // Reloads channels and balance, then lets the subclass react through
                        // onPayFinished.
                        loadPayWays(activity, price)
                        onPayFinished()
                    },
                    payWayCbIconResId,
                    { lastPosition, position ->
                        if (lastPosition != position) {
                            adapter.notifyItemChanged(lastPosition)
                            adapter.notifyItemChanged(position)
                        }
                    }
                )
            )

            g.setAdapter(adapter)

            g.addItemDecoration(ItemDecoration(0, 0, 0, 0, "linear_vertical_type", 1))

            c.setOnClick {
                dismiss()
                // The subclass first hands over the result callback, then the params;
                // resultCallback stays null if the first lambda is never called.
                loadOrderParams({
                    resultCallback = it
                }, {
                    payParams = it
                    val orderId = it.orderId
                    if (orderId.isNullOrEmpty()) {
                        val loading = DialogUtils.showLoadingDialog(context, getString(R.string.chat_creating_order))
                        createOrder(it) { payOrder ->
                            loading.dismiss()
                            this@BaseOrderServerDialog.payOrder = payOrder
                            // A null order means creation failed and a toast was already shown, so
                            // payment is skipped.
                            payOrder?.run {
                                payByOrderId(this.orderId)
                            }
                        }
                    } else {
                        payByOrderId(orderId)
                    }
                })
            }
        }
        (context as? FragmentActivity)?.lifecycle?.addObserver(this)
        loadPayWays(v.context, price)
    }

    private fun loadPayWays(context: Context, price: Float) {
        // Both requests run at the same time and the list is built only after both finish; an
        // unparsable balance becomes 0.
        CoroutineUtil.instance.doUILaunch {
            val deferredPayList = async {
                loadPayList(context, price)
            }
            val yuanBaoBalance = async {
                getYuanBaoBalance()
            }
            val payList = deferredPayList.await()
            balance = yuanBaoBalance.await().toFloatOrNull() ?: 0f

            // The first row becomes selected again after every reload.
            OrderPayItemVIewBinder.selectedPosition = 0

            val data = mutableListOf<PayChannelModel>()
            // When loginChecked is true, external channels are left out and only the coin row is
            // shown.
            if (!CommunityLibManager.getInstance().loginChecked) {
                payList.forEach { data.add(it) }
            }
            // The coin row is always added last, with id "-1", and carries both balance and price
            // so the row can compare them.
            data.add(PayWayResult().setBalance(balance).setPrice(price).apply {
                id = "-1"
                iconUrl = yuanBaoPayWayIconUrl
                name = getString(R.string.chat_yuanbao_pay)
                description = getString(R.string.chat_has_yuanbao_number)
                mark = "yuanbao_app"
            })
            adapter.swapData(data)
            // Asks the popup to measure again for the new list height.
            requestLayout()
        }
    }

    open val payWayCbIconResId: Int
        get() = R.drawable.chat_service_selector

    open val yuanBaoPayWayIconUrl: String
        get() = "https://img-fe.cdn.example/image/4bf14aee9126a8157ffcf1e6123942cf-72x72.png"

    private suspend fun getYuanBaoBalance(): String {
        // A null balance resumes as "0"; the continuation resumes only while still active, so a
        // late answer after cancellation is dropped.
        return suspendCancellableCoroutine {
            YuanBaoRepository.loadCoinBalance { _, balance ->
                if (it.isActive) it.resume(balance ?: "0")
            }
        }
    }

    private suspend fun loadPayList(context: Context, price: Float): List<PayChannelModel> {
        return suspendCancellableCoroutine {
            CouponApi.fetchPayChannels(activity, javaClass.simpleName, CommunityLibManager.getInstance().appId,
                PayListCallback(context, price, it))
        }
    }

    /**
     * A nested class that holds only the continuation and its inputs, not the dialog.
     */
    private class PayListCallback(
        private val context: Context,
        private val price: Float,
        private val continuation: CancellableContinuation<List<PayChannelModel>>
    ) : ResultCallback<ResultModel<PayChannelModel>> {
        override fun onResult(result: ResultModel<PayChannelModel>?) {
            this.handleResult(result)
        }

        fun handleResult(resultModel: ResultModel<PayChannelModel>?) {
            // A null result, null list or empty list all resume with an empty list, so the coin
            // row is still shown.
            val resultList: List<PayChannelModel> = if (resultModel != null && resultModel.list != null && resultModel.list?.isNotEmpty() == true) {
                resultModel.list.toMutableList().also {
                    YuanBaoRepository.setBalance(context, it, price)
                }
            } else {
                emptyList()
            }
            if (continuation.isActive) continuation.resume(resultList)
        }
    }

    /**
     * An empty payment string stops with a network-error toast; a mark that matches no branch does
     * nothing.
     */
    private fun payByChannel(channel: PayChannelModel, orderString: String?) {
        val payWay = channel.mark
        if (orderString.isNullOrEmpty()) {
            ToastUtils.show(activity, R.string.pay_net_error)
            return
        }
        when {
            payWay == "alipay_app" -> {
                // Unlike the other channels, this one does not set waitingForPay, so onResume does
                // not query for it.
                payHelper.payAlipayApp(activity, orderString, payCallback)

            }
            payWay == "wechat_app" -> {

                waitingForPay = true
                payHelper.payWechatApp(activity, orderString, payCallback)

            }
            payWay == "wechat_h5" -> {
                waitingForPay = true

                payHelper.payWechatH5(activity, orderString, payCallback)

            }
            payWay == "alipay_wap" -> {
                waitingForPay = true

                payHelper.payAlipayWap(activity, orderString, payCallback)
            }
        }
    }
    private fun payByOrderId(orderId: String) {

        // The selection comes from the binder's shared index; a missing or non-channel row makes
        // the click do nothing.
        val i = OrderPayItemVIewBinder.selectedPosition
        val channel = adapter.items.getOrNull(i) as? PayChannelModel ?: return
        if (channel.mark == "yuanbao_app") {
            // For example, a balance of 5.0 against a price of 9.9 offers a recharge instead of
            // paying.
            if (balance < price) {
                DialogUtils.showConfirm(activity, getString(R.string.chat_yuanbao_not_enough), onConfirm = {
                    retryCharge()
                })
            } else {
                val dialog = DialogUtils.showLoadingDialog(context, getString(R.string.chat_resuming_yuanbao))
                YuanBaoRepository.consumeOrder(orderId) {
                    dialog.dismiss()
                    // Any non-null consume result counts as success; no status query follows.
                    if (it != null) {
                        onPaySuccess()
                    } else {
                        showPayFailTip()
                    }
                }
            }
            return
        }
        startPay(orderId, channel)
    }

    private fun startPay(orderId: String, channel: PayChannelModel) {
        CouponApi.createPayment(activity, javaClass.simpleName, orderId, channel.id,
            CommunityLibManager.getInstance().appId) { payParams ->
            payByChannel(channel, payParams)
        }
    }
    private fun retryCharge() {
        // The balance and channels are refreshed only for this result code together with a
        // pay_status extra of 2; a missing extra reads as -1 and is ignored.
        startChargeActivity(context) { code, data ->
            // Recharge finished successfully: refresh the balance and pay ways
            if (code == 10086) {
                when (data?.getIntExtra("pay_status", -1)) {
                    2 -> {
                        loadPayWays(activity, price)
                        onPayFinished()
                    }
                }
            }
        }
    }

    open fun startChargeActivity(context: Context, callback: (Int, Intent?) -> Unit) {
        CommunityIntentHelper.goYuanBaoMain(this.context, true, callback)
    }

    /**
     * Defaults to false, so the close click just dismisses unless a subclass overrides this.
     */
    open fun shouldInterceptClose(): Boolean {
        return false
    }

    open fun onPayFinished() {

    }

    /**
     * A null response shows a toast and still calls back with null, so the caller can close its
     * loading dialog.
     */
    private fun createOrder(payParams: PayParams, callback: (payOrder: PayOrderModel?) -> Unit) {
        CouponApi.createOrder(activity, javaClass.simpleName, payParams) {
            if (it == null) {
                ToastUtils.show(activity, R.string.pay_net_error)
                callback(null)
                return@createOrder
            }
            callback(it)
        }
    }

    private fun showCancelPayDialog() {
        // The message spans give the contact text a click that runs showNotice, and colour parts
        // of the text.
        val message = SpannableString(getString(R.string.chat_pay_cancel_content))
        message.setForegroundColorSpan(getString(R.string.chat_pay_cancel_content_tag1),
            getColor(CommunityR.color.community_color_777))
        message.setClickSpan(getString(R.string.chat_connect_kefu)) {
            showNotice()
        }
        message.setForegroundColorSpan(getString(R.string.chat_connect_kefu), getColor(R.color.c_e49e30))
        message.setForegroundColorSpan("）", getColor(CommunityR.color.community_color_777))
        DialogUtils.showConfirm(activity,
            message,
            getString(R.string.chat_cancel_pay),
            getString(R.string.chat_confirm_leave),
            getString(R.string.chat_continue_pay),
            onCancel = {
                dismiss()
            }) { continuePaying = true }
    }

    override fun showDialog() {
        // Back press, outside taps and dragging are all turned off, so the popup closes only
        // through its own buttons.
        DialogBuilder.AlertDialogBuilder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(this)
            .show()
    }

    fun onPaySuccess() {
        paySucceeded = true
        resultCallback?.invoke(true)
    }

    /**
     * Only an order created by this dialog is queried here; when the params brought their own id,
     * payOrder is null and the flag is just cleared.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (waitingForPay) {
            waitingForPay = false
            if (payOrder != null) {
                queryOrderStatus()
            }
        }
    }

    fun showCancelTip() {
        // The failure is reported before the duplicate check, so the callback runs even when the
        // tip is already on screen.
        paySucceeded = false
        resultCallback?.invoke(false)
        if (cancelDialog?.isShow == true) return
        cancelDialog = DialogUtils.showConfirm(activity, getString(R.string.pay_cancel_tip), onConfirm = {})
    }

    fun showPayFailTip() {
        paySucceeded = false
        resultCallback?.invoke(false)
        if (failDialog?.isShow == true) return
        failDialog = DialogUtils.showConfirm(activity, getString(R.string.pay_fail_tip), onConfirm = {
            showNotice()
        })
    }

    private fun showNotice() {
        TimeZoneUtils.currentPayTask()?.close(activity)
    }

    /**
     * The created order's id comes before the params' id; with neither, nothing is queried and
     * nothing is reported.
     */
    private fun queryOrderStatus() {
        val orderId = payOrder?.orderId ?: payParams?.orderId
        if (orderId.isNullOrEmpty()) return
        CouponApi.queryOrder(activity, javaClass.simpleName, mainHandler, orderId, payParams?.userId ?: "", 0) {
            // payOrder is replaced by the query result only when that result is not null.
            if (it != null) payOrder = it
            // A null result or an unpaid order both end in the fail tip.
            if (it != null && it.isPay) {
                waitingForPay = false
                onPaySuccess()
            } else {
                showPayFailTip()
            }
        }
    }

    abstract fun loadOrderParams(
        setResultCallback: (callback: (success: Boolean) -> Unit) -> Unit,
        callback: (params: PayParams) -> Unit
    )

    /**
     * The product id is set before paramsCallback, so the callback can change it. With isShowFlag
     * on, only the coin channel charges the real price; for example, price 19.9 with a non-coin
     * channel selected gives customAmount 0.01F.
     */
    open fun createPayParams(price: Float, paramsCallback: (product: PayParams.Products) -> Unit): PayParams {
        val products = PayParams.Products()
        val libManager = CommunityLibManager.getInstance()
        products.id = libManager.sharePayPointId
        paramsCallback(products)
        return PayParams.genPayParams(activity, libManager.appId,
            libManager.consultType, "user",
            RecordModel(), listOf(products)).apply {
            if (UserManager.getInstance().isLogin) {
                userId = UserManager.getInstance().userId
            }
            if (libManager.isShowFlag) {
                if ((adapter.items.getOrNull(OrderPayItemVIewBinder.selectedPosition) as? PayChannelModel)?.mark == "yuanbao_app") {
                    customAmount = price
                } else {
                    customAmount = 0.01F
                }
            } else {
                customAmount = price
            }
            // Serialized last, so the string reflects the product list after all changes above.
            setProductString(ArchiveRecordSerializer.serialize(this.products))
        }
    }

}
