/*
 * Base recharge page that shows the yuanbao balance, a list of recharge amounts and agreement
 * text, and reports payment results back to the hosting activity. onCreate binds the view model to
 * the activity and registers this fragment as its payment callback. setData fetches the balance,
 * and pull-to-refresh calls setData again. initView builds the amount list from a remote config
 * string, falling back to the library's default pay list. The pay callbacks record a status code,
 * and success, failure or back press can finish the activity with result code 10086.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvavan.pay.model.PayOrderModel
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.yuanbao.adapter.YuanBaoSingleSelectAdapter
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayBean
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData
import com.velviria.bountycommunity.yuanbao.viewmodel.YuanBaoMainViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import d7.TimeZoneUtils
import serializer.ArchiveRecordSerializer
import config.ConfigKeys as OnlineConfigKeys
import remoteconfig.RemoteConfig
import oms.mmc.fastlist.view.TopBarView
import payment.PayResultCallback
import app.resources.getColor
import app.resources.getResString
import app.resources.setClickSpan
import app.resources.setForegroundColorSpan
import app.resources.setOnClick
import app.binding2.PageBinding

/**
 * 元宝充值页的公共骨架。
 */
abstract class YuanBaoMainFragment<T : ViewBinding> : BaseCommunityFragment<T>(),
    PayResultCallback {

    /**
     * Shared by the page binding, the balance requests, amount selection and the pay callback
     * registration.
     */
    protected val yuanBaoViewModel by viewModels<YuanBaoMainViewModel>()

    override fun getBindingConfig() = PageBinding(yuanBaoViewModel)

    /**
     * Last balance the view model reported; sent back as "yuanbao_balance" on back press.
     */
    private var balance = 0.0
    /**
     * Stays at -1 until a pay result arrives; then onSuccess sets 2, onFail sets 3 and onCancel
     * sets 4.
     */
    private var payStatus = -1
    /**
     * Read from the argument "is_auto_finish_after_pay_result"; when true, success and failure
     * close the activity without waiting for back.
     */
    private var autoFinishAfterPay = false
    /**
     * Tied to the main looper, so the delayed balance request after a successful payment runs on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object

    /**
     * 充值金额列表的适配器，子类可替换。
     */
    open fun createAdapter(
        dataList: MutableList<YuanBaoPayData>,
        selectCallback: (YuanBaoPayData) -> Unit
    ): YuanBaoSingleSelectAdapter = YuanBaoSingleSelectAdapter(dataList, selectCallback)

    /**
     * Subclasses can override this; it colours both the agreement span and the customer service
     * link.
     */
    open fun getHighlightColor(): Int = getColor(R.color.community_color_D66E02)

    // 协议文案中第 4~13 个字符着色
    private fun getAgreementText(): SpannableString =
        SpannableString(getResString(R.string.yuanbao_pay_agreement)).apply {
            // Colours characters at indexes 4 to 12, because the end index 13 is exclusive. The
            // agreement string must be at least 13 characters long, or setSpan throws.
            setSpan(
                ForegroundColorSpan(
                    getHighlightColor()
                ), 4, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        yuanBaoViewModel.bindActivity(activity)
        super.onCreate(savedInstanceState)
        autoFinishAfterPay = arguments?.getBoolean("is_auto_finish_after_pay_result") ?: false
        // After this call, the view model's payment results arrive in onSuccess, onFail and
        // onCancel.
        yuanBaoViewModel.setPayCallback(this)
    }

    override fun setData() {
        super.setData()
        yuanBaoViewModel.requestBalance {
            balance = it
        }
    }

    override fun initView() {
        val topBarView = vb.root.findViewById<TopBarView>(R.id.vYuanBaoTopBarView)
        val vRefreshLayout = vb.root.findViewById<SmartRefreshLayout>(R.id.vYuanBaoRefreshLayout)
        topBarView.rightContainer.setOnClick {
            activity?.let {
                CommunityIntentHelper.goYuanBaoDetail(it)
            }
        }
        vRefreshLayout.setEnableLoadMore(false)
        vRefreshLayout.setOnRefreshListener {
            setData()
            // The refresh indicator closes at once; it does not wait for the balance request to
            // finish.
            vRefreshLayout.finishRefresh()
        }
        val vYuanBaoChargeTip = vb.root.findViewById<TextView>(R.id.vYuanBaoChargeTip)
        vYuanBaoChargeTip.movementMethod = LinkMovementMethod.getInstance()
        // 把"联系客服"文案点成链接并着色
        val chargeTipText = SpannableString(getResString(R.string.yuanbao_charge_tip))
        val linkTarget = getResString(R.string.yuanbao_connect_kefu)
        // The span covers the linkTarget text inside the tip. Tapping it does nothing if there is
        // no activity or no handler.
        val clickable = chargeTipText.setClickSpan(
            linkTarget,
            onClick = { activity?.let { TimeZoneUtils.getKefuHandler()?.openKefu(it) } }
        )
        val colored = clickable.setForegroundColorSpan(linkTarget, getHighlightColor())
        vYuanBaoChargeTip.text = colored
        vb.root.findViewById<TextView>(R.id.vYuanBaoPrivacy)
            .text = getAgreementText()
        // 加载充值金额列表(在线参数，取不到时用默认值)
        val yuanbaoPayList = ArchiveRecordSerializer.fromJson(
            RemoteConfig.getInstance().getString(
                OnlineConfigKeys.getYuanBaoPayListKey(),
                CommunityLibManager.getInstance().payList
            ),
            YuanBaoPayBean::class.java
        )
        // Preselects the first amount, so the parsed list must not be empty.
        yuanBaoViewModel.selectPayData(yuanbaoPayList.yuanbao_pay_list[0])
        val vYuanBaoPriceChooseRv =
            vb.root.findViewById<RecyclerView>(R.id.vYuanBaoPriceChooseRv)
        vYuanBaoPriceChooseRv.adapter =
            createAdapter(yuanbaoPayList.yuanbao_pay_list as MutableList<YuanBaoPayData>) {
                yuanBaoViewModel.selectPayData(it)
            }
    }

    override fun onCancel() {
        payStatus = 4
    }

    override fun onSuccess() {
        payStatus = 2
        // Waits 1000 ms before re-reading the balance when loginChecked is true, otherwise 250 ms.
        val delayTime = if (CommunityLibManager.getInstance().loginChecked) 1000L else 250L
        mainHandler.postDelayed({
            yuanBaoViewModel.requestBalance {
                // Without auto finish, the new balance is discarded here and the cached field
                // stays unchanged.
                if (autoFinishAfterPay) {
                    balance = it
                    val intent = Intent().apply {
                        putExtra("yuanbao_balance", balance)
                        putExtra("pay_status", 2)
                    }
                    activity?.setResult(10086, intent)
                    activity?.finish()
                }
            }
        }, delayTime)
    }

    override fun onFail() {
        payStatus = 3
        if (autoFinishAfterPay) {
            val intent = Intent().apply {
                // On failure the reported balance is always 0.0, not the cached value.
                putExtra("yuanbao_balance", 0.0)
                putExtra("pay_status", 3)
            }
            activity?.setResult(10086, intent)
            activity?.finish()
        }
    }

    /**
     * Always finishes with the cached balance and last status, so leaving before any payment
     * reports -1.
     */
    override fun onBackPressedSupport(): Boolean {
        val intent = Intent().apply {
            putExtra("yuanbao_balance", balance)
            putExtra("pay_status", payStatus)
        }
        activity?.setResult(10086, intent)
        activity?.finish()
        return super.onBackPressedSupport()
    }
}
