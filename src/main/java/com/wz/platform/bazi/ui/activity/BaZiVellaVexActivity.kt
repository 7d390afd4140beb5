/*
 * The pager opens on its second tab and adds a settings button to the top bar. That button opens a
 * menu able to switch the Xi chart's mode. The change and kai yun buttons open the archive detail
 * or the chart reading screen. For an archive that is a current-time quick chart, both first ask
 * the user to save it and run the action only after a successful save. The archive info labels are
 * taken from whichever base or Xi fragment is attached.
 */
package com.wz.platform.bazi.ui.activity

import android.os.Bundle
import app.account.ArchiveTopBarHelper
import app.account.FortuneNavigator
import app.archive.ArchiveRecordMapper
import app.vellavex.ResultCallback
import app.region2.ContactArchiveManager
import app.resources.getResString
import com.wz.platform.base.ext.showToast
import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.dialog.BaZiArchiveNotSavedTipDialog
import com.wz.platform.bazi.ui.dialog.PanVellaVexSettingMenuDialog
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBasePanFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseWithAnalysisFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanDaYunPanFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanMingPanFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanXiPanFragment
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.bazi.util.VellaVexAnalysisHelper
import analytics.EventTracker
import pager.PagerItem
import pagerconfig.PagerConfig
import oms.mmc.fastlist.view.TopBarView
import locator.ServiceLocator

/**
 * Pager of four chart tabs. Selection results from ResultCallback go to vellaVexHelper.
 */
class BaZiVellaVexActivity : BaZiCommonPagerActivity(), ResultCallback {

    /**
     * Created in onCreate with this activity and registered as a lifecycle observer, so it follows
     * the activity's lifecycle.
     */
    private var vellaVexHelper: VellaVexAnalysisHelper? = null

    override fun initPagerConfig(pagerConfig: PagerConfig) {
        super.initPagerConfig(pagerConfig)
        // Index 1 is the second entry of createTabs, the ming pan fragment.
        pagerConfig.setDefaultIndex(1)
    }

    override fun onResult(type: Int, selectedTexts: List<String>, selectedHtmlTexts: List<String>) {
        // vellaVexHelper is created in onCreate. Any result arriving while it is still null is
        // dropped.
        vellaVexHelper?.onResult(type, selectedTexts, selectedHtmlTexts)
    }

    override fun getChangeButtonText(): String {
        return getResString(R.string.pan_total_change_mingsu)
    }

    override fun getKaiYunButtonText(): String {
        // When isGuideWechatOpen is false, the button text is an empty string.
        return if (FortuneNavigator.isGuideWechatOpen()) getResString(R.string.pan_total_mingpan_toushi) else ""
    }

    override fun createTabs(): List<PagerItem> {
        val pages: MutableList<PagerItem> = ArrayList()
        val basePanFragment = BaZiPanBasePanFragment()
        val mingPanFragment = BaZiPanMingPanFragment()
        val xiPanFragment = BaZiPanXiPanFragment()
        val daYunPanFragment = BaZiPanDaYunPanFragment()
        // All four fragments receive the intent arguments before they are wrapped in PagerItems.
        // The list order is also the tab order, and showSettingMenu depends on it.
        for(fragment in listOf<BaZiPanBaseWithAnalysisFragment>(basePanFragment, mingPanFragment, xiPanFragment, daYunPanFragment)) {
            passIntentArguments(fragment)
        }
        pages.add(PagerItem(basePanFragment, getResString(R.string.pan_total_tab_base), 1))
        pages.add(PagerItem(mingPanFragment, getResString(R.string.pan_total_tab_mingpan), 2))
        pages.add(PagerItem(xiPanFragment, getResString(R.string.pan_total_tab_xipan), 3))
        pages.add(PagerItem(daYunPanFragment, getResString(R.string.pan_total_tab_liunian),4))
        return pages
    }

    override fun getArchiveInfoLabels(): Pair<String, String> {
        // The scan follows tab order, so an added base fragment wins over the Xi fragment. The
        // base class labels are used when neither is added or when there are no pager items.
        getPagerItems()?.forEach { pagerItem ->
            if (pagerItem.fragment is BaZiPanBasePanFragment) {
                (pagerItem.fragment as BaZiPanBasePanFragment).let { fragment ->
                    if (fragment.isAdded) {
                        return fragment.getSolarAndLunarText()
                    }
                }
            } else if (pagerItem.fragment is BaZiPanXiPanFragment) {
                (pagerItem.fragment as BaZiPanXiPanFragment).let { fragment ->
                    if (fragment.isAdded) {
                        return fragment.currentTextPair()
                    }
                }
            }
        }
        return super.getArchiveInfoLabels()
    }

