/*
 * Shows the page after a payment: it reads orderType from the intent, shows a loading view and
 * requests ad blocks for position "598" with the user's token. When the ads arrive, onAdDataLoaded
 * builds one list: a PaySuccessBean header first, then each ad block whose blockShowOrderType
 * setting allows the current orderType. It hides the loading view and asks the pay service for its
 * success dialog. initView registers the header's coupon item and the shared block binders on the
 * adapter. Those binders must be in place before swapDataWithDiff hands it items of those classes.
 * openCoupon is public and requires a login before it opens any link.
 */
package com.wz.platform.pay.ui

import android.text.TextUtils
import com.wz.platform.archive.R
import com.wz.platform.archive.databinding.ActivityPaySuccessBinding
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.ui.activity.BaseWzFastActivity
import com.wz.platform.pay.bean.PaySuccessBean
import pay.success.ui.PaySuccessCouponItem
import app.ad.AdRequester
import app.resources.ResourceUtils as ResourceHelper
import user.UserManager
import locator.ServiceLocator
import initializer.ActivityInitializer
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdClickTracker
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel

class PaySuccessActivity : BaseWzFastActivity<ActivityPaySuccessBinding>() {
    private val adapter: RAdapter = RAdapter()
    /**
     * orderType picks the header: 0 gives the first-order title, 2 the VIP title, and any other
     * value the common title.
     */
    private var orderType: Int = 1

    companion object {}

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        // A missing extra falls back to 1, so the page shows the common-order header.
        orderType = intent.getIntExtra("orderType", 1)
        showLoading()
        // The callback passes along whatever model arrives, null included, and onAdDataLoaded
        // still hides the loading view in that case.
        AdRequester.loadAdWithoutSections(
            false,
            "598",
            UserManager.getInstance().token
        ) { adDataModel ->
            // 广告回调
            onAdDataLoaded(adDataModel)
        }
    }

    /**
     * 广告数据加载完成
     */
    private fun onAdDataLoaded(adDataModel: AdDataModel?) {
        // 展示广告数据
        adDataModel?.getData()?.let { list ->
            showRecommendations(list)
        }
        // 隐藏加载占位图
        hideLoading()
        // This runs whether or not ad data came back; a missing module or pay service skips it
        // through the safe calls.
        ServiceLocator.getInstance().getAppModuleService()?.getPayService()?.invokeAction(
            this, "show_pay_success_dialog"
        )
    }

    /**
     * The header always comes first, and the blocks that pass the filter keep the order in which
     * they arrived.
     */
    private fun showRecommendations(data: List<AdBlockModel>) {
        val items = mutableListOf<Any>()
        items.add(buildSuccessBean())
        data.forEach { block ->
            if ("pay_success_recommend_vip" == block.getFlag()) {
                // Only the block flagged pay_success_recommend_vip gets the white rounded-corner
                // background.
                block.setBlockBgDrawable(ResourceHelper.getDrawable(BaseR.drawable.base_white_corner_8))
            }
            val extend = block.getExtend()
            if (!TextUtils.isEmpty(extend)) {
                // Example: with extend {"blockShowOrderType":2} and orderType 1, the block is
                // dropped; without the key, the default -1 keeps it for every order type.
                val blockShowOrderType = extend.getJsonInt("blockShowOrderType", -1)
                if (blockShowOrderType != -1 && blockShowOrderType != orderType) {
                    // Inside forEach this acts as "continue": only this block is skipped.
                    return@forEach
                }
            }
            items.add(block)
        }
        // The whole list is replaced on each call, and the adapter's diff decides which rows
        // change.
        adapter.swapDataWithDiff(items)
    }

    /**
     * Example: orderType 0 gives (first-order title, true, false), 2 gives (VIP title, false,
     * true), and 1 gives (common title, false, false).
     */
    private fun buildSuccessBean(): PaySuccessBean {
        return PaySuccessBean(
            if (orderType == 0) ResourceHelper.getString(R.string.pay_success_top_title_first_order) else {
                if (orderType == 2) ResourceHelper.getString(R.string.pay_success_top_title_vip_order) else ResourceHelper.getString(
                    R.string.pay_success_top_title_common_order
                )
            },
            orderType == 0,
            orderType == 2
        )
    }

    /**
     * 打开优惠券
     */
    fun openCoupon(url: String?) {
        // A logged-out user gets a toast and the login screen, and this page stays open.
        if (!UserManager.getInstance().isLogin) {
            showToast(R.string.pay_success_coupon_login_tips)
            UserManager.getInstance().getLoginService().openLogin(this)
            return
        }

        // A null url does nothing; otherwise the web page opens and this activity finishes.
        url?.let {
            ServiceLocator.getInstance().getHomeService()?.openWebPage(this, it, "")
            finish()
        }
    }

    override fun createBinding(): ActivityPaySuccessBinding {
        return ActivityPaySuccessBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The header bean maps to the coupon item, and the ad block binders are registered next
        // with a default click tracker.
        adapter.register(PaySuccessBean::class.java, PaySuccessCouponItem())
        val pageConfig = BCPageConfig()
        pageConfig.adListener = AdClickTracker.createDefaultClickListener(this)
        BCPageCommonHelper.registerBCPageCommonViewBinder(this, adapter, pageConfig)
        viewBinding.recyclerView.adapter = adapter
    }
}
