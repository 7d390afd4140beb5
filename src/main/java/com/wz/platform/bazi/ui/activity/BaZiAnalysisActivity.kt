/*
 * Builds the four-tab analysis screen (MingShu, daily, monthly and yearly fortune) on top of
 * BaZiCommonPagerActivity, and gives each paid fragment its own copy of the Intent extras. The
 * left bottom button reopens the chart screen. The right bottom button either opens the KaiYun web
 * page or shows a popup menu, depending on a config flag. A back press can be intercepted once to
 * offer a package payment. The review guide stamps lastResumeTime, and a resume at least 10
 * seconds later counts as a finished review; both that and a successful payment refresh the paid
 * fragments.
 */
package com.wz.platform.bazi.ui.activity

import android.widget.TextView
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.dialog.MingShuGuideCommentDialog
import com.wz.platform.bazi.ui.dialog.PanAnalysisKaiYunMenuDialog
import com.wz.platform.bazi.ui.fragment.BaZiFortuneDailyFragment
import com.wz.platform.bazi.ui.fragment.BaZiFortuneMonthFragment
import com.wz.platform.bazi.ui.fragment.BaZiFortuneYearFragment
import com.wz.platform.bazi.ui.fragment.BaZiMingShuFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import com.wz.platform.bazi.util.BaZiIntentHelper
import app.account.CouponRepository
import app.account.PayDialogLauncher
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.util.AppUtils
import pagerconfig.PagerConfig
import pager.PagerItem
import app.telsatra.pay.TelsatraPayHelper
import app.pay2.PayParamsBuilder
import app.vellavex.ArchivePrefs
import remoteconfig.RemoteConfig
import config.api.JumpRoutes
import locator.ServiceLocator
import analytics.EventTracker
import app.resources.getResString
import java.util.Calendar

/** 八字分析页，包含命书、日运、月运、流年四个标签页 */

class BaZiAnalysisActivity : BaZiCommonPagerActivity() {

    /**
     * Written only by the coupon check registered in onViewReady. It holds the callback's boolean
     * and stays false until that callback runs, so a back press before then never offers the
     * payment guide.
     */
    private var isLoggedIn = false
    /**
     * Set when the guide is attempted, so back interception happens at most once per activity
     * instance and the next back press closes normally.
     */
    private var pendingGuideShown = false
    /**
     * Zero means the review guide was never opened, which keeps checkRefreshOnResume from firing
     * on ordinary resumes.
     */
    private var lastResumeTime = 0L       // 评价引导回调时记录的时间戳

    override fun setupTopBar(topBarView: TopBarView) {
        super.setupTopBar(topBarView)
    }

    /**
     * Arguments are set before the fragments are wrapped in PagerItem. The ids 1 to 4 follow tab
     * order, and that order is what the base class's "tabIndex" extra selects from.
     */
    override fun createTabs(): List<PagerItem> {
        val list: MutableList<PagerItem> = ArrayList<PagerItem>()
        val fragment1 = BaZiMingShuFragment()
        val fragment2 = BaZiFortuneDailyFragment()
        val fragment3 = BaZiFortuneMonthFragment()
        val fragment4 = BaZiFortuneYearFragment()
        val fragments = listOf<BaZiPanBaseNeedPayFragment>(fragment1, fragment2, fragment3, fragment4)
        for (fragment in fragments) {
            passIntentArguments(fragment)
        }
        list.add(PagerItem(fragment1, getResString(R.string.bazi_analysis_total_tab_mingshu), 1L))
        list.add(PagerItem(fragment2, getResString(R.string.bazi_analysis_total_tab_daily), 2L))
        list.add(PagerItem(fragment3, getResString(R.string.bazi_analysis_total_tab_month), 3L))
        list.add(PagerItem(fragment4, getResString(R.string.bazi_analysis_total_tab_year), 4L))
        return list
    }


    override fun initView() {
        super.initView()
        // Sends the top bar back icon through onBackPressedSupport, so it gets the same
        // payment-guide interception as the system back key.
        getTopBarView()?.setBackIconClickCallback { onBackPressedSupport() }
    }

    override fun initPagerConfig(fastPagerConfig: PagerConfig) {
        super.initPagerConfig(fastPagerConfig)
        fastPagerConfig.setPagerMode(1)
    }

    override fun getChangeButtonText(): String {
        return getResString(R.string.bazi_analysis_change_vellavex)
    }

    override fun onChangeButtonClick() {
        super.onChangeButtonClick()
        goToVellaVex()
    }

    /**
     * 使用 Intent 中的档案（没有则用当前选中的档案）打开排盘页
     */
    private fun goToVellaVex() {
        // Reads the Intent's archive, not the base class field, so an archive switched later
        // through updateArchive is not used here. The globally selected archive is the fallback.
        val archive = intent.extras?.getSerializable("archive") as ContactArchive?
        BaZiIntentHelper.startVellaVex(this, archive ?: ContactArchiveManager.getInstance().getSelectedArchive())
    }

    override fun getKaiYunButtonText(): String {
        return getResString(R.string.bazi_analysis_kaiyun)
    }

