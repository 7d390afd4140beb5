/*
 * Shows a payment page with the product name and prices, discount and coupon labels, a list of
 * payment channels and an optional membership upsell, then reports the outcome to the host
 * activity. A TalvavanPayHandler, created the first time the fragment becomes visible, does the
 * loading and paying. It reads its parameters through the initPayParams override and reports back
 * through the PayCallback and PayUiCallback methods here, which only update views and dialogs. The
 * views, the loading dialog and the channel adapter are prepared in initData, and the page stays
 * in the loading state until channels load or an error arrives. Results leave through setResult
 * with a "pay_status" extra: 2 with the serialized order on success, and 4 when the user confirms
 * leaving.
 */
package com.wz.platform.base.pay

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvavan.pay.TalvavanPayHandler
import com.talvavan.pay.coupon.PayCouponActivity
import com.talvavan.pay.model.CouponModel
import com.talvavan.pay.model.PayChannelModel
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.PayPointModel
import com.wz.platform.base.R
import com.wz.platform.base.databinding.FragmentCommonPayBinding
import com.wz.platform.base.util.GsonListParser
import com.wz.platform.base.util.WebJumpHelper
import app.config.AppConfigHolder
import dialog.CommonDialog
import dialog.LoadingDialog
import dialogutil.DialogShower
import app.image2.ImageLoaderHolder
import serializer.ArchiveRecordSerializer
import mathutil.MathUtils
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.StatusView
import paykit.PayChannelAdapter
import pay.PayHelper
import app.resources.getFormattedString
import app.resources.getResString
import app.resources.setClickListener
import app.resources.setStrikeThrough
import analytics.EventTracker
import app.status.PaidStatusManager
import java.text.DecimalFormat

/**
 * 平台标准支付 Fragment
 * 职责：仅负责 UI 展示和用户交互，业务逻辑委托给 [TalvavanPayHandler]
 */
