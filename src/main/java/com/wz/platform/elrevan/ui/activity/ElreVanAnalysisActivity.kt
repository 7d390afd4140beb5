/*
 * Shows four analysis tabs for one contact archive, with a screenshot-and-share action in the top
 * bar and a purchase prompt on back press. addPagerItems builds the tabs and permission launcher
 * first; onViewReady then reads the archive, picks the starting tab, fills the top bar and runs
 * the coupon check. The fields archive, loggedIn and payFlowStarted are shared: the back-press
 * path reads all three, and the callback passed to startPay refreshes every added fragment that
 * extends BaseWithNeedPayArchiveFragment.
 */
package com.wz.platform.elrevan.ui.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.account.ArchiveTopBarHelper
import app.account.CouponRepository
import app.calendar.ElreVanNavigator
import app.telsatra.pay.TelsatraPayHelper
import app.pay2.PayParamsBuilder
import app.region2.ContactArchiveManager
import app.resources.getColor as getResColor
import app.resources.getResString
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.ScreenshotHelper
import com.wz.platform.base.util.ShareHelper
import com.wz.platform.elrevan.base.BaseWithNeedPayArchiveFragment
import com.wz.platform.elrevan.ui.fragment.ElreVanFortuneMonthFragment
import com.wz.platform.elrevan.ui.fragment.ElreVanFortuneYearFragment
import com.wz.platform.elrevan.ui.fragment.ElreVanMingShuFragment
import pager.PagerItem
import pagerconfig.PagerConfig
import java.util.Calendar
import remoteconfig.RemoteConfig
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fastlist.view.TopBarView
import locator.ServiceLocator
import initializer.ActivityInitializer

