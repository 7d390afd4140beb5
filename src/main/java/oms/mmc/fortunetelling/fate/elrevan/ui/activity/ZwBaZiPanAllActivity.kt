/*
 * Builds the tabbed BaZi chart screen. Its tab list and its bottom pay bar both depend on whether
 * the app runs in the Huawei channel. onCreate creates a VellaVexAnalysisHelper and registers it
 * as a lifecycle observer, and onResult hands results to that helper. Two payment paths exist: the
 * dialog-driven path goes through the home fragment from ServiceLocator, and payForAnalysis
 * unlocks a fixed SKU through SettlementManager. Both paths end in openBaZiResult, which opens the
 * result page and finishes this screen. requestStoragePermission blocks every tab after the first
 * unless the account is whitelisted.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.bazi.ui.activity.BaZiCommonPagerActivity
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBasePanFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseWithAnalysisFragment
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.bazi.util.VellaVexAnalysisHelper
import com.wz.platform.pay.user.SettlementManager
import initializer.ActivityInitializer
import locator.ServiceLocator
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexSupportPayDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwBaZiDaYunPanFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwBaZiXiPanFragment
import pager.PagerItem
import pagerconfig.PagerConfig
import app.vellavex.ResultCallback
import app.pay.PayCallbackAdapter
import payment.PayCallback
import app.resources.ResourceUtils
import app.login.TopBarStyler

/**
 * 完整排盘页，包含排盘、细盘、大运排盘页签
 */
class ZwBaZiPanAllActivity : BaZiCommonPagerActivity(), ResultCallback {

    override fun getShortcutIconRes(): Int = R.drawable.sz_bazi_shortcuts_icon
    override fun getCloseArrowRes(): Int = R.drawable.sz_bazi_close_arrow
    override fun getOpenArrowRes(): Int = R.drawable.sz_bazi_open_arrow
    override fun getChangeButtonText(): String = ""
    override fun getKaiYunButtonText(): String = ""

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_bazi_pan_all)
        config.setBgColor(ResourceUtils.getColor(R.color.zw_common_page_bg))
    }

    /**
     * The basic chart tab is always first. The 细盘 and 大运 tabs are added only outside the Huawei
     * channel, so Huawei users get one tab and everyone else gets three. Each fragment receives
     * the intent arguments before it is wrapped in a PagerItem.
     */
    override fun createTabs(): List<PagerItem> {
        val list = mutableListOf<PagerItem>()
        val basePan = BaZiPanBasePanFragment()
        passIntentArguments(basePan)
        list.add(PagerItem(basePan, ResourceUtils.getString(R.string.zw_bazi_shortcut_page_pan), 1))
        if (!ChannelHelper.isHuaweiChannel()) {
            val xi = ZwBaZiXiPanFragment()
            val daYun = ZwBaZiDaYunPanFragment()
            listOf<BaZiPanBaseWithAnalysisFragment>(xi, daYun).forEach { passIntentArguments(it) }
            list.add(PagerItem(xi, ResourceUtils.getString(R.string.app3_zw_bazi_tab_xi), 2))
            list.add(PagerItem(daYun, ResourceUtils.getString(R.string.zw_bazi_shortcut_page_da_yun), 3))
        }
        return list
    }

    /**
     * Results that arrive before onCreate has assigned analysisHelper are dropped, because the
     * safe call does nothing on null.
     */
    override fun onResult(index: Int, dataList: List<String>, list: List<String>) {
        analysisHelper?.handleResult(index, dataList, list)
    }

    /**
     * Assigned in onCreate and registered there as a lifecycle observer, so its lifetime follows
     * this activity.
     */
    private var analysisHelper: VellaVexAnalysisHelper? = null

    /**
     * The bottom bar is hidden unless the channel is Huawei and AppCheckConfig.checkConfig() is
     * false. Only in that one case does it show the support tip and open the pay dialog on click.
     * If the layout has no layout_bottom view, nothing is changed.
     */
    override fun initView() {
        super.initView()
        getTabLayout()?.setTabMode(TabLayout.MODE_FIXED)
        val huaweiPayButton = getPagerView()?.findViewById<View>(R.id.layout_bottom)
        if (huaweiPayButton != null) {
            if (ChannelHelper.isHuaweiChannel()) {
                if (AppCheckConfig.checkConfig()) {
                    huaweiPayButton.visibility = View.GONE
                } else {
                    huaweiPayButton.visibility = View.VISIBLE
                    huaweiPayButton.findViewById<TextView>(R.id.tv_tip).setText(R.string.zw_bazi_need_support)
                    huaweiPayButton.setOnClickListener { onPayButtonClick(this, it) }
                }
            } else {
                huaweiPayButton.visibility = View.GONE
            }
        }
    }

    /**
     * The helper is created after super.onCreate and registered before the top bar is styled, so
     * it observes the lifecycle events from this point on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analysisHelper = VellaVexAnalysisHelper(this)
        lifecycle.addObserver(analysisHelper!!)
        TopBarStyler.applyTopBarStyle(getTopBarView())
        ActivityInitializer.setupStatusBar(this)
    }

    /**
     * Confirming the dialog starts the payment through the home fragment. The clicked view is not
     * used.
     */
    private fun onPayButtonClick(activity: ZwBaZiPanAllActivity, view: View) {
        VellaVexSupportPayDialog(activity) {
            activity.startSupportPayment(activity)
        }.showDialog()
    }

    /**
     * Example: with the pager on index 2 and the account not whitelisted, a toast is shown and no
     * permission request is made. With no ViewPager the index counts as 0, so the request goes
     * through.
     */
    override fun requestStoragePermission() {
        val viewPager = getViewPager()
        val currentItem = viewPager?.currentItem ?: 0
        if (!AppCheckConfig.isCurrentAccountWhitelisted() && currentItem > 0) {
            showToast(R.string.zw_tips_common_illegal_function_message)
            return
        }
        super.requestStoragePermission()
    }

    /**
     * If the module service or its home fragment is null, no payment starts and nothing else
     * happens. A successful payment opens the BaZi result page and closes this screen.
     */
    private fun startSupportPayment(activity: ZwBaZiPanAllActivity) {
        val paymentService = ServiceLocator.getInstance().getAppModuleService()?.getHomeFragment()
        paymentService?.pay(activity, object : PayCallback {
            override fun onPaySuccess(payOrder: PayOrderModel?, source: String?) {
                activity.openBaZiResult()
            }
        })
    }

    /**
     * Unlocks the "one_yuan_analysis" SKU. The success override calls the adapter's own handling
     * first, then opens the result page.
     */
    fun payForAnalysis() {
        val skuId = "one_yuan_analysis"
        SettlementManager.getInstance().unlock(this, skuId, object : PayCallbackAdapter() {
            override fun onPaySuccess(payOrder: PayOrderModel?, orderNo: String?) {
                super.onPaySuccess(payOrder, orderNo)
                openBaZiResult()
            }
        })
    }

    /**
     * Finishing after the launch takes this chart screen off the back stack, so Back from the
     * result page does not return here.
     */
    private fun openBaZiResult() {
        BaZiIntentHelper.openBaZiPage(this, getArchive())
        finish()
    }
}