class WzPayFragment : BaseFastFragment<FragmentCommonPayBinding>(), TalvavanPayHandler.PayCallback, View.OnClickListener,
    TalvavanPayHandler.PayUiCallback {

    /**
     * Filled from the fragment arguments inside initPayParams and stays null until the handler
     * asks for parameters. Its customAmount feeds the coupon page price and the custom-amount
     * total.
     */
    private var params: PayParams? = null
    /**
     * Parameters of the recommended membership product, read from a second argument key. When
     * non-null the upsell block is shown, and tapping its image starts a separate payment with
     * them.
     */
    private var recommendParams: PayParams? = null
    /**
     * Created in initData, shown by onPayLoading and dismissed by onPayLoadingEnd.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * This and failDialog are built on the first cancel or failure callback and then reused, so
     * repeated callbacks never create a second dialog.
     */
    private var cancelDialog: CommonDialog? = null
    private var failDialog: CommonDialog? = null

    /**
     * Null until onVisible first runs. Outside initPayHandler it is reached only through safe
     * calls or a null check, so taps made before then do nothing.
     */
    private var payHandler: TalvavanPayHandler? = null
    /**
     * Row adapter for PayChannelModel items, registered into adapter. Row taps go to
     * onChannelClick, and onChannelsLoaded calls its select method.
     */
    private var channelAdapter: PayChannelAdapter? = null

    /**
     * Sent with the coupon page launch. onActivityResult ignores any result that does not carry
     * this code.
     */
    private val requestCode: Int = 0x311
    /**
     * Multi-type adapter behind the channel RecyclerView. Each onChannelsLoaded replaces its whole
     * data set through a diff.
     */
    private val adapter = RAdapter()

    // ─────────────────────────────────────────────
    // 样式构建（纯 UI，不依赖 Fragment 状态）
    // ─────────────────────────────────────────────

    private fun buildPriceSpan(price: String): SpannableString {
        // Shrinks the ¥ sign to 14dp so the digits stand out. The range excludes the last index,
        // so a missing sign (-1) or a trailing one gets no span. Example: "¥12.50" gives idx 0,
        // and the span covers 0..1.
        val spannable = SpannableString(price)
        val idx = spannable.indexOf("¥")
        if (idx in 0..<price.length - 1) {
            spannable.setSpan(AbsoluteSizeSpan(14, true), idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private fun buildDiscountSpan(discount: Float): SpannableString {
        // The float is formatted by the string template, so 20f renders as "- ¥20.0", unlike the
        // two-decimal total. The ¥ is always present, so idx is never -1. The sign is shrunk to
        // 12dp and the whole text is coloured red.
        val text = "- ¥$discount"
        val spannable = SpannableString(text)
        val idx = spannable.indexOf("¥")
        spannable.setSpan(AbsoluteSizeSpan(12, true), idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#F24A3E")),
            0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    // ─────────────────────────────────────────────
    // 页面跳转
    // ─────────────────────────────────────────────

    private fun closePage() {
        // Both customer-service paths call setContactService first: the button passes false and
        // the failure dialog passes true.
        WebJumpHelper.initWeb(_mActivity)
    }

    private fun openCouponPage() {
        // The custom amount from params wins. Otherwise the handler's actualPrice is used, and 0
        // if neither exists.
        val price = params?.customAmount ?: payHandler?.actualPrice ?: 0.0f
        val intent = Intent(activity, PayCouponActivity::class.java)
        intent.putExtras(Bundle().apply {
            // This is the same key initPayParams reads, so the coupon page gets the PayParams this
            // fragment was started with.
            putSerializable("com_velviria_pay_intent_params", params)
            putFloat("KEY_PRICE", price)
            putString("KEY_CURRENCY", "¥")
        })
        startActivityForResult(intent, requestCode)
    }

    private fun startPay() {
        // Does nothing until the handler exists. The handler then drives the loading, success,
        // failure and cancel callbacks below.
        payHandler?.startPay()
    }

    // ─────────────────────────────────────────────
    // 初始化 TalvavanPayHandler（传入自身作为 TalvavanPayHandler.PayCallback 实现）
    // ─────────────────────────────────────────────

    private fun initPayHandler() {
        // This runs from onVisible the first time the fragment becomes visible. It creates the
        // handler, stores it in payHandler and registers it as a lifecycle observer.
        payHandler = object : TalvavanPayHandler(activity, this@WzPayFragment) {
            override fun initPayParams(params: PayParams?): PayParams? {
                // The value the handler passes in is ignored, and the parameters are read from
                // this fragment's arguments instead.
                this@WzPayFragment.params =
                    this@WzPayFragment.arguments?.getSerializable("com_velviria_pay_intent_params") as PayParams?
                if (this@WzPayFragment.params?.productString != null
                    && this@WzPayFragment.params?.isUseCoupon == false
                ) {
                    viewBinding.CompassCommonPayClCouponInfo.visibility = View.GONE
                }
                // The upsell is bound here, so it happens whenever the handler requests
                // parameters, not in initData.
                recommendParams =
                    this@WzPayFragment.arguments?.getSerializable("com_velviria_pay_intent_params_extra_recommend_product_params") as PayParams?
                bindVipGuide(recommendParams)
                return this@WzPayFragment.params
            }
        }
        payHandler!!.setPayUiCallback(this)
        // The handler is a lifecycle observer of this fragment. This runs only once, because
        // onVisible calls it only while payHandler is null.
        lifecycle.addObserver(payHandler!!)
    }

    // ─────────────────────────────────────────────
    // 支付结果回调
    // ─────────────────────────────────────────────

    private fun handlePayResult(result: Int?, data: Intent?) {
        // Result of the upsell payment started from onClick. Only RESULT_OK with pay_status 1001
        // finishes the host activity. Any other status, or a missing extra (read as 0), leaves
        // this page open.
        if (result == Activity.RESULT_OK) {
            val payStatus = data?.getIntExtra("pay_status", 0) ?: 0
            if (payStatus == 1001) {
                activity?.finish()
            }
        }
    }

    // ─────────────────────────────────────────────
    // 支付回调实现
    // ─────────────────────────────────────────────

    override fun onOrderLoaded(order: PayOrderModel?) {
        // Order and point data both fill the same name and price views. A null payload changes
        // nothing.
        order?.let { showOrderInfo(it) }
    }

    override fun onPointLoaded(point: PayPointModel?) {
        point?.let { showPointInfo(it) }
    }

    /**
     * This and the next three callbacks leave the UI unchanged.
     */
    override fun onPointChanged(point: PayPointModel?) {
    }

    override fun onOrderReady(order: PayOrderModel?) {
    }

    override fun onOrderCreated(order: PayOrderModel?) {
    }

    override fun onOrderRefresh(order: PayOrderModel?) {
    }

    override fun onPayLoading() {
        // The lambda re-checks that the activity is not finishing, the fragment is still added and
        // the dialog is not already showing, so repeated loading calls never show it twice.
        DialogShower.showIfAttached(activity, loadingDialog) { act, dlg ->
            if (!act.isFinishing && isAdded && !dlg.isShowing) dlg.show()
        }
    }

    override fun onPayLoadingEnd() {
        DialogShower.showIfAttached(activity, loadingDialog) { act, dlg ->
            if (!act.isFinishing && isAdded && dlg.isShowing) dlg.dismiss()
        }
    }

    override fun onPaySuccess(order: PayOrderModel?) {
        order?.let { finishWithOrder(it) }
    }

    override fun onPayFailed() {
        // The positive button dismisses the dialog, flags contact-service with true and calls
        // closePage. The negative button only dismisses.
        if (failDialog == null && activity != null) {
            failDialog = CommonDialog(activity).apply {
                setMessage(R.string.pay_fail_tip)
                setPositiveClick {
                    dismiss()
                    payHandler?.setContactService(true)
                    closePage()
                }
                setNegativeClick { dismiss() }
            }
        }
        // The dialog is shown 500 ms later on the main looper. The page may be gone by then, so
        // the activity and fragment state are checked inside the posted lambda.
        Handler(Looper.getMainLooper()).postDelayed({
            DialogShower.showIfAttached(activity, failDialog) { act, dlg ->
                if (!act.isFinishing && isAdded && !dlg.isShowing) dlg.show()
            }
        }, 500)
    }

    override fun onPayCancel() {
        if (cancelDialog == null && activity != null) {
            cancelDialog = CommonDialog(activity).apply {
                setMessage(R.string.pay_cancel_tip)
                setPositiveClick { dismiss() }
                setNegativeClick { dismiss() }
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            DialogShower.showIfAttached(activity, cancelDialog) { act, dlg ->
                if (!act.isFinishing && isAdded && !dlg.isShowing) dlg.show()
            }
        }, 500)
    }

    /**
     * Set after the back-press dialog has been shown once and never reset, so this fragment shows
     * that dialog at most once.
     */
    private var cancelDialogShown = false

    private fun tryShowCancelDialog(): Boolean {
        // Returning false lets onBackPressedSupport fall through to the default back handling.
        if (cancelDialogShown) return false
        val dialog = CommonDialog(_mActivity).apply {
            setMessage(R.string.pay_user_cancel_tip)
            setPositiveClick {
                dismiss()
                // Confirming finishes with RESULT_OK and pay_status 4, which the caller can tell
                // apart from the success status 2.
                _mActivity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("pay_status", 4)
                })
                _mActivity.finish()
            }
            setNegativeClick { dismiss() }
        }
        dialog.show()
        cancelDialogShown = true
        return true
    }

    override fun onPayMessage(content: String?) {
    }

    override fun onChannelsLoaded(channels: List<PayChannelModel>?) {
        channels?.let {
            // An empty list selects nothing. Otherwise the first channel is preselected in both the
            // row adapter and the handler, so the highlighted row and the charged channel agree.
            it.firstOrNull()?.let { first -> channelAdapter?.select(first) }
            adapter.swapDataWithDiff(it)
            it.firstOrNull()?.let { first -> payHandler?.selectChannel(first) }
        }
        showContentState(true)
    }

    override fun onCouponSelected(coupons: List<CouponModel?>?, coupon: CouponModel?, actualPrice: Float) {
        // Clearing the coupon resets the label. The total is refreshed in both branches.
        if (coupon == null) {
            viewBinding.CompassCommonPayTvCouponInfo.text = getResString(R.string.common_pay_coupon_empty_tip)
            showTotalAmount(actualPrice)
        } else {
            // For discount coupons, coupon.discount is on a ten-point scale. Example: actualPrice
            // 100 and discount 8 give result 80, so save is 20. If result is 0, save is
            // min(actualPrice, maxSave), e.g. 100 and 30 give 30. Without a handler, save is 0.
            // Other coupon types use coupon.save directly.
            val save = if ("discount" == coupon.type) {
                payHandler?.let {
                    val result = it.actualPrice * (coupon.discount / 10f)
                    if (result == 0f) MathUtils.min(it.actualPrice, coupon.maxSave.toFloat())
                    else it.actualPrice - result
                } ?: 0f
            } else {
                coupon.save
            }
            // The saving label is computed here, while the total comes from the actualPrice
            // argument. The two are not cross-checked.
            viewBinding.CompassCommonPayTvCouponInfo.text = buildDiscountSpan(save)
            showTotalAmount(actualPrice)
        }
    }

    override fun onError(msg: String?) {
        // Any error replaces the content with the error state, whose retry calls
        // payHandler.reload.
        showContentState(false)
    }

    // ─────────────────────────────────────────────
    // UI 展示逻辑
    // ─────────────────────────────────────────────

    private fun showTotalAmount(price: Float) {
        // Nothing is written before the handler exists. DecimalFormat("0.00") always gives two
        // decimals, e.g. 9.5 becomes "¥9.50".
        if (payHandler != null) {
            viewBinding.CompassCommonPayTvTotalPrice.text = buildPriceSpan("¥" + DecimalFormat("0.00").format(price))
        }
    }

    private fun showOrderInfo(order: PayOrderModel) {
        viewBinding.CompassCommonPayTvMainProductName.text = order.subject
        // originalAmount is concatenated as it is, without the two-decimal formatting used for the
        // total.
        viewBinding.CompassCommonPayTvMainProductOriginPrice.text = buildPriceSpan("¥" + order.originalAmount)

        // The order amount sets the first total. A later onCouponSelected overwrites it.
        showTotalAmount(order.amount.toFloat())

        // When the amounts are equal, both the struck-through price and the discount row are
        // hidden. Otherwise the difference is shown, e.g. 199 and 99 give "- ¥100.0". Two pay
        // module names pick the vip wording for the tip.
        if (order.originalAmount == order.amount) {
            viewBinding.CompassCommonPayTvMainProductOriginPrice.visibility = View.GONE
            viewBinding.CompassCommonPayClDiscountInfo.visibility = View.GONE
        } else {
            viewBinding.CompassCommonPayTvMainProductOriginPrice.visibility = View.VISIBLE
            viewBinding.CompassCommonPayClDiscountInfo.visibility = View.VISIBLE
            val save = order.originalAmount.toFloat() - order.amount.toFloat()
            viewBinding.CompassCommonPayTvDiscountPrice.text = buildDiscountSpan(save)
            viewBinding.CompassCommonPayTvDiscountTip.text =
                if ("app_cs" == order.payModule?.name || "new_native_zaixian" == order.payModule?.name) {
                    getResString(R.string.common_pay_discount_vip)
                } else {
                    getResString(R.string.common_pay_discount_tips)
                }
        }
    }

    private fun showPointInfo(point: PayPointModel) {
        viewBinding.CompassCommonPayTvMainProductName.text = point.name
        viewBinding.CompassCommonPayTvMainProductOriginPrice.text = buildPriceSpan("¥" + point.originAmount)

        // Without a handler none of this runs, and only the name and original price are set.
        payHandler?.let { handler ->
            if (handler.originalPrice == handler.actualPrice) {
                viewBinding.CompassCommonPayClDiscountInfo.visibility = View.GONE
            } else {
                viewBinding.CompassCommonPayClDiscountInfo.visibility = View.VISIBLE
                viewBinding.CompassCommonPayTvDiscountPrice.text =
                    buildDiscountSpan(handler.originalPrice - handler.actualPrice)
            }

            // Only the no-coupon case is written here. When coupons exist, onCouponSelected fills
            // the label.
            if (!handler.hasCoupon()) {
                viewBinding.CompassCommonPayTvCouponInfo.text = getResString(R.string.common_pay_coupon_empty_tip)
            }

            // A custom amount uses params.customAmount, falling back to actualPrice when params or
            // its value is null.
            if (handler.isCustomAmount()) {
                showTotalAmount(params?.customAmount ?: handler.actualPrice)
            } else {
                showTotalAmount(handler.actualPrice)
            }

            // The same comparison as above hides the struck-through original price when there is
            // no discount.
            if (handler.originalPrice == handler.actualPrice) {
                viewBinding.CompassCommonPayTvMainProductOriginPrice.visibility = View.GONE
            } else {
                viewBinding.CompassCommonPayTvMainProductOriginPrice.visibility = View.VISIBLE
            }
        }
    }

    private fun initChannelList() {
        // Row taps reach the handler's selectChannel through onChannelClick.
        channelAdapter =
            PayChannelAdapter(_mActivity) { channel ->
                this@WzPayFragment.onChannelClick(
                    channel
                )
            }
        adapter.register(PayChannelModel::class.java, channelAdapter!!)
        viewBinding.CompassCommonPayRvChannel.adapter = adapter
        viewBinding.CompassCommonPayRvChannel.addItemDecoration(ItemDecoration(0, 10, 0, 10, "linear_vertical_type"))
    }

    private fun onChannelClick(channel: PayChannelModel) {
        payHandler?.selectChannel(channel)
    }

    private fun showContentState(success: Boolean) {
        if (success) {
            viewBinding.CompassCommonPayStateView.visibility = View.GONE
            viewBinding.CompassCommonPayClContent.visibility = View.VISIBLE
            // The state view is hidden before it is set to the content state, so only the content area is
            // visible afterwards.
            viewBinding.CompassCommonPayStateView.changeStatus(StatusView.STATUS_CONTENT)
        } else {
            viewBinding.CompassCommonPayStateView.visibility = View.VISIBLE
            viewBinding.CompassCommonPayClContent.visibility = View.GONE
            // The retry listener is replaced on every error, so only one listener is active.
            viewBinding.CompassCommonPayStateView.setOnRetryListener {
                payHandler?.reload()
            }
            viewBinding.CompassCommonPayStateView.changeStatus(StatusView.STATUS_ERROR)
        }
    }

    private fun showLoadingState() {
        // Shown from initData until onChannelsLoaded or onError switches the state.
        viewBinding.CompassCommonPayStateView.visibility = View.VISIBLE
        viewBinding.CompassCommonPayClContent.visibility = View.GONE
        viewBinding.CompassCommonPayStateView.changeStatus(StatusView.STATUS_LOADING)
    }

    // ─────────────────────────────────────────────
    // 工具方法
    // ─────────────────────────────────────────────

    private fun finishWithOrder(order: PayOrderModel) {
        val resultIntent = Intent().apply {
            // The order travels as serialized text, and pay_status 2 marks success for the caller.
            putExtra("pay_order_data", ArchiveRecordSerializer.serialize(order))
            putExtra("pay_status", 2)
        }
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()
    }

    // ─────────────────────────────────────────────
    // 生命周期
    // ─────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // Only created here, so the loading callbacks do nothing if they arrive before initData.
        loadingDialog = LoadingDialog(context)

        // The back icon goes through the same handling as system back. The first press shows the
        // confirm dialog, and later presses finish the activity when the default handling returns
        // false.
        viewBinding.CompassCommonPayTopBar.setBackIconClickCallback {
            if (!this.onBackPressedSupport()) {
                _mActivity.finish()
            }
        }
        viewBinding.CompassCommonPayTvGoKeFu.setClickListener(this)
        viewBinding.CompassCommonPayClCouponInfo.setClickListener(this)
        viewBinding.CompassCommonPayTvPayNow.setClickListener(this)
        viewBinding.CompassCommonPayIvGuideVip.setClickListener(this)
        // The original price label is struck through once, and every later text set keeps that
        // style.
        viewBinding.CompassCommonPayTvMainProductOriginPrice.setStrikeThrough()

        initChannelList()
        showLoadingState()
    }


    override fun onVisible() {
        super.onVisible()
        // The handler is created on first visibility and then kept, so later visibility changes
        // reuse it.
        if (payHandler == null) initPayHandler()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a matching request code, RESULT_OK and non-null data. The coupon JSON under
        // "KEY_MODEL" is parsed and passed to the handler.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            val coupon = ArchiveRecordSerializer.fromJson(
                data.getStringExtra("KEY_MODEL"),
                CouponModel::class.java
            )
            payHandler?.selectCoupon(coupon)
        }
    }

    override fun createBinding(): FragmentCommonPayBinding =
        FragmentCommonPayBinding.inflate(layoutInflater)

    override fun onBackPressedSupport(): Boolean {
        // The first back press is taken by the confirm dialog. Later presses go to the default
        // handling.
        return if (tryShowCancelDialog()) {
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    // ─────────────────────────────────────────────
    // 点击事件
    // ─────────────────────────────────────────────

    override fun onClick(v: View) {
        // The clicked view is matched against the bound views.
        when (v) {
            viewBinding.CompassCommonPayTvGoKeFu -> {
                // Contact-service is flagged false here and true from the failure dialog, and both
                // paths then call closePage.
                payHandler?.setContactService(false)
                closePage()
            }

            viewBinding.CompassCommonPayClCouponInfo -> {
                // The coupon page opens only when the handler reports available coupons.
                if (payHandler?.hasCoupon() == true) openCouponPage()
            }

            viewBinding.CompassCommonPayTvPayNow -> startPay()
            viewBinding.CompassCommonPayIvGuideVip -> {
                EventTracker.onEvent("common_pay_guide_vip_click_vip|支付页点击vip")
                recommendParams?.let {
                    // The product list is parsed from productString on every tap and stored back
                    // on the recommend params. An empty list starts nothing, and the result goes
                    // to handlePayResult.
                    val products = GsonListParser.parseList(it.productString, PayParams.Products::class.java)
                    it.products = products
                    if (products.isNotEmpty()) {
                        PayParams.startPayLauncher(
                            _mActivity,
                            it,
                            AppConfigHolder.instance.appConfig.getPayActivityClass()
                        ) { result, data ->
                            handlePayResult(result, data)
                        }
                    }
                }
            }
        }
    }

    // ─────────────────────────────────────────────
    // 购买会员引导
    // ─────────────────────────────────────────────

    private fun bindVipGuide(recommendParams: PayParams?) {
        // The upsell is hidden whenever shouldShowAds returns true, before the recommend params
        // are even checked.
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            viewBinding.CompassCommonPayClGuideVip.visibility = View.GONE
            return
        }
        if (recommendParams != null) {
            viewBinding.CompassCommonPayClGuideVip.visibility = View.VISIBLE
            // Only the first parsed product is used. With none, the block stays visible but the
            // price, banner and tip keep their layout values.
            GsonListParser.parseList(recommendParams.productString, PayParams.Products::class.java).getOrNull(0)?.let {
                // The price is fetched asynchronously, and the callback writes it through
                // updateVipPrice.
                PayHelper.requestPrice(
                    context,
                    it.id,
                    recommendParams.priceProductId,
                    recommendParams.priceType
                ) { price ->
                    updateVipPrice(price)
                }

                var bannerUrl: String? = null
                val parameters = it.parameters
                // bannerUrl is read only when the parameters contain that key. A missing or empty
                // value skips loading, and the drawable passed to loadImage is its fallback image.
                if (parameters != null && parameters.get("bannerUrl") != null) {
                    bannerUrl = parameters.get("bannerUrl").getAsString()
                }
                if (!bannerUrl.isNullOrEmpty()) {
                    val imageLoader = ImageLoaderHolder.getInstance().loader
                    imageLoader?.loadImage(
                        _mActivity,
                        bannerUrl,
                        viewBinding.CompassCommonPayIvGuideVip,
                        R.drawable.base_pay_guide_vip
                    )
                }

                // Two specific product ids each pick a tip string. Any other id leaves the tip as
                // laid out.
                if (it.id == "103580027") {
                    viewBinding.CompassCommonPayTvGuideVipPriceTip.text =
                        getResString(R.string.common_pay_guide_vip_price_tip_month)
                } else if (it.id == "103580012") {
                    viewBinding.CompassCommonPayTvGuideVipPriceTip.text =
                        getResString(R.string.common_pay_guide_vip_price_tip)
                }
            }
        } else {
            viewBinding.CompassCommonPayClGuideVip.visibility = View.GONE
        }
    }

    private fun updateVipPrice(price: Float?) {
        // A null price is shown as 0 after PayHelper.formatPrice, inside the unit format string.
        viewBinding.CompassCommonPayTvGuideVipPrice.text = getFormattedString(
            R.string.common_pay_guide_vip_price_unit,
            PayHelper.formatPrice((price ?: 0f))
        )
    }

}