class ElreVanAnalysisActivity : BaseWzPagerActivity() {
    private var topBarView: TopBarView? = null
    private var archiveInfoLayout: FrameLayout? = null
    private var permissionLauncher: RequestPermissionLauncher? = null
    private var archive: ContactArchive? = null
    /**
     * Set by the coupon check in checkLoginState; the back-press prompt only starts when this is
     * true.
     */
    private var loggedIn = false
    /**
     * Set once the back-press prompt has been started, so every later back press leaves the screen
     * normally.
     */
    private var payFlowStarted = false

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(com.wz.platform.elrevan.R.layout.activity_elrevan_analysis_total)
        ArchiveTopBarHelper.applyTopBarStyle(config)
        config.setPagerMode(1)
    }

    override fun addPagerItems(pages: MutableList<PagerItem>) {
        pages.addAll(createTabs())
        // The launcher exists only after the tabs are added; requestScreenshotPermission silently
        // does nothing while it is null.
        permissionLauncher = RequestPermissionLauncher(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        // May be null here; refreshArchiveInfo then falls back to the archive selected in
        // ContactArchiveManager.
        archive = intent.extras?.getSerializable("archive") as? ContactArchive
        selectInitialTab()
        refreshArchiveInfo()
        // Runs after refreshArchiveInfo so the coupon check also covers a fallback archive.
        checkLoginState()
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)
        getPagerView()?.setBackgroundColor(getResColor(com.wz.platform.base.R.color.base_color_f5))
        topBarView = getPagerView()?.findViewById(com.wz.platform.elrevan.R.id.vTopBarView)
        archiveInfoLayout = getPagerView()
            ?.findViewById(com.wz.platform.elrevan.R.id.vShowArchiveInfoLayout)
        
        // Swiping is off, so tabs change only through code or the tab bar; a limit of 4 keeps all
        // four tab fragments alive once created.
        getViewPager()?.setUserInputEnabled(false)
        getViewPager()?.setOffscreenPageLimit(4)
        topBarView?.let {
            ArchiveTopBarHelper.addLeftButton(it, com.wz.platform.common.R.drawable.common_topbar_shotcut) {
                requestScreenshotPermission()
            }
            it.setBackIconClickCallback {
                onBackPressedSupport()
            }
        }
        // Nothing happens while no archive is known.
        findViewById<View>(com.wz.platform.elrevan.R.id.tv_switch_mingpan).setOnClickListener {
            archive?.let { currentArchive ->
                ElreVanNavigator.startAnalysisActivity(this@ElreVanAnalysisActivity, currentArchive)
            }
        }
    }

    private fun requestScreenshotPermission() {
        // On API 33 and later media read access is requested, otherwise external storage write
        // access.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        val resultLauncher = permissionLauncher ?: return
        // The capture runs only from the grant callback.
        resultLauncher.requestPermission(permission, getString(com.wz.platform.common.R.string.screenshot_permission)) {
            captureScreenshot()
        }

    }
    
    private fun checkLoginState() {
        val currentArchive = archive
        if (currentArchive != null) {
            CouponRepository.checkUnusableCoupons { result ->
                loggedIn = result
            }
        }
    }
    
    private fun createTabs(): List<PagerItem> {
        val tabs = mutableListOf<PagerItem>()
        val fragment1: Fragment = ElreVanMingShuFragment()
        val args = Bundle()
        args.putSerializable("archive", archive)
        // Throws if the service locator has no such service.
        val fragment2: Fragment = ServiceLocator.getInstance()
            .getBaZiPanService()!!
            .createFragment(args, true)
        val fragment3: Fragment = ElreVanFortuneMonthFragment()
        val fragment4: Fragment = ElreVanFortuneYearFragment()
        
        // Each fragment's arguments are replaced by a copy of the intent extras, including
        // fragment2's bundle built above.
        listOf(fragment1, fragment2, fragment3, fragment4).forEach { fragment ->
            passArgumentsToFragment(fragment)
        }
        
        // Stable ids 1 to 4 follow tab order.
        tabs.add(PagerItem(fragment1,
            getResString(com.wz.platform.elrevan.R.string.elrevan_analysis_total_tab_mingshu), 1L))
        tabs.add(PagerItem(fragment2,
            getResString(com.wz.platform.elrevan.R.string.elrevan_analysis_total_tab_daily), 2L))
        tabs.add(PagerItem(fragment3,
            getResString(com.wz.platform.elrevan.R.string.elrevan_analysis_total_tab_month), 3L))
        tabs.add(PagerItem(fragment4,
            getResString(com.wz.platform.elrevan.R.string.elrevan_analysis_total_tab_year), 4L))
        
        return tabs
    }
    
    private fun selectInitialTab() {
        val tabIndex = intent.getIntExtra("tabIndex", 0)
        // Zero keeps the default tab and indices past the end are ignored, e.g. tabIndex 5 with
        // four tabs stays on tab 0.
        if (tabIndex != 0 && tabIndex < (getPagerItems()?.size ?: 0)) {
            getViewPager()?.setCurrentItem(tabIndex, false)
        }
    }
    
    private fun refreshArchiveInfo() {
        if (archive == null) {
            archive = ContactArchiveManager.getInstance().getSelectedArchive()
        }
        val currentArchive = archive ?: return
        // Stops before titling when the views are missing; the info layout is needed only for
        // bindArchiveTitle.
        val topBar = topBarView ?: return
        topBar.setTitle(currentArchive.name ?: "")
        val infoLayout = archiveInfoLayout ?: return
        archive?.let { ArchiveTopBarHelper.bindArchiveTitle(topBar, infoLayout, it) }
    }
    
    private fun startPurchase() {
        val currentArchive = archive ?: return
        val fortuneConfig = RemoteConfig.getInstance()
            .getString("fortune_config", "{\"minYear\":2022,\"maxYear:\":2026,\"packageYear\":2026}")!!
        val calendar = Calendar.getInstance()
        // Falls back to the current calendar year when packageYear cannot be read.
        val packageYear = fortuneConfig.getJsonInt("packageYear",
            calendar.get(Calendar.YEAR))
        // A null recordId is sent as an empty string.
        val params = PayParamsBuilder.createPayParams(currentArchive.recordId ?: "",
            3, yearParams = packageYear.toString())
        // The callback refreshes paid views in the open tabs.
        TelsatraPayHelper.getInstance().startPay(this, params, {
            refreshPaidFragments()
        })
    }
    
    private fun passArgumentsToFragment(fragment: Fragment) {
        val originalArgs = intent.extras
        val bundle = Bundle(originalArgs)
        fragment.arguments = bundle
    }

    fun setArchive(newArchive: ContactArchive) {
        archive = newArchive
        refreshArchiveInfo()
    }
    
    /**
     * Only fragments that are currently added and extend BaseWithNeedPayArchiveFragment are
     * refreshed.
     */
    fun refreshPaidFragments() {
        getPagerItems()?.forEach { pageItem ->
            val fragment = pageItem.fragment
            if (fragment.isAdded) {
                if (fragment is BaseWithNeedPayArchiveFragment) {
                    fragment.refreshPayView()
                }
            }
        }
    }
    
    private fun captureScreenshot() {
        // Returns before showing loading when the pager view is missing, so loading is never left
        // visible.
        val viewPager = getPagerView()?.vViewPager ?: return
        showLoading()
        ScreenshotHelper.captureScreenshot(viewPager) { bitmap ->
            onScreenshotCaptured(bitmap)
        }
    }
    
    private fun onScreenshotCaptured(bitmap: android.graphics.Bitmap?) {
        // Loading is hidden whether or not capture produced a bitmap; a null bitmap simply ends
        // the flow.
        hideLoading()
        if (bitmap != null) {
            ShareHelper.share(this, null, null, null, bitmap)
        }
    }
    
    /**
     * The screen closes only when the pay prompt did not take the back press.
     */
    override fun onBackPressedSupport() {
        val shouldShowPayDialog = tryShowBackPayDialog()
        if (!shouldShowPayDialog) {
            super.onBackPressedSupport()
        }
    }
    
    // Returns true when the back press has been handled here
    private fun tryShowBackPayDialog(): Boolean {
        // Example: first back press with loggedIn true and no service access sets this flag and
        // may show the prompt; the second press returns false here and the screen closes.
        if (payFlowStarted) {
            return false
        }

        if (archive == null) {
            return false
        }
        
        val helper = TelsatraPayHelper.getInstance()
        
        val currentArchive = archive ?: return false
        // Users who already have access to the all-analysis service leave without a prompt.
        if (helper.canUseContactService(currentArchive, "elrevan_all_analysis")) {
            return false
        }
        
        if (loggedIn) {
            payFlowStarted = true
            val homeService = ServiceLocator.getInstance().getHomeService()
            // A missing home service yields false, so the back press proceeds; startPurchase runs
            // only from the checkPermission callback.
            return homeService?.checkPermission(this) { startPurchase() } ?: false
        }
        
        return false
    }
}
