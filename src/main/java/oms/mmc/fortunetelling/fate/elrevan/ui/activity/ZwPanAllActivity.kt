/*
 * Hosts a tabbed pager of chart fragments whose tabs come from the remote config key
 * pan_page_config. During setup, addPagerItems calls buildTabs, which stores the comma-separated
 * tabs field in tabIds, maps each known id to a fragment through createTab and hands every
 * fragment the archive from the intent; onViewReady then selects the tab named by the intent's tab
 * extra. Picking an archive in ZwArchiveSelectActivity pushes the selected archive into attached
 * constellation fragments, and unlockOneYuanAnalysis opens the fortune tab and closes this screen
 * after payment.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import android.content.Intent
import app.resources.getColor
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.region2.ContactArchiveManager
import com.google.android.material.tabs.TabLayout
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.pay.user.SettlementManager
import initializer.ActivityInitializer
import oms.mmc.actresult.core.findResultApi
import oms.mmc.bcview.drag.MoveFrameLayout
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwPanCommonPanFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwPanConstellationGongNewFragment
import pager.PagerItem
import pagerconfig.PagerConfig
import app.pay.PayCallbackAdapter
import remoteconfig.RemoteConfig
import app.resources.dipToPxInt
import app.resources.spToPx
import app.login.TopBarStyler

/**
 * 星盘Activity
 *
 * 使用 TabLayout + ViewPager2 展示多个星盘 Tab
 */
class ZwPanAllActivity : BaseWzPagerActivity() {

