/*
 * Shows the chart as three pager tabs (the SanHe, SiHua and FeiXing fragments) on top of
 * BaZiCommonPagerActivity, and steers unpaid users toward payment. createTabs builds the fragments
 * and passes the intent arguments to each. initView and the page-selected listener from
 * initPagerConfig decide whether the bottom pay banner shows. checkOperationPay counts chart
 * operations and opens the guide-pay dialog at a fixed interval. Behaviour splits on
 * ChannelHelper.isHuaweiChannel(): that channel gets a support banner whose payment reopens the
 * chart page, while other channels get the guide-pay screen and an introduction button.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.bazi.ui.activity.BaZiCommonPagerActivity
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import com.wz.platform.elrevan.ui.fragment.FeiXingPanFragment
import com.wz.platform.elrevan.ui.fragment.SanHePanFragment
import com.wz.platform.elrevan.ui.fragment.SiHuaPanFragment
import app.resources.getColor as getResColor
import app.resources.getResString
import analytics.EventTracker
import pager.PagerItem
import pagerconfig.PagerConfig
import payment.PayCallback
import remoteconfig.RemoteConfig
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexGuidePayDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexSupportPayDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwIntroduceDialog
import locator.ServiceLocator
import app.calendar.ElreVanNavigator
import initializer.ActivityInitializer
import app.login.LoginPrefs
import app.login.TopBarStyler
import oms.mmc.fortunetelling.fate.elrevan.R

/**
 * 紫微斗数（排盘）主页面，底部由3个 tab 构成：三合、四化、飞星
 */
class ZwElreVanPanAllActivity : BaZiCommonPagerActivity() {
    /**
     * The three fragment fields are assigned only in createTabs and stay null until the base class
     * asks for tabs.
     */
    private var sanHePanFragment: SanHePanFragment? = null
    private var siHuaPanFragment: SiHuaPanFragment? = null
    private var feiXingPanFragment: FeiXingPanFragment? = null
    /**
     * Set in initView; the page listener reads it with ?., so a page event before initView, or a
     * layout without the view, does nothing.
     */
    private var payBanner: View? = null
    /**
     * Counts the checkOperationPay calls that get past its gates and is never reset, so the prompt
     * repeats every count-th operation for the life of this activity.
     */
    private var operationCount = 0

    override fun getShortcutIconRes(): Int {
        return R.drawable.zw_pan_all_shortcut
    }

    override fun getCloseArrowRes(): Int {
        return R.drawable.zw_pan_all_arrow_close
    }

    override fun getOpenArrowRes(): Int {
        return R.drawable.zw_pan_all_arrow_open
    }

    override fun getChangeButtonText(): String {
        return ""
    }

    override fun getKaiYunButtonText(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topBarView: TopBarView? = getTopBarView()
        TopBarStyler.applyTopBarStyle(topBarView)
        ActivityInitializer.initialize(this)
        // The introduction button is added only off the special channel; showIntroduceDialog also
        // returns early on that channel.
        if (!ChannelHelper.isHuaweiChannel()) {
            topBarView?.addRightButtons(
                listOf(
                    listOf<Any>(
                        R.drawable.zw_pan_all_introduce,
                        View.OnClickListener { showIntroduceDialog(true) },
                    ),
                ),
            )
        }
        // The automatic showing passes false for showIgnoreCheckbox, while the top-bar button
        // passes true.
        if (!LoginPrefs.isIgnoreElrevanIntroduce()) {
            showIntroduceDialog(false)
        }
    }

    override fun createTabs(): List<PagerItem> {
        val list = mutableListOf<PagerItem>()
        sanHePanFragment = SanHePanFragment()
        siHuaPanFragment = SiHuaPanFragment()
        feiXingPanFragment = FeiXingPanFragment()
        // The !! here and below cannot fail, because all three fields were assigned just above.
        // Every tab gets the same intent arguments.
        listOf<CommonNeedArchiveFragment?>(
            sanHePanFragment,
            siHuaPanFragment,
            feiXingPanFragment,
        ).forEach { passIntentArguments(it!!) }
        // The numbers 0, 1 and 2 match each item's position in the list.
        list.add(PagerItem(sanHePanFragment!!, getResString(R.string.zw_pan_all_tab_sanhe), 0))
        list.add(PagerItem(siHuaPanFragment!!, getResString(R.string.zw_pan_all_tab_sihua), 1))
        list.add(PagerItem(feiXingPanFragment!!, getResString(R.string.zw_pan_all_tab_feixing), 2))
        return list
    }

