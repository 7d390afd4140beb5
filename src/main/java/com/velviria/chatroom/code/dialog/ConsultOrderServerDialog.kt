/*
 * Shows a payment dialog for a consultation order. On create, it inflates the order-details view
 * into the base dialog's container and binds the order to it. When payment is requested, an order
 * that already has an id is paid at once. Otherwise a consult is first created through a blocking
 * POST run on the IO dispatcher, and its id is packed into the pay parameters before paying. Once
 * the pay action is handed off, the finish callback reports the outcome. A true outcome shows a
 * success toast, runs the optional callback and closes the dialog.
 */
package com.velviria.chatroom.code.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import api.ApiUrls
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.BaseOrderInfo
import com.velviria.chatroom.code.ui.pay.model.CreateConsultResult
import com.velviria.chatroom.databinding.ChatRoomOrderServerConsultInfoViewBinding
import convert.ParameterizedTypeRef
import app.resources.getResString
import oms.mmc.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.model.Response
import oms.mmc.fast.vm.util.CoroutineUtil
import com.google.gson.reflect.TypeToken
import toast.ToastUtils

@SuppressLint("ViewConstructor")
open class ConsultOrderServerDialog(
    context: Context,
    private val orderInfo: BaseOrderInfo,
    val callback: (() -> Unit)? = null,
) : BaseOrderServerDialog(context, orderInfo.amount.toFloatOrNull() ?: 0f) {

    override fun onCreate() {
        super.onCreate()
        bindOrderInfo(orderInfo = orderInfo)
    }

    override fun shouldInterceptClose(): Boolean {
        return true
    }

    open fun bindOrderInfo(orderInfo: BaseOrderInfo) {
        // With no view binding, nothing is inflated or bound.
        viewBinding?.let {
            // Passing true attaches the inflated details view straight into the container.
            val inflate = ChatRoomOrderServerConsultInfoViewBinding.inflate(
                LayoutInflater.from(context),
                it.container,
                true
            )
            DataBindingUtil.bind<ChatRoomOrderServerConsultInfoViewBinding>(inflate.root)?.apply {
                setOrderInfo(orderInfo)
            }
        }
    }

    override fun loadOrderParams(
        finishCallback: (Function1<Function1<Boolean, Unit>, Unit>),
        payCallback: (PayParams) -> Unit
    ) {
        // 商品已经生成订单
        if (orderInfo.orderId.isNullOrEmpty().not()) {
            // The existing order id is reused, so no consult creation request is made on this
            // path.
            val payParams =
                PayParams().apply { orderId = orderInfo.orderId }
            payWithParams(payCallback, payParams, finishCallback)
            return
        }
        val loadingPopupView =
            DialogUtils.showLoadingDialog(context, getResString(resId = R.string.chat_creating_server))
        // The loading dialog is dismissed first in the callback, whatever the request's outcome.
        requestConsultCreation(uid = orderInfo.id) { data ->
            loadingPopupView.dismiss()
            // Null covers both a failed request, which already showed a toast, and a success whose
            // body held no data; in both cases no payment starts.
            if (data == null) {
                return@requestConsultCreation
            }
            // An amount that won't parse starts no payment: the fail tip shows instead of a wrong
            // price being charged.
            val amount = orderInfo.amount.toFloatOrNull()
            if (amount == null) {
                showPayFailTip()
                return@requestConsultCreation
            }
            // The extra parameters carry the raw amount string, and the consult id is nested as a
            // JSON string under "params", so that id is serialised twice.
            createPayParams(amount) { products ->
                products.setParameters(JsonObject().apply {
                    addProperty("_amount", orderInfo.amount)
                    addProperty("consult_module", "order")
                    addProperty("params", JsonUtils.toJson(JsonObject().apply {
                        addProperty("consult_id", data.consultId)
                    }))
                })
            }.also {
                payWithParams(payCallback, it, finishCallback)
            }
        }
    }

    private fun payWithParams(
        payAction: (PayParams) -> Unit,
        payParams: PayParams,
        loading: Function1<Function1<Boolean, Unit>, Unit>?
    ) {
        // The pay action runs before the finish listener is registered.
        payAction(payParams)
        // Only a true state gives the toast, the callback and the dismiss; false leaves the dialog
        // open.
        loading?.invoke { state ->
            if (state) {
                ToastUtils.show(getResString(resId = R.string.chat_create_server_success))
                callback?.invoke()
                dismiss()
            }
        }
    }

    /**
     * The coroutine is launched on the UI side, and only the HTTP call moves to the IO dispatcher,
     * so the callback below runs back on the launching context.
     */
    private fun requestConsultCreation(uid: String, callback: (CreateConsultResult?) -> Unit) {
        CoroutineUtil.instance
            .doUILaunch {
                val api = ApiUrls.createConsultUrl()
                val params = HttpParams().apply {
                    put("teacher_service_id", uid)
                }
                // The anonymous TypeToken keeps the full generic type, so the converter can parse
                // the nested HttpModel<CreateConsultResult>.
                val type = object : TypeToken<HttpModel<CreateConsultResult>>() {}.type
                val ref = ParameterizedTypeRef<HttpModel<CreateConsultResult>>(type)
                val result = withContext(Dispatchers.IO) {
                    suspendCancellableCoroutine<Response<HttpModel<CreateConsultResult>>> {
                        val httpRequest = OkGo.post<HttpModel<CreateConsultResult>>(api)
                            .params(params)
                            .converter(ref)
                        try {
                            // execute() blocks until the response arrives, and the continuation is
                            // resumed synchronously inside this block.
                            val rest = httpRequest.adapt().execute()
                            val data: Response<HttpModel<CreateConsultResult>> =
                                if (rest.isSuccessful()) {
                                    Response(rest.body(), null)
                                } else {
                                    Response(null, rest.exception)
                                }
                            // The code and message from the error helper override the Response's
                            // own fields on both success and failure.
                            HttpErrorUtil.getErrorInfo(rest).also { errorData ->
                                if (rest.isSuccessful().not()) {
                                    data.core = errorData.code
                                    data.msg = errorData.msg
                                } else {
                                    // code 为 -1 时按成功处理
                                    val body = errorData
                                    // For example, a body code of -1 becomes 200 with message
                                    // "成功", while a code of 500 stays 500 with the helper's
                                    // message.
                                    data.core = if (body.code == -1) 200 else body.code
                                    data.msg = if (body.code == -1) {
                                        "成功"
                                    } else {
                                        errorData.msg
                                    }
                                }
                            }
                            // The continuation is resumed only while it is still active, so a
                            // cancelled request just drops its result.
                            if (it.isActive) {
                                it.resume(data)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            if (it.isActive) {
                                it.resume(
                                    Response(
                                        null,
                                        e
                                    )
                                )
                            }
                        }
                    }
                }
                if (result.isSuccessful) {
                    // The outer data is the HttpModel and the inner one is the consult result;
                    // either may be null even on success.
                    callback(result.data?.data)
                } else {
                    // An empty server message falls back to the creation-failed string.
                    ToastUtils.show(
                        result.msg.ifEmpty { getResString(resId = R.string.chat_create_server_failed) }
                    )
                    callback(null)
                }
            }
    }
}