    /**
     * Raw tab ids kept so selectTabByFlag can map a flag back to a position; it is written only in
     * buildTabs and stays empty until then, when splitting yields a single empty id.
     */
    private var tabIds: String = ""

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)

        // 设置布局（包含 TabLayout + ViewPager2 的布局）
        config.setLayoutId(R.layout.mz_base_ac_star_pan)

        // TabLayout 配置
        config.setTabMode(TabLayout.MODE_SCROLLABLE)
        config.setIndicatorColor(getColor(R.color.residualLight))
        config.setSelectedTextColor(getColor(R.color.residualText))
        config.setNormalTextColor(getColor(R.color.residualLight))
        // Selected and normal tabs use the same 16sp size, so only color marks the selected tab.
        config.setTextSize(spToPx(16f))
        config.setSelectedTextSize(spToPx(16f))
        config.setTabPadding(dipToPxInt(30))
        config.setIndicatorHeight(dipToPxInt(3))

        config.setAutoInit(true)
    }

    override fun addPagerItems(pages: MutableList<PagerItem>) {
        pages.addAll(buildTabs())
    }

    override fun onViewReady() {
        super.onViewReady()

        // 获取 Intent 参数中的 tab 标识
        val tab = intent.extras?.getString("tab") ?: ""
        // A missing tab extra becomes an empty flag, which matches no non-empty id, so the pager
        // stays on its default tab.
        selectTabByFlag(tab)
    }

    /**
     * 切换到指定位置的 Tab（越界时忽略）
     */
    fun selectTab(index: Int) {
        val list = getPagerItems()
        // Bounds are checked against the pager items actually built, not against the ids in
        // tabIds.
        if (list != null && index >= 0 && index < list.size) {
            getViewPager()?.currentItem = index
        }
    }

    /**
     * 根据标识选择 Tab
     */
    fun selectTabByFlag(tabFlag: String) {
        // -1 means no match. Every id is checked without stopping, so the last match wins.
        // Example: with ids xingzuo2,mingpan, a flag of xingzuo matches index 0 by substring and
        // mingpan matches index 1 by equality.
        var selectedIndex = -1
        // The index counts every id in tabIds, including ids createTab turns into null, so it
        // equals the pager position only while every id before the match is one createTab knows.
        tabIds.split(",").forEachIndexed { index, tabId ->
            val shouldSelect = (tabId.contains("xingzuo") && tabFlag.contains("xingzuo")) || tabFlag == tabId
            if (shouldSelect) {
                selectedIndex = index
            }
        }
        if (selectedIndex != -1) {
            selectTab(selectedIndex)
        }
    }

    /**
     * 获取 Tab 总数
     */
    fun getPageCount(): Int {
        // Zero when the pager item list is null.
        return getPagerItems()?.size ?: 0
    }

    /**
     * 解锁1元解析
     */
    fun unlockOneYuanAnalysis() {
        SettlementManager.getInstance().unlock(this, "one_yuan_analysis", object : PayCallbackAdapter() {
            override fun onPaySuccess(payOrderModel: PayOrderModel?, checkCode: String?) {
                super.onPaySuccess(payOrderModel, checkCode)
                // If no archive is selected after payment, nothing is opened and this screen stays
                // open.
                ContactArchiveManager.getInstance().getSelectedArchive()?.let { archive ->
                    HomeIntentHelper.openFortuneTab(this@ZwPanAllActivity, archive)
                    finish()
                }
            }
        })
    }

    override fun initView() {
        super.initView()

        ActivityInitializer.initialize(this)

        // 根据 Tab 数量调整模式
        getTabLayout()?.let { layout ->
            layout.tabMode = if (layout.tabCount == 1) {
                TabLayout.MODE_FIXED
            } else {
                TabLayout.MODE_SCROLLABLE
            }
        }

        // 应用顶部栏样式
        val topBarView = findViewById<TopBarView>(R.id.wz_base_home_fortune_top)
        TopBarStyler.applyTopBarStyle(topBarView)
        
        // 设置档案选择监听
        val archiveFrameLayout = findViewById<MoveFrameLayout>(R.id.wz_base_progress_loading)
        // Clicks on this view open the archive picker.
        archiveFrameLayout.setClickListener { openArchiveSelect(it) }
    }

    /**
     * 根据配置构建 Tab 列表
     */
    private fun buildTabs(): List<PagerItem> {
        // The archive extra may be absent, so the cast allows null; the same Bundle object is then
        // given to every tab's fragment.
        val archive = intent.getSerializableExtra("archive") as ContactArchive?
        val arguments = Bundle().apply {
            putSerializable("archive", archive)
        }

        val tabList = mutableListOf<PagerItem>()

        // 从远程配置获取 Tab 配置
        val config = RemoteConfig.getInstance().getString("pan_page_config", "{\"tabs\":\"xingzuo2,mingpan,nianpan,yuepan,ripan\",\"showShadow\":true,\"goPayDirectly\":true,\"showExitStayDialog\":true,\"showProfessionalEntry\":true,\"guideWechatMinAge\":25,\"guidePayTitle\":\"永久解锁全部星盘\",\"guidePayContent\":\"精细到年、月、日数据\\n领取档案详细分析\"}")!!
        // The default JSON lists xingzuo2,mingpan,nianpan,yuepan,ripan as tabs; only the tabs
        // field is read here. The !! throws if getString returns null.
        tabIds = config.getJsonString("tabs")

        // 创建 Tab
        tabIds.split(",").forEachIndexed { index, tabId ->
            createTab(tabId)?.let { menu ->
                menu.fragment.arguments = arguments
                // The id is the tab string's hash, so the same tab id gets the same item id each
                // time the list is built.
                menu.id = tabId.hashCode().toLong()
                tabList.add(menu)
            }
        }

        return tabList
    }

    /**
     * 根据 Tab 标识创建对应的 PagerItem
     */
    private fun createTab(tab: String): PagerItem? {
        // Ids not listed here give null and are left out of the pager. The four chart ids share
        // one fragment class and differ only by title.
        return when (tab) {
            "mingpan" -> PagerItem(ZwPanCommonPanFragment(), "星盘")
            "yuepan" -> PagerItem(ZwPanCommonPanFragment(), "月盘")
            "ripan" -> PagerItem(ZwPanCommonPanFragment(), "日盘")
            "nianpan" -> PagerItem(ZwPanCommonPanFragment(), "年盘")
            "xingzuo2" -> PagerItem(ZwPanConstellationGongNewFragment(), "星座")
            else -> null
        }
    }

    /**
     * 打开档案选择页面
     */
    private fun openArchiveSelect(v: View) {
        val intent = Intent(this@ZwPanAllActivity, ZwArchiveSelectActivity::class.java)
        // If findResultApi returns null, no picker is launched. The result's data is never read;
        // only RESULT_OK matters.
        this.findResultApi()?.launch(intent, ActivityResultCallback<ActivityResult> { result ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == RESULT_OK) {
                updateConstellationArchive()
            }
        })
    }

    /**
     * 更新星座 Fragment 的档案
     */
    private fun updateConstellationArchive() {
        // Reads the archive from ContactArchiveManager rather than from the returned intent.
        val archive = ContactArchiveManager.getInstance().getSelectedArchive()
        if (archive != null) {
            getPagerItems()?.forEach { item ->
                val fragment = item.fragment
                // Only constellation fragments already added receive the archive; other fragments
                // keep the one from their arguments bundle.
                if (fragment is ZwPanConstellationGongNewFragment && fragment.isAdded) {
                    fragment.setArchive(archive)
                }
            }
        }
    }
}
