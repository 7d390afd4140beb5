package com.velviria.bountycommunity.yuanbao.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.config.AppConfigHolder
import app.resources.getFormattedString
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData
import oms.mmc.fast.vm.BaseViewModel
import payment.PayResultCallback
import serializer.ArchiveRecordSerializer
import user.UserManager
import java.lang.ref.WeakReference

/**
 * 元宝充值页：余额，选中的充值档位，去支付（打开 app 的支付页，结果交给 [PayResultCallback]）
 */
class YuanBaoMainViewModel : BaseViewModel() {

    /** 余额文字 */
    val balanceText = MutableLiveData("0.00")

    /** 选中档位的支付按钮文字 */
    val payButtonText = MutableLiveData("")

    private var activityRef: WeakReference<FragmentActivity>? = null
    private var payCallback: PayResultCallback? = null
    private var payData: YuanBaoPayData? = null

    fun bindActivity(activity: FragmentActivity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun setPayCallback(callback: PayResultCallback) {
        payCallback = callback
    }

    fun selectPayData(data: YuanBaoPayData) {
        payData = data
        payButtonText.value = getFormattedString(R.string.yuanbao_pay_now, data.yuanbao_price)
    }

    /** 查询余额，[callback] 得到余额（查不到为 0） */
    fun requestBalance(callback: (Double) -> Unit) {
        YuanBaoRepository.loadCoinBalance { success, balance ->
            if (success && balance != null) balanceText.value = balance
            callback(balance?.toDoubleOrNull() ?: 0.0)
        }
    }

    /** 按选中的档位去支付；没登录先去登录 */
    fun pay() {
        val activity = activityRef?.get() ?: return
        val data = payData ?: return
        val user = UserManager.getInstance()
        if (!user.isLogin) {
            user.getLoginService().openLogin(activity)
            return
        }
        val libManager = CommunityLibManager.getInstance()
        val product = PayParams.Products(data.pay_point_id)
        // 元宝充值记在用户名下（"user"），支付模块是元宝的统计标签
        val params = PayParams.genPayParams(activity, libManager.appId, libManager.statisticsTag, "user", RecordModel(), listOf(product)).apply {
            userId = user.userId
            customAmount = data.yuanbao_price.toFloat()
            setProductString(ArchiveRecordSerializer.serialize(products))
        }
        PayParams.startPayLauncher(activity, params, AppConfigHolder.instance.appConfig.getPayActivityClass()) { _, result ->
            // 支付页的结果：pay_status 2 成功，4 取消，其余为失败
            when (result?.getIntExtra("pay_status", 0) ?: 0) {
                2 -> payCallback?.onSuccess()
                4 -> payCallback?.onCancel()
                else -> payCallback?.onFail()
            }
        }
    }
}
