/*
 * Shows three chart tabs (SanHe, SiHua and FeiXing fragments) in a pager that cannot be swiped,
 * and ties them to one ContactArchive. Each fragment is created once, gets a copy of the intent
 * extras as its arguments, and stays in a field. That lets an archive pick, a menu choice or an OK
 * from settings be pushed to all three. updateArchiveHeader stores the archive that the header
 * shows and that the detail and old-chart buttons read. When no archive is passed, it falls back
 * to the manager's selected one. Top bar buttons lead to screenshot sharing, a menu dialog and the
 * settings screen.
 */
package com.wz.platform.elrevan.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.ScreenshotHelper
import com.wz.platform.base.util.ShareHelper
import com.wz.platform.common.R as CommonR
import com.wz.platform.elrevan.R
import com.wz.platform.elrevan.dialog.ElreVanVellaVexSettingMenuDialog
import com.wz.platform.elrevan.ui.fragment.FeiXingPanFragment
import com.wz.platform.elrevan.ui.fragment.SanHePanFragment
import com.wz.platform.elrevan.ui.fragment.SiHuaPanFragment

import app.account.ArchiveTopBarHelper

import pager.PagerItem

import pagerconfig.PagerConfig

import app.resources.getColor
import app.resources.getResString
import app.resources.spToPx

import app.calendar.ElreVanNavigator
import oms.mmc.fortunetelling.independent.elrevan.XueTangActivity

import app.region2.ContactArchiveManager

import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fastlist.view.TopBarView

import locator.ServiceLocator

import initializer.ActivityInitializer

/**
 * 紫薇斗数排盘主页面
 */
class ElreVanVellaVexActivity : BaseWzPagerActivity() {

    // ── View ──────────────────────────────────────────────────────
    private var topBarView: TopBarView? = null
    private var archiveInfoLayout: FrameLayout? = null

    // ── Launcher ──────────────────────────────────────────────────
    private var permissionLauncher: RequestPermissionLauncher? = null
    private var settingLauncher: ActivityResultLauncher<Intent>? = null

    private var sanHeFragment: SanHePanFragment? = null
    private var siHuaFragment: SiHuaPanFragment? = null
    private var feiXingFragment: FeiXingPanFragment? = null
    private var archive: ContactArchive? = null
    /**
     * Holds the last page index reported by the pager listener, so showMenuDialog can tell whether
     * the first tab (SanHe) is showing.
     */
    private var menuIndex: Int = 0


