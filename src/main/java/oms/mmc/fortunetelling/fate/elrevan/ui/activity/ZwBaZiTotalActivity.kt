/*
 * Hosts the BaZi chart and 命书 tabs, and handles paying or tipping for the full analysis. How the
 * bottom bar and payForAnalysis behave depends on the channel and on AppCheckConfig. Both the
 * top-bar back icon and the system back go through onBackPressedSupport. There, Huawei users who
 * have not been checked may be shown a reward dialog once, at random, after staying more than ten
 * seconds. onCreate reads the archive and a remote-config flag that switches this guide dialog on
 * or off. A successful unlock opens the BaZi result page for that archive and finishes this
 * screen.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import analytics.EventTracker
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.bazi.util.VellaVexAnalysisHelper
import com.wz.platform.pay.user.SettlementManager
import initializer.ActivityInitializer
import kotlin.random.Random
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwRewardDeveloperDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwBaZiMingShuFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwBaZiPanFragment
import pager.PagerItem
import pagerconfig.PagerConfig
import app.vellavex.ResultCallback
import app.pay.PayCallbackAdapter
import app.resources.ResourceUtils
import app.login.TopBarStyler

/**
 * 完整排盘列表：排盘与命书页签
 */
class ZwBaZiTotalActivity : BaseWzPagerActivity(), ResultCallback {

    private var archive: ContactArchive? = null
    private var analysisHelper: VellaVexAnalysisHelper? = null
    /**
     * Set when the reward dialog is shown from the back press, which limits that dialog to once
     * per activity instance.
     */
    private var guideDialogShown = false
    /**
     * Captured when the object is constructed. The stay time used in onBackPressedSupport is
     * measured from here.
     */
    private val createdAtMillis = System.currentTimeMillis()
    /**
     * Defaults to true. onCreate overwrites it from the "isShowGuideSupportDialog" config, with
     * true as the fallback.
     */
    private var showGuideSupportDialog = true


    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.zw_activity_bazi_total)
        TopBarStyler.applyDialogStyle(config)
    }

    /**
     * Both fragments are given the same Bundle object: the intent extras if present, otherwise a
     * new empty one.
     */
    override fun addPagerItems(list: MutableList<PagerItem>) {
        val bundle: Bundle = intent.extras ?: Bundle()
        val vellaVexFragment = ZwBaZiPanFragment().apply {
            arguments = bundle
        }
        list.add(PagerItem(vellaVexFragment, ResourceUtils.getString(R.string.zw_bazi_total_tab_pan), 0))
        val mingShuFragment = ZwBaZiMingShuFragment().apply {
            arguments = bundle
        }
        list.add(PagerItem(mingShuFragment, ResourceUtils.getString(R.string.zw_bazi_total_tab_mingshu), 1))
    }

    /**
     * The bar is hidden when checkConfig() is true or the channel is Huawei. In every other case
     * it shows the tip and starts the pay flow when tapped.
     */
    override fun initView() {
        super.initView()
        val bottom = getPagerView()?.findViewById<ViewGroup>(R.id.layout_bottom)
        if (bottom != null) {
            if (AppCheckConfig.checkConfig()) {
                bottom.setVisibility(View.GONE)
            } else if (ChannelHelper.isHuaweiChannel()) {
                bottom.setVisibility(View.GONE)
            } else {
                bottom.setVisibility(View.VISIBLE)
                bottom.findViewById<TextView>(R.id.tv_tip).setText(R.string.zw_bazi_total_please_support)
                bottom.setOnClickListener { onPayButtonClick(this, it) }
            }
        }
    }

    /**
     * Logs the click event before paying. The bar is clickable only outside the Huawei channel, so
     * the SKU unlock path is taken.
     */
    private fun onPayButtonClick(activity: ZwBaZiTotalActivity, view: View) {
        EventTracker.onEvent("zw_tools_click_bottom_guide_pay|紫微付费前点击命盘页底部支付按钮")
        activity.payForAnalysis()
    }

    // 华为渠道未付费用户停留超过10秒后返回时，按一定概率弹出一次打赏弹窗
    override fun onBackPressedSupport() {
        // All four conditions must hold before the timing and the random draw are evaluated at
        // all.
        if (showGuideSupportDialog &&
            !guideDialogShown &&
            ChannelHelper.isHuaweiChannel() &&
            !AppCheckConfig.checkConfig()
        ) {
            val hasStayEnough = System.currentTimeMillis() - createdAtMillis > 10_000
            // nextInt(0, 10) returns 0 to 9, and only 0, 3, 6 and 9 are divisible by 3, so a
            // qualifying back press shows the dialog with a 4 in 10 chance.
            val shouldShow = hasStayEnough && Random(System.currentTimeMillis()).nextInt(0, 10) % 3 == 0
            if (shouldShow) {
                showRewardDialog()
                // After this, later back presses skip the whole check and go to super.
                guideDialogShown = true
                // Returning here consumes the back press, so the screen stays open behind the
                // dialog.
                return
            }
        }
        super.onBackPressedSupport()
    }

    private fun showRewardDialog() {
        ZwRewardDeveloperDialog(this).showDialog()
    }

    /**
     * archive comes from the intent extras in onCreate and may be null if no "archive" extra was
     * passed.
     */
    private fun openBaZiResult() {
        BaZiIntentHelper.openBaZiPage(this, archive)
        finish()
    }

    /**
     * On the Huawei channel no SKU is unlocked; the reward dialog is shown instead.
     */
    fun payForAnalysis() {
        if (ChannelHelper.isHuaweiChannel()) {
            showRewardDialog()
        } else {
            val skuId = "one_yuan_analysis"
            SettlementManager.getInstance().unlock(this, skuId, object : PayCallbackAdapter() {
                override fun onPaySuccess(payOrder: PayOrderModel?, orderNo: String?) {
                    super.onPaySuccess(payOrder, orderNo)
                    openBaZiResult()
                }
            })
        }
    }

    /**
     * Results that arrive before onCreate has assigned analysisHelper are dropped, because the
     * safe call does nothing on null.
     */
    override fun onResult(index: Int, dataList: List<String>, list: List<String>) {
        analysisHelper?.handleResult(index, dataList, list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analysisHelper = VellaVexAnalysisHelper(this)
        lifecycle.addObserver(analysisHelper!!)
        ActivityInitializer.initialize(this)
        TopBarStyler.applyTopBarStyle(getPagerView()?.findViewById(R.id.top_bar))
        ActivityInitializer.setupStatusBar(this)
        // The nullable cast yields null when the extra is missing. A value of any other type would
        // throw ClassCastException.
        archive = intent.extras?.getSerializable("archive") as ContactArchive?
        getPagerView()?.findViewById<TopBarView>(R.id.top_bar)?.let {
            // Routing the back icon through onBackPressedSupport makes a top-bar tap go through
            // the same reward-dialog check as the system Back key.
            it.setBackIconClickCallback { onBackIconClick(this, it) }
        }
        showGuideSupportDialog = readConfigBoolean("isShowGuideSupportDialog", true)
    }

    private fun onBackIconClick(activity: ZwBaZiTotalActivity, view: View) {
        activity.onBackPressedSupport()
    }
}