    override fun onKaiYunButtonClick() {
        super.onKaiYunButtonClick()
        // 【点击统计】埋点
        EventTracker.onEvent("bazi_analysis_bottom_kaiyun_click|八字一键开运点击")
        // Defaults to true when the key is absent, so the direct web page is the default. The
        // popup is used only when config turns this off.
        if (readConfigBoolean("isYiJianKaiYunGoDirect", true)) {
            // 直接跳转开运页面
            ServiceLocator.getInstance().getHomeService()?.openWebPage(this, JumpRoutes.getKaiYunUrl(), "9")
        } else {
            // 快速开运弹窗
            getPagerView()?.findViewById<TextView>(R.id.vGoAnalysisOrKaiYun)?.let { anchor ->
                PanAnalysisKaiYunMenuDialog(this).showAt(anchor)
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()

        // 注册优惠券查询回调
        CouponRepository.checkUnusableCoupons { hasUnusedCoupon ->
            isLoggedIn = hasUnusedCoupon
        }
    }

    override fun onBackPressedSupport() {
        // 弹出引导时拦截返回，不关闭当前页
        if (showGuideIfNeeded()) return
        super.onBackPressedSupport()
    }

    /**
     * Returns true only when the back press should be consumed. It returns false if the guide was
     * already attempted, if there is no archive, if the archive can already use
     * "bazi_all_analysis", or if isLoggedIn is false. Otherwise it returns the home service's
     * checkPermission result, or false when that service is null.
     */
    private fun showGuideIfNeeded(): Boolean {
        if (pendingGuideShown) return false
        if (getArchive() == null) return false
        val hasResult = TelsatraPayHelper.getInstance()
            .canUseContactService(getArchive()!!, "bazi_all_analysis")
        if (hasResult) return false
        if (isLoggedIn) {
            // Marked before the call, so even a false result from checkPermission is not retried
            // on the next back press.
            pendingGuideShown = true
            return ServiceLocator.getInstance().getHomeService()?.checkPermission(this) { fetchPackageYear() } ?: false
        }
        return false
    }

    /**
     * 从远程配置读取套餐年份并发起支付
     */
    private fun fetchPackageYear() {
        val jsonStr = RemoteConfig.getInstance()
            .getString("fortune_config", "{\"minYear\":2022,\"maxYear:\":2026,\"packageYear\":2026}")
        // If the config JSON has no packageYear, the current calendar year is used, and that year
        // is passed to the payment as a string.
        val packageYear = jsonStr!!.getJsonInt("packageYear", Calendar.getInstance().get(Calendar.YEAR))
        startPayment(3, packageYear.toString())
    }

    override fun onResume() {
        super.onResume()
        checkRefreshOnResume()
    }

    /**
     * 回到前台时，若评价引导回调后已过 10 秒，标记评价完成并刷新付费 Fragment
     * - 如果已经评价过（commentSuccess=true），不再触发刷新
     */
    private fun checkRefreshOnResume() {
        // 如果已经评价过，不再触发刷新
        if (ArchivePrefs.instance.isCommentSuccess()) return
        // Example: the review opens at time t and the user returns at t+12s; 12000 >= 10000, so
        // the comment is marked done and the fragments refresh. A return at t+5s does nothing and
        // keeps the timestamp, so a later resume past 10s still triggers.
        if (lastResumeTime != 0L && System.currentTimeMillis() - lastResumeTime >= 10000) {
            ArchivePrefs.instance.setCommentSuccess(true)
            refreshPayFragments()
        }
    }

    /**
     * 显示评论引导弹窗
     * 回调中拉起评价，并记录当前时间
     */
    fun showMingShuGuideDialog() {
        // The timestamp is taken right after the market opens, so the 10-second window measures
        // time spent away from the app.
        val dialog = MingShuGuideCommentDialog(this) {
            AppUtils.openMarket(this)
            lastResumeTime = System.currentTimeMillis()
        }
        dialog.showDialog()
    }

    /**
     * 刷新已添加的付费 Fragment
     */
    private fun refreshPayFragments() {
        val fragments = getPagerItems() ?: return
        for (item in fragments) {
            val fragment = item.fragment
            // Fragments not yet attached are skipped, so they get no onPayResult here.
            if (fragment.isAdded && fragment is BaZiPanBaseNeedPayFragment) {
                fragment.onPayResult()
            }
        }
    }

    /**
     * 弹出套餐选择，选中后发起支付
     */
    fun showPackageYearDialog() {
        // The chosen package id and year string are forwarded unchanged to startPayment.
        PayDialogLauncher.showUnlockPayDialog(this, false, getArchive()?.name) { i, packageYear ->
            startPayment(i, packageYear)
        }
    }

    private fun startPayment(packageId: Int, productId: String) {
        // Without an archive, no payment starts; a null recordId is sent as an empty string.
        val archive = getArchive() ?: return
        val params = PayParamsBuilder.createPayParams(archive.recordId ?: "", packageId, yearParams = productId)
        TelsatraPayHelper.getInstance().startPay(this, params, {
            // 支付成功后刷新当前页面
            refreshPayFragments()
        })
    }
}
