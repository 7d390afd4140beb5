/*
 * Shows a couple's marriage analysis as nine tabbed pages supplied through addPagerItems. In
 * onViewReady it reads the relation archive id, opens any requested tab and fetches the analysis
 * for the two archives in the intent, then pushes the result into each result fragment. The top
 * bar's right button requests a media or storage permission, then screenshots the pager view for
 * sharing. Unlock checks and payment both look up the relation archive by id, and a successful
 * payment refreshes the attached analysis fragments.
 */
package com.wz.platform.bazi.ui.activity

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import app.account.ArchiveTopBarHelper
import app.telsatra.pay.TelsatraPayHelper
import app.region2.ContactArchiveManager
import app.resources.getColor as getResColor
import app.resources.getFormattedString
import app.resources.getResString
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.ScreenshotHelper
import com.wz.platform.base.util.ShareHelper
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.TelsaTraAnalysisDataBean
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisBuHeHuaJieFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisCaiFuFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisDianPingFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisHunHouShengHuoFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisWangFuQiFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisWeiJiFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisXingGeFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisYunShiFragment
import com.wz.platform.bazi.ui.fragment.hepan.TelsaTraAnalysisZhiShuFragment
import com.wz.platform.bazi.ui.fragment.hepan.HePanBaseAnalysisFragment
import com.wz.platform.bazi.ui.fragment.hepan.HePanBaseHePanResultAnalysisFragment
import pager.PagerItem
import pagerconfig.PagerConfig
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fastlist.view.TopBarView
import initializer.ActivityInitializer
import api.BaZiApi
import config.api.YearProvider

/**
 * 八字合婚分析页，按分类分页展示合婚分析结果
 */
@StabilityInferred(parameters = 0)
class BaZiTelsaTraAnalysisActivity : BaseWzPagerActivity() {
    /**
     * Empty until onViewReady reads it from the intent. While it is empty, isAnalysisUnlocked
     * returns false and payForAnalysis does nothing.
     */
    private var relationArchiveId: String = ""
    private var topBarView: TopBarView? = null
    /**
     * Created in onCreate. Because requestStoragePermission uses a safe call, it skips the request
     * while this is null.
     */
    private var permissionLauncher: RequestPermissionLauncher? = null

    private fun requestStoragePermission() {
        // API 33 and up asks for READ_MEDIA_IMAGES, and older versions ask for
        // WRITE_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= 33) android.Manifest.permission.READ_MEDIA_IMAGES
        else android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        permissionLauncher?.requestPermission(
            permission,
            getResString(com.wz.platform.bazi.R.string.pan_total_permission)
        ) {
            onStoragePermissionGranted()
        }
    }

    private fun onStoragePermissionGranted() {
        shareResultImage()
    }

    /**
     * Titles and fragments are paired by position, so both lists must keep the same length and
     * order. Each PagerItem gets its position as its index, from 0 for ZhiShu to 8 for YunShi.
     */
    private fun buildPageItems(): List<PagerItem> {
        val items = ArrayList<PagerItem>()
        val currentYear = YearProvider.getCurrentYear().toString()
        // The last title is formatted with the current year.
        val tabTitles = listOf(
            getResString(R.string.telsatra_pay_tip_zhishu),
            getResString(R.string.telsatra_pay_tip_dianping),
            getResString(R.string.telsatra_pay_tip_xingge),
            getResString(R.string.telsatra_pay_tip_wangfuqi),
            getResString(R.string.telsatra_pay_tip_caifu),
            getResString(R.string.telsatra_pay_tip_shenghuo),
            getResString(R.string.telsatra_pay_tip_weiji),
            getResString(R.string.telsatra_pay_tip_buhe),
            getFormattedString(R.string.telsatra_pay_tip_yunshi, currentYear)
        )
        val fragments = listOf(
            TelsaTraAnalysisZhiShuFragment(),
            TelsaTraAnalysisDianPingFragment(),
            TelsaTraAnalysisXingGeFragment(),
            TelsaTraAnalysisWangFuQiFragment(),
            TelsaTraAnalysisCaiFuFragment(),
            TelsaTraAnalysisHunHouShengHuoFragment(),
            TelsaTraAnalysisWeiJiFragment(),
            TelsaTraAnalysisBuHeHuaJieFragment(),
            TelsaTraAnalysisYunShiFragment()
        )
        fragments.forEachIndexed { index, fragment ->
            items.add(PagerItem(fragment, tabTitles[index], index))
        }
        return items
    }

    /**
     * Both maleInfo and femaleInfo must be in the extras. If either is missing, it returns before
     * loading is shown, so no request is made.
     */
    private fun loadAnalysis() {
        val malePerson = intent.extras?.getSerializable("maleInfo") as ContactArchive?
        val femalePerson = intent.extras?.getSerializable("femaleInfo") as ContactArchive?
        if (malePerson == null || femalePerson == null) return
        val currentYear = YearProvider.getCurrentYear()
        showLoading()
        // The two 1 arguments and the current year are passed unchanged. The callback routes the
        // result, which may be null, to applyAnalysisData.
        BaZiApi.getTelsaTraAnalysis(
            malePerson.name, femalePerson.name,
            malePerson.apiRequestBirthdayStr, femalePerson.apiRequestBirthdayStr,
            1, 1, currentYear
        ) { analysisData -> applyAnalysisData(analysisData) }
    }