    override fun initView() {
        super.initView()
        // MODE_FIXED makes the three tabs share the bar width instead of scrolling.
        this.getTabLayout()?.tabMode = TabLayout.MODE_FIXED
        payBanner = this.getPagerView()?.findViewById(R.id.frameLayout)
        val banner = payBanner
        if (banner != null) {
            // On the special channel the banner is hidden when checkConfig() is true; otherwise it
            // shows the support text and opens the support dialog. On other channels it is hidden
            // only for whitelisted accounts.
            if (ChannelHelper.isHuaweiChannel()) {
                if (AppCheckConfig.checkConfig()) {
                    banner.visibility = View.GONE
                } else {
                    banner.visibility = View.VISIBLE
                    banner.findViewById<TextView>(R.id.frameText).setText(R.string.zw_pan_all_support_banner)
                    banner.setOnClickListener { this.showSupportPayDialog() }
                }
            } else {
                if (AppCheckConfig.isCurrentAccountWhitelisted()) {
                    banner.visibility = View.GONE
                } else {
                    banner.visibility = View.VISIBLE
                }
                // The listener is attached even while the banner is hidden, because the
                // page-selected listener can make the banner visible again later.
                banner.setOnClickListener {
                    EventTracker.onEvent("zw_tools_click_bottom_guide_pay|紫微付费前点击命盘页底部支付按钮")
                    this.openGuidePay()
                }
            }
        }
    }

    /**
     * Opens the chart page with the current archive, then finishes, so Back does not return to
     * this screen.
     */
    private fun exitToPanPage() {
        ElreVanNavigator.startVellaVex(this, getArchive())
        finish()
    }

    /**
     * 展示推荐支持弹窗
     */
    private fun showSupportPayDialog() {
        // If the service or its home fragment is null, nothing is paid. Only a successful payment
        // is handled, and it leaves through exitToPanPage.
        VellaVexSupportPayDialog(this) {
            val payService = ServiceLocator.getInstance().getAppModuleService()
            val fragment = payService?.getHomeFragment()
            if (fragment != null) {
                fragment.pay(this, object : PayCallback {
                    override fun onPaySuccess(model: PayOrderModel?, orderId: String?) {
                        exitToPanPage()
                    }
                })
            }
        }.showDialog()
    }

    override fun initPagerConfig(pagerConfig: PagerConfig) {
        super.initPagerConfig(pagerConfig)
        pagerConfig.setLayoutId(R.layout.zw_activity_elrevan_pan_all)
        pagerConfig.setTopBarColor(getResColor(R.color.zw_hepan_bg_color))
        // On every page change off the special channel, this reapplies the whitelist rule from
        // initView. On the special channel the banner keeps the state initView gave it.
        pagerConfig.setOnPageSelectedListener {
            if (!ChannelHelper.isHuaweiChannel()) {
                if (AppCheckConfig.isCurrentAccountWhitelisted()) {
                    payBanner?.visibility = View.GONE
                } else {
                    payBanner?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onChangeButtonClick() {
        // Falls back to tab 0 when there is no view pager. For example, a non-whitelisted user on
        // tab 1 or 2 gets the toast and the base handler is skipped, while on tab 0 the handler
        // runs.
        val selectTab = getViewPager()?.currentItem ?: 0
        // 未付费时，选中首个以外的 Tab 不允许切换
        if (!AppCheckConfig.isCurrentAccountWhitelisted() && selectTab > 0) {
            showToast(R.string.zw_pan_all_change_locked)
            return
        }
        super.onChangeButtonClick()
    }

    /**
     * 未支付前命盘操作后展示支付弹窗
     */
    fun checkOperationPay() {
        // When checkConfig() is true, the method returns before counting, so the prompt never
        // appears.
        if (AppCheckConfig.checkConfig()) {
            return
        }
        // The interval is 10 operations by default. On the special channel the prompt needs
        // isElreVanOperationShowUnlock to be true in the remote JSON, and then the interval is 30.
        var count = 10
        if (ChannelHelper.isHuaweiChannel()) {
            val value = RemoteConfig.getInstance()
                .getString(
                    "common_function_status_config",
                    "{\"isShowDailyQian\":false, \"isElreVanOperationShowUnlock\":false}, \"isCompassPaidNotify\":false}",
                )!!
            if (!value.getJsonBoolean("isElreVanOperationShowUnlock", false)) {
                return
            }
            count = 30
        }
        // The counter is increased before the modulo test, so the first call gives 1. Off the
        // special channel the dialog shows on calls 10, 20 and so on; on the special channel it
        // shows on calls 30, 60 and so on.
        operationCount++
        if (operationCount % count == 0) {
            EventTracker.onEvent("zw_tools_click_operation_show_pay_dialog|紫微付费前操作命盘展示支付弹窗")
            showGuidePayDialog()
        }
    }

    private fun showGuidePayDialog() {
        // Confirming through the dialog's callback opens the same full-screen guide-pay activity
        // as the banner.
        VellaVexGuidePayDialog(this) {
            this.openGuidePay()
        }.showDialog()
    }

    fun openGuidePay() {
        this.startActivity(Intent(this, ZwGuidePayFullActivity::class.java))
    }

    private fun showIntroduceDialog(showIgnoreCheckbox: Boolean) {
        // Returns early on the special channel, so neither the automatic nor the button-triggered
        // introduction shows there.
        if (ChannelHelper.isHuaweiChannel()) {
            return
        }
        EventTracker.onEvent("zw_tools_mingpan_introduce_show|紫微付费前命盘介绍弹窗展示")
        ZwIntroduceDialog(this, showIgnoreCheckbox).showDialog()
    }
}