    override fun onChangeButtonClick() {
        super.onChangeButtonClick()
        //未保存的档案需先弹出提示，保存后再执行
        val archive = getArchive()
        // A quick chart must be saved first, and the detail page opens only from the save-success
        // path in showArchiveNotSavedTip.
        if (archive != null && archive.isCurrentTimeQuickQiPan) {
            showArchiveNotSavedTip {
                openArchiveDetail()
            }
        } else {
            openArchiveDetail()
        }
    }

    override fun onKaiYunButtonClick() {
        super.onKaiYunButtonClick()
        EventTracker.onEvent("bazi_vellavex_mingpan_toushi_click|八字命盘透视点击");
        //是否非保存状态
        val archive = getArchive()
        if (archive != null && archive.isCurrentTimeQuickQiPan) {
            showArchiveNotSavedTip {
                openMingPanJieDu()
            }
            // This return stops the chart reading screen from opening before the save prompt
            // completes.
            return
        }
        openMingPanJieDu()
    }

    override fun setupTopBar(topBarView: TopBarView) {
        super.setupTopBar(topBarView)
        ArchiveTopBarHelper.addLeftButton(topBarView, R.drawable.bazi_top_menu_setting) {
            showSettingMenu(topBarView)
        }
    }

    private fun openArchiveDetail() {
        BaZiIntentHelper.openVellaVexDetail(this, getArchive())
    }

    private fun openMingPanJieDu() {
        BaZiIntentHelper.openMingPanJieDu(this, getArchive())
    }

    private fun showSettingMenu(anchor: TopBarView) {
        // 判断是否在西派Tab
        // 获取当前页面的选中索引
        val currentIndex = getViewPager()?.currentItem ?: 0
        // This works only while createTabs places BaZiPanXiPanFragment third. Reordering the tabs
        // silently changes which tab counts as Xi.
        val isXiPan = (currentIndex == 2) // BaZiPanXiPanFragment 的位置
        // 获取当前西排开时勾选状态
        val isXiPanChecked = if (isXiPan) isXiPanChecked() else false

        val dialog = PanVellaVexSettingMenuDialog(this,isXiPan, isXiPanChecked)
        dialog.setClickCallback { tab ->
            onSettingTab(tab)
        }
        dialog.setClickPanTypeChangeCallback {xipan->
            setXiPanFlag(xipan)
        }
        dialog.showAt(anchor)
    }

    private fun onSettingTab(tab: String) {
        // Fragments are refreshed after returning from the setting tab, so changed settings show
        // up on every page.
        BaZiIntentHelper.navigateToSettingTab(this, tab) {
            // 刷新页面状态
            refreshFragmentsStatus()
        }
    }

    private fun setXiPanFlag(xipan: Boolean) {
        // Only an added Xi fragment is switched, so the flag is dropped while that fragment is
        // detached.
        getPagerItems()?.forEach { pagerItem->
            if(pagerItem.fragment is BaZiPanXiPanFragment) {
                (pagerItem.fragment as BaZiPanXiPanFragment).let { fragment ->
                    if (fragment.isAdded) {
                        fragment.setSelectedTab(xipan)
                    }
                }
            }
            }
    }
    private fun isXiPanChecked():Boolean{
        // Unlike setXiPanFlag, this reads the Xi fragment's state without checking isAdded. It
        // returns false only when no Xi fragment is found.
        getPagerItems()?.forEach { pagerItem->
            if(pagerItem.fragment is BaZiPanXiPanFragment) {
                (pagerItem.fragment as BaZiPanXiPanFragment).let { fragment ->
                    return fragment.isSelectedTabTwo()
                }
            }
        }
        return  false
    }

    private fun showArchiveNotSavedTip(doThing: () -> Unit) {
        // The dialog's confirm action saves the archive. With no archive, it does nothing and
        // doThing never runs.
        BaZiArchiveNotSavedTipDialog(this) {
            val archive = getArchive()
            if (archive == null) {
                return@BaZiArchiveNotSavedTipDialog
            }
            val recordModel = ArchiveRecordMapper.toRecordModel(archive)
            // On success, the saved archive replaces the current one, a toast is shown, and then
            // the pending action runs. On failure, or when newArchive is null, the action is
            // dropped without notice.
            ContactArchiveManager.getInstance().addContact(recordModel) { success, newArchive ->
                if (success && newArchive != null) {
                    updateArchive(newArchive)
                    showToast(getResString(R.string.pan_archive_not_saved_tip_save_success))
                    doThing()
                }
            }
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is built after super.onCreate, so any onResult that arrives earlier is
        // ignored by the null-safe call.
        vellaVexHelper = VellaVexAnalysisHelper(this).apply {
            lifecycle.addObserver(this)
        }
        // When the home service is absent, none of the three schemes is opened. Otherwise, all
        // three are requested in this order.
        ServiceLocator.getInstance().getHomeService()?.let { service ->
            service.openScheme("first_check_user_bazi_vellavex")
            service.openScheme("first_bazi_vellavex")
            service.openScheme("everyday_bazi_vellavex")
        }
    }
}