    /**
     * Loading is hidden before the null check, so a failed fetch still clears the indicator. The
     * same bean goes to every HePanBaseHePanResultAnalysisFragment page, and other pages are
     * skipped.
     */
    private fun applyAnalysisData(analysisData: TelsaTraAnalysisDataBean?) {
        hideLoading()
        if (analysisData == null) return
        for (item in getPagerItems().orEmpty()) {
            val fragment = item.fragment
            if (fragment is HePanBaseHePanResultAnalysisFragment) {
                fragment.setAnalysisData(analysisData)
            }
        }
    }

    /**
     * Switches without animation to the tab given by tabIndex. The default of 0 is left alone, and
     * an index at or past the tab count is ignored. For example, with nine tabs, 8 opens the last
     * tab and 9 does nothing.
     */
    private fun selectTabFromIntent() {
        val selectedTabIndex = intent.getIntExtra("tabIndex", 0)
        val tabCount = getPagerItems()?.size ?: 0
        if (selectedTabIndex != 0 && selectedTabIndex < tabCount) {
            val viewPager = getViewPager()
            viewPager?.setCurrentItem(selectedTabIndex, false)
        }
    }

    private fun onTopBarActionClick() {
        requestStoragePermission()
    }

    /**
     * Returns true only when the id is set, the archive is found, and the pay helper allows the
     * bazi_telsatra_analysis service for it.
     */
    fun isAnalysisUnlocked(): Boolean {
        if (relationArchiveId.isEmpty()) return false
        val archive = ContactArchiveManager.getInstance().getRelationById(relationArchiveId)
        return if (archive != null) {
            TelsatraPayHelper.getInstance().canUseRelationService(
                archive,
                "bazi_telsatra_analysis"
            )
        } else {
            false
        }
    }

    /**
     * Uses the same service key as isAnalysisUnlocked. With no id or no matching archive, it
     * returns without starting payment.
     */
    fun payForAnalysis() {
        if (relationArchiveId.isEmpty()) return
        val archive = ContactArchiveManager.getInstance().getRelationById(relationArchiveId)
        if (archive != null) {
            TelsatraPayHelper.getInstance().payForRelationService(
                this,
                archive,
                "bazi_telsatra_analysis",
                { onPayOrderSuccess(it) }
            )
        }
    }

    /**
     * The order model is unused; success only refreshes the pages.
     */
    private fun onPayOrderSuccess(payOrderModel: PayOrderModel?) {
        refreshAnalysisFragments()
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        // The background and the top bar lookup both go through getPagerView, so each is skipped
        // when it returns null.
        getPagerView()?.setBackgroundColor(getResColor(com.wz.platform.base.R.color.base_color_f5))
        topBarView = getPagerView()?.findViewById(com.wz.platform.bazi.R.id.vTopBarView)
        topBarView?.let { ArchiveTopBarHelper.addRightButton(it) { onTopBarActionClick() } }
    }

    /**
     * Without a pager view it returns before showing loading. Otherwise the whole pager view is
     * captured and passed to onResultImageReady.
     */
    private fun shareResultImage() {
        val pagerView = getPagerView() ?: return
        showLoading()
        ScreenshotHelper.captureScreenshot(pagerView) { bitmap ->
            onResultImageReady(bitmap)
        }
    }

    /**
     * Loading is hidden whether or not the capture succeeded. A null bitmap is dropped without
     * sharing.
     */
    private fun onResultImageReady(bitmap: Bitmap?) {
        hideLoading()
        if (bitmap != null) {
            ShareHelper.share(this, null, null, null, bitmap)
        }
    }

    /**
     * Refreshes only HePanBaseAnalysisFragment pages that are currently added, so fragments not
     * attached to the activity are skipped.
     */
    private fun refreshAnalysisFragments() {
        for (item in getPagerItems().orEmpty()) {
            val fragment = item.fragment
            if (fragment is HePanBaseAnalysisFragment && fragment.isAdded) {
                fragment.refreshContent()
            }
        }
    }

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        // initView looks up vTopBarView in this layout. Without that id, the top bar button is
        // never added.
        config.setLayoutId(R.layout.activity_bazi_telsatra_analysis)
        ArchiveTopBarHelper.applyTopBarStyle(config)
    }

    override fun addPagerItems(items: MutableList<PagerItem>) {
        items.addAll(buildPageItems())
    }

    /**
     * The id is read first, the tab is then chosen against the existing pager items, and only
     * after that is the analysis fetched.
     */
    override fun onViewReady() {
        super.onViewReady()
        relationArchiveId = intent.extras?.getString("relationArchiveId") ?: ""
        selectTabFromIntent()
        loadAnalysis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher = RequestPermissionLauncher(this)
    }
}