    /**
     * Selected and normal tabs use the same 14sp text size and differ only in colour and
     * background, with no indicator drawn.
     */
    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_elrevan_vellavex_total)
        config.setTabSelectedBackground(R.drawable.elrevan_vellavex_tap_selected_bg)
        config.setTabNormalBackground(oms.mmc.R.drawable.oms_mmc_transparent)
        config.setIndicatorHeight(0)
        config.setSelectedTextColor(BaseR.color.white.getColor())
        config.setNormalTextColor(BaseR.color.base_color_373.getColor())
        config.setTextSize(14f.spToPx())
        config.setSelectedTextSize(14f.spToPx())
        config.setOnPageSelectedListener { setMenuIndex(it) }
    }

    override fun addPagerItems(items: MutableList<PagerItem>) {
        items.addAll(createTabFragments())
        permissionLauncher = RequestPermissionLauncher(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        applyTabIndexFromIntent()
        // When the intent has no archive extra, the cast yields null and updateArchiveHeader falls
        // back to the selected archive.
        updateArchiveHeader(intent.extras?.getSerializable("archive") as ContactArchive?)
        // Both schemes are opened only when the locator returns a home service; a null service
        // skips them.
        ServiceLocator.getInstance().getHomeService()?.apply {
            openScheme("first_check_user_elrevan_vellavex")
            openScheme("first_elrevan_vellavex")
        }
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)

        getPagerView()?.setBackgroundColor(BaseR.color.base_color_f5.getColor())
        topBarView = getPagerView()?.findViewById(R.id.vTopBarView)
        archiveInfoLayout = getPagerView()?.findViewById(R.id.vShowArchiveInfoLayout)
        // Pages change only through tab taps or setCurrentItem. With three pages, an offscreen
        // limit of 3 keeps every page created rather than rebuilt when it goes off screen.
        getViewPager()?.apply {
            isUserInputEnabled = false
            offscreenPageLimit = 3
        }

        // The right buttons are added in this order: screenshot sharing with the default icon,
        // then the menu, then settings.
        topBarView?.also { topBar ->
            ArchiveTopBarHelper.addRightButton(topBar) { onPermissionRequestClick() }
            ArchiveTopBarHelper.addRightButton(topBar, R.drawable.elrevan_vellavex_menu_more) { showMenuDialog(topBar) }
            ArchiveTopBarHelper.addRightButton(topBar, R.drawable.elrevan_setting) { openSettings() }
        }

        // Tab 样式统一设置
        repeat(getTabLayout()?.tabCount ?: 0) { index ->
            (getTabLayout()?.getTabAt(index)?.customView as TextView?)?.apply {
                (layoutParams as ViewGroup.MarginLayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
                // Reassigning layoutParams makes the TextView apply the MATCH_PARENT width set
                // just above, so each label fills its tab with centred text.
                layoutParams = layoutParams
            }
        }

        // The settings screen's result comes back to onSettingResult, where only RESULT_OK
        // refreshes the charts.
        settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSettingResult(it) }

        findViewById<View>(R.id.tv_switch_mingshu).setOnClickListener { openArchiveDetail(it) }
        findViewById<View>(R.id.tvSwitchArchive).setOnClickListener { onSelectArchiveClick(it) }
        findViewById<View>(R.id.tvSwitchOldMingPan).setOnClickListener { onOldMingPanClick(it) }
    }

    private fun requestStoragePermission() {
        // Android 13 (TIRAMISU) and newer request READ_MEDIA_IMAGES, while older versions request
        // WRITE_EXTERNAL_STORAGE. The grant callback leads to captureAndShare.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        permissionLauncher?.requestPermission(permission, getString(CommonR.string.screenshot_permission)) { onPermissionGranted() }
    }

    private fun onPermissionGranted() {
        captureAndShare()
    }

    private fun createTabFragments(): List<PagerItem> {
        val items = mutableListOf<PagerItem>()
        sanHeFragment = SanHePanFragment()
        siHuaFragment = SiHuaPanFragment()
        feiXingFragment = FeiXingPanFragment()
        // Each fragment gets its own copy of the extras before it enters the list.
        listOf<Fragment>(sanHeFragment!!, siHuaFragment!!, feiXingFragment!!).forEach(::passExtrasToFragment)
        // The order here fixes the tab positions: 0 SanHe, 1 SiHua, 2 FeiXing. menuIndex and
        // tabIndex refer to these positions.
        items += PagerItem(sanHeFragment!!, R.string.elrevan_vellavex_total_tab_sanhe.getResString(), 0L)
        items += PagerItem(siHuaFragment!!, R.string.elrevan_vellavex_total_tab_sihua.getResString(), 1L)
        items += PagerItem(feiXingFragment!!, R.string.elrevan_vellavex_total_tab_feixing.getResString(), 2L)
        return items
    }

    private fun applyTabIndexFromIntent() {
        val index = intent.getIntExtra("tabIndex", 0)
        // Index 0 is already showing, so only other in-range indexes move the pager, without
        // animation. With three items, tabIndex 2 selects FeiXing and tabIndex 5 is ignored.
        if (index != 0 && index < getPagerItems()?.size ?: 0) {
            getViewPager()?.setCurrentItem(index, false)
        }
    }

    private fun onSelectArchiveClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Sends the current recordId, or an empty string when no archive is set, with the
        // "select_normal" mode; the picked result arrives in onArchivePicked.
        ArchiveIntentHelper.goArchiveAddOrSelect(this, archive?.recordId.orEmpty(), "select_normal") { onArchivePicked(it) }
    }

    private fun onArchivePicked(intent: Intent?) {
        // A result without an archive extra changes nothing. Otherwise all three charts switch to
        // the pick before the header and the stored archive are updated.
        intent?.getSerializableExtra("archive")?.let { a ->
            val archive = a as ContactArchive
            sanHeFragment?.onArchiveSelected(archive)
            siHuaFragment?.onArchiveSelected(archive)
            feiXingFragment?.onArchiveSelected(archive)
            updateArchiveHeader(archive)
        }
    }

    private fun onOldMingPanClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Uses the shown archive, else the manager's selected one, and does nothing if neither
        // exists.
        val a = archive ?: ContactArchiveManager.getInstance().getSelectedArchive() ?: return
        Intent(this, ElreVanProfessionalPanTotalActivity::class.java).apply {
            putExtra("archiveName", a.name)
            putExtra("archiveGender", a.apiRequestGenderStr)
            // ElreVanProfessionalPanTotalActivity reads these four keys. The birthday goes as a
            // yyyyMMddHHmm string, and no tabName is sent.
            putExtra("archiveBirthday", a.getBirthFormatByFormatStr("yyyyMMddHHmm"))
            putExtra("appRealTimeRegionId", a.appRealTimeRegionId)
        }.run { startActivity(this) }
    }

    private fun onPermissionRequestClick() {
        requestStoragePermission()
    }

    private fun showMenuDialog(view: TopBarView) {
        // The dialog is told whether the first tab is showing, and its choice returns to
        // onMenuItemSelected.
        ElreVanVellaVexSettingMenuDialog(this)
            .apply { clickCallback = ::onMenuItemSelected }
            .showAt(view, menuIndex == 0)
    }

    private fun onMenuItemSelected(index: Int) {
        // Item 0 opens XueTangActivity, and any other index redraws all three charts.
        if (index == 0) {
            startActivity(Intent(this, XueTangActivity::class.java))
        } else {
            sanHeFragment?.refresh()
            siHuaFragment?.refresh()
            feiXingFragment?.refresh()
        }
    }

    private fun openSettings() {
        settingLauncher?.launch(Intent(this, ElreVanPanSettingActivity::class.java))
    }

    private fun onSettingResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            sanHeFragment?.refresh()
            siHuaFragment?.refresh()
            feiXingFragment?.refresh()
        }
    }

    private fun openArchiveDetail(@Suppress("UNUSED_PARAMETER") v: View) {
        // Same fallback as the old-chart button: the shown archive, else the selected one, else
        // nothing happens.
        val a = archive ?: ContactArchiveManager.getInstance().getSelectedArchive() ?: return
        ElreVanNavigator.startAnalysisActivity(this, a)
    }


    private fun setMenuIndex(i: Int) {
        menuIndex = i
    }

    /** 截图分享 */
    private fun captureAndShare() {
        // The screenshot covers the pager view. Without one, nothing is shown or shared. The
        // loading indicator is hidden whatever the result, and a null bitmap shares nothing.
        val viewPager = getPagerView()?.vViewPager ?: return
        showLoading()
        ScreenshotHelper.captureScreenshot(viewPager) { bmp ->
            hideLoading()
            bmp?.let { ShareHelper.share(this, null, null, null, it) }
        }
    }

    /** 将当前 Activity 的 Intent extras 复制给 Fragment */
    private fun passExtrasToFragment(fragment: Fragment) {
        // A new Bundle is built from the extras so each fragment owns its arguments; with no
        // extras it gets an empty Bundle.
        fragment.arguments = Bundle(intent.extras ?: Bundle())
    }

    private fun updateArchiveHeader(ca: ContactArchive?) {
        // The fallback archive may also be null, and the stored archive is replaced either way.
        val a = ca ?: ContactArchiveManager.getInstance().getSelectedArchive()
        archive = a
        topBarView?.also { tv ->
            tv.setTitle(a?.name.orEmpty())
            // With no archive, the title becomes empty and the info layout is left unbound.
            archiveInfoLayout?.takeIf { a != null }?.let { ArchiveTopBarHelper.bindArchiveTitle(tv, it, a!!) }
        }
    }
}
