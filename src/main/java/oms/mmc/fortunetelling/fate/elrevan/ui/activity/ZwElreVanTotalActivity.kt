/*
 * Shows the main chart screen as two pager tabs, the chart and the chart book, and both receive
 * the launching intent's extras as arguments. onCreate styles the top bar, reads the "archive"
 * extra, adds the encyclopedia action and may show the introduction dialog. initView shows the
 * bottom pay banner only when checkConfig() is false and the channel is not the special one.
 * checkOperationPay counts chart operations and opens the guide-pay dialog at an interval. On the
 * special channel, a Back press can be intercepted once to show a reward dialog instead of
 * leaving.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import app.resources.getColor as getResColor
import app.resources.getResString
import analytics.EventTracker
import pager.PagerItem
import pagerconfig.PagerConfig
import kotlin.random.Random
import remoteconfig.RemoteConfig
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexGuidePayDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwIntroduceDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwRewardDeveloperDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwElreVanMingShuFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwElreVanPanFragment
import app.calendar.ElreVanNavigator
import initializer.ActivityInitializer
import app.login.LoginPrefs
import app.login.TopBarStyler
import oms.mmc.fortunetelling.fate.elrevan.R

/**
 * 紫微斗数主页面，底部由两个 tab 构成：命盘、命书
 */
class ZwElreVanTotalActivity : BaseWzPagerActivity() {
    /**
     * Read from the "archive" extra in onCreate; stays null when there are no extras or no such
     * key.
     */
    private var archive: ContactArchive? = null
    /**
     * Taken when the activity object is created; onBackPressedSupport measures elapsed time from
     * this value.
     */
    private val startTimeMillis = System.currentTimeMillis()

    /**
     * 命盘操作次数
     */
    private var operationCount = 0

    /**
     * 是否打开推荐支持弹窗
     */
    private var guideSupportEnabled = true

    /**
     * 是否触发推荐支持弹窗
     */
    private var rewardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(this)
        // The top bar is looked up by id in the pager view, so the calls below use ?. in case it
        // is absent.
        val topBarView: TopBarView? = this.getPagerView()?.findViewById(R.id.topBarView)
        TopBarStyler.applyTopBarStyle(topBarView)
        ActivityInitializer.initialize(this)
        val bundle = intent.extras
        archive = bundle?.getSerializable("archive") as ContactArchive?
        topBarView?.addRightText("百科") { this.openEncyclopedia() }?.setTextColor(getResColor(R.color.zw_top_bar_action_text))
        topBarView?.setBackIconClickCallback { this.onBackPressedSupport() }
        if (!LoginPrefs.isIgnoreElrevanIntroduce()) {
            showIntroduceDialog(false)
        }
        // Read once in onCreate, with true as the default passed in; it gates the reward dialog in
        // onBackPressedSupport.
        guideSupportEnabled = readConfigBoolean("isShowGuideSupportDialog", true)
    }

    override fun addPagerItems(tabList: MutableList<PagerItem>) {
        // With no extras an empty Bundle is used, and both fragments receive the same Bundle
        // instance.
        val bundle = intent.extras ?: Bundle()
        val fragment1 = ZwElreVanPanFragment()
        fragment1.arguments = bundle
        tabList.add(PagerItem(fragment1, getResString(R.string.zw_elrevan_total_tab_pan), 0))
        val fragment2 = ZwElreVanMingShuFragment()
        fragment2.arguments = bundle
        tabList.add(PagerItem(fragment2, getResString(R.string.zw_elrevan_total_tab_mingshu), 1))
    }

    override fun initView() {
        super.initView()
        val payBanner = this.getPagerView()?.findViewById<ViewGroup>(R.id.frameLayout)
        if (payBanner != null) {
            // checkConfig() hides the banner on any channel, and the special channel also hides
            // it. The click listener is attached only in the visible case.
            if (AppCheckConfig.checkConfig()) {
                payBanner.visibility = View.GONE
            } else if (ChannelHelper.isHuaweiChannel()) {
                payBanner.visibility = View.GONE
            } else {
                payBanner.visibility = View.VISIBLE
                payBanner.setOnClickListener {
                    EventTracker.onEvent("zw_tools_click_bottom_guide_pay|紫微付费前点击命盘页底部支付按钮")
                    this.openGuidePay()
                }
            }
        }
    }

    /**
     * 未支付前命盘操作后展示支付弹窗
     */
    fun checkOperationPay() {
        if (AppCheckConfig.checkConfig()) {
            return
        }

        // The interval is 10 operations by default; on the special channel it is 40 when the
        // remote flag is true, and the method returns with no counting when the flag is false.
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
            count = 40
        }

        // Because the counter is increased first, the dialog shows on calls 10, 20 and so on by
        // default, or on calls 40, 80 and so on for the special channel.
        operationCount++
        if (operationCount % count == 0) {
            EventTracker.onEvent("zw_tools_click_operation_show_pay_dialog|紫微付费前操作命盘展示支付弹窗")
            showGuidePayDialog()
        }
    }

    private fun showGuidePayDialog() {
        VellaVexGuidePayDialog(this) {
            this.openGuidePay()
        }.showDialog()
    }

    fun openGuidePay() {
        this.startActivity(Intent(this, ZwGuidePayFullActivity::class.java))
    }

    private fun openEncyclopedia() {
        ElreVanNavigator.startClassroom(this)
    }

    /**
     * Every condition must hold. nextInt(0, 10) gives 0 to 9, and 0, 3, 6 and 9 pass, so 4 in 10
     * presses qualify once the screen has been open over 10 000 ms. Each press makes a new
     * time-seeded generator.
     */
    override fun onBackPressedSupport() {
        // 打开超过10秒，且随机数为3的倍数时展示
        if (guideSupportEnabled && !rewardShown && ChannelHelper.isHuaweiChannel() && !AppCheckConfig.checkConfig() &&
            System.currentTimeMillis() - startTimeMillis > 10_000L &&
            Random(System.currentTimeMillis()).nextInt(0, 10) % 3 == 0
        ) {
            // Showing the dialog consumes this Back press. Setting rewardShown means the next
            // press falls through to super and leaves.
            showRewardDialog()
            rewardShown = true
        } else {
            super.onBackPressedSupport()
        }
    }

    private fun showRewardDialog() {
        ZwRewardDeveloperDialog(this).showDialog()
    }

    private fun showIntroduceDialog(showIgnoreCheckbox: Boolean) {
        // Returns early on the special channel, so the introduction is never shown there.
        if (ChannelHelper.isHuaweiChannel()) {
            return
        }
        EventTracker.onEvent("zw_tools_mingpan_introduce_show|紫微付费前命盘介绍弹窗展示")
        ZwIntroduceDialog(this, showIgnoreCheckbox).showDialog()
    }

    override fun initPagerConfig(pagerConfig: PagerConfig) {
        super.initPagerConfig(pagerConfig)
        pagerConfig.setLayoutId(R.layout.zw_activity_elrevan_total)
        TopBarStyler.applyDialogStyle(pagerConfig)
    }
}
