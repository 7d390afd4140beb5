/*
 * Hosts the home screen as a non-swipeable pager whose tabs come from the HomeTabsManager
 * provider, which uses getPagerList or createDefaultPagerList depending on
 * PaidStatusManager.shouldShowAds. HomeViewModel binds the BCNavigation bar to the pager through
 * onCheckedChangeCallback and selectPage. Each page selection reports an event, may open dialogs
 * for that tab and notifies the provider. The activity registers with PaidStatusManager in
 * onCreate and unregisters in onDestroy, and the onVisible and onHidden callbacks rebuild the tabs
 * when the first tab changes. An intent carrying contentType and content goes to
 * FunctionJumpController; without one, a remote-config flag may open login.
 */
package com.wz.platform.home.ui.activity

import action.ActivityAction
import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.config.AppConfigHolder
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.view.RadioButtonWithRedPointNotify
import com.wz.platform.home.R
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.dialog.GuideOpenNotifyPermissionDialog
import com.wz.platform.home.viewmodel.HomeViewModel
import helper.ActivityHelper
import app.home.nav.HomeTabsManager
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.bcview.drag.BCDragView
import oms.mmc.bcview.navigation.BCNavigation
import oms.mmc.fastpager.view.FastPagerView
import pagerconfig.PagerConfig
import pager.PagerItem
import app.home.promo.HomeDialogManager
import remoteconfig.RemoteConfig
import app.status.PaidStatusManager
import app.status.VisibilityListener
import initializer.ActivityInitializer
import user.UserManager

class HomeActivity : BaseWzPagerActivity(), VisibilityListener, ActivityAction {
    private val viewModel: HomeViewModel by viewModels()

    /** 上次点击返回键的时间 */
    private var mClickBackNumber: Long = 0

    /** 权限请求器 */
    val requestPermissionLauncher = RequestPermissionLauncher(this)

    /**
     * 通知 Provider Tab 被选中
     */
    private fun notifyTabSelected(position: Int) {
        // Passes the current pager item count, or 0 when there are no items, together with the
        // selected position.
        val provider = HomeTabsManager.instance.provider
        provider?.onContextReady(this, getPagerItems()?.size ?: 0, position)
    }

    /**
     * 获取 Tab 列表
     */
    private fun getTabItems(): List<PagerItem> {
        // When shouldShowAds is true the provider's getPagerList is used, otherwise
        // createDefaultPagerList; with no provider the result is an empty list.
        val shouldShowPaid = PaidStatusManager.getInstance().shouldShowAds()
        return if (shouldShowPaid) {
            HomeTabsManager.instance.provider?.getPagerList() ?: emptyList()
        } else {
            HomeTabsManager.instance.provider?.createDefaultPagerList() ?: emptyList()
        }
    }

    /**
     * 上报 Tab 点击
     */
    private fun reportTabClick(position: Int) {
        // Tab click events are only reported when shouldShowAds is false.
        if (PaidStatusManager.getInstance().shouldShowAds()) return

        // Entries map by position, so position 0 reports the first string and 4 the last; any
        // position outside 0..4 reports nothing.
        val tabEvents = listOf(
            "v102_shouye_tab|点击首页tab",
            "v102_fuwu_tab|点击服务tab",
            "v102_gongju_tab|点击工具tab",
            "v102_xiaoxi_tab|点击消息tab",
            "v102_wode_tab|点击我的tab"
        )
        if (position in tabEvents.indices) {
            EventTracker.onEvent(tabEvents[position])
        }
    }

    /**
     * Tab 切换后的处理
     */
    private fun onTabEntered(position: Int) {
        // Uses the same guard as reportTabClick, so entry dialogs only open when shouldShowAds is
        // false.
        if (PaidStatusManager.getInstance().shouldShowAds()) return

        // Position 0 and any position above 4 have no entry action; 1 through 4 each start their
        // own dialog flow.
        when (position) {
            1 -> HomeDialogManager.instance.onServiceEntry(this)
            2 -> HomeDialogManager.instance.showToolsDialogs(this)
            3 -> GuideOpenNotifyPermissionDialog.show(this)
            4 -> HomeDialogManager.instance.showMineDialogs(this)
        }
    }

    /**
     * oldPosition is ignored, and a newPosition at or beyond the item count is dropped, e.g. 5
     * with five items; selectPage also rejects negative values.
     */
    private fun onCheckedChangeCallback(oldPosition: Int, newPosition: Int) {
        val tabList = getPagerItems()
        if (newPosition < (tabList?.size ?: 0)) {
            selectPage(newPosition)
        }
    }

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_home)
        // Paging is locked here and again in initTabs, so pages change only through setCurrentItem
        // calls such as selectPage.
        config.setScrollable(false)
        // Runs on each page selection in a fixed order: event report, entry dialogs, then the
        // provider notification.
        config.setOnPageSelectedListener { position ->
            reportTabClick(position)
            onTabEntered(position)
            // 通知 Provider Tab 被选中
            notifyTabSelected(position)
        }
    }

    override fun performAction() {
        ActivityHelper.getInstance().handle(this)
    }

    override fun onHidden() {
        // A non-forced refresh runs first, so the tabs are rebuilt only if the first tab changed;
        // then an enter event for the matching channel is tracked.
        refreshTabsWhenStatusChanged(false)
        val event = AppConfigHolder.instance.let {
            when {
                it.isElrevanChannel() -> "wz_elrevan_enter_number|紫微渠道进入万宗平台人数"
                it.isBaziChannel() -> "wz_bazi_enter_number|八字渠道进入万宗平台人数"
                it.isCompassChannel() -> "wz_compass_enter_number|罗盘渠道进入万宗平台人数"
                else -> ""
            }
        }
        // The else branch yields an empty string, which skips tracking for every other channel.
        if (event.isNotEmpty()) EventTracker.onEvent(event)
    }

    /*******************************************************************************
     *                                    生命周期                                  *
     *******************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        // Registering here lets onVisible and onHidden reach this activity; the matching
        // removeListener in onDestroy stops the manager from calling a destroyed activity.
        PaidStatusManager.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        PaidStatusManager.getInstance().removeListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to the running activity runs the same jump handling as the launch
        // intent in onViewReady.
        handleJumpIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Checks the notification red point on every resume and applies the result through
        // handleNotifyStatus.
        viewModel.checkNotifyRedPoint(::handleNotifyStatus)
    }

    /*******************************************************************************
     *                                    Pager 相关                                *
     *******************************************************************************/

    override fun addPagerItems(tabList: MutableList<PagerItem>) {
        // Initial pager items come from the same provider choice that later refreshes use.
        tabList.addAll(getTabItems())
    }

    override fun getPagerView(): FastPagerView? = super.getPagerView()

    override fun onViewReady() {
        super.onViewReady()
        viewModel.initHome(this)
        // The login prompt is only considered when the intent did not carry a jump target.
        if (!handleJumpIntent(intent)) {
            // The remote value must parse as a JSON object whose isStartToLogin field is true; a
            // value that fails to parse returns from onViewReady, and login opens only for a user
            // who is not logged in.
            RemoteConfig.getInstance().getString("isStartToLogin", "")?.let { value ->
                val jsonObject = value.parseJsonObject() ?: return
                if (jsonObject.optBoolean("isStartToLogin")) {
                    if (!UserManager.getInstance().isLogin) {
                        UserManager.getInstance().getLoginService().openLogin(this)
                    }
                }
            }
        }
    }

    /*******************************************************************************
     *                                   View 相关                                  *
     *******************************************************************************/

    override fun initView() {
        super.initView()
        initTabs()
        initDragView()
        HomeDialogManager.instance.loadAndShowEntry(this)
    }

    /**************************************
     * 按键相关                            *
     **************************************/

    override fun onBackPressedSupport() {
        // Two presses within 2000 ms exit. Because mClickBackNumber starts at 0, the first press
        // only stores the time and shows a toast. A second press 1500 ms later passes, resets
        // HomeDialogManager's shown state and then runs the default back handling.
        if (System.currentTimeMillis() - mClickBackNumber < 2000) {
            HomeDialogManager.instance.resetShown()
            super.onBackPressedSupport()
        } else {
            mClickBackNumber = System.currentTimeMillis()
            showToast(R.string.home_click_again_to_exist)
        }
    }

    /**********************************************
     * Tab 导航 Tab 栏相关                          *
     **********************************************/

    private fun initTabs() {
        val vBCNavigation = findViewById<BCNavigation>(R.id.vBCNavigation)
        // The same binding is repeated in refreshTabsWhenStatusChanged after the pager items are
        // replaced.
        viewModel.bindNavigation(
            activity = this,
            bcNavigation = vBCNavigation,
            onCheckedChangeCallback = ::onCheckedChangeCallback
        )
        // 设置 ViewPager2 的离屏页数并禁止滑动
        getViewPager()?.setOffscreenPageLimit(5)
        getViewPager()?.setUserInputEnabled(false)
    }

    /**
     * 选中指定页面
     */
    fun selectPage(position: Int) {
        val tabList = getPagerItems()
        // orEmpty makes a null item list reject every position; passing false to setCurrentItem
        // jumps to the page without a scroll animation.
        if (position in tabList.orEmpty().indices) {
            getViewPager()?.setCurrentItem(position, false)
        }
    }

    /**
     * 选中指定 Tab
     */
    fun selectTab(tabIndex: Int) {
        val vBCNavigation = findViewById<BCNavigation>(R.id.vBCNavigation)
        // The index is checked against the navigation's child views, not the pager items.
        if (tabIndex in 0 until vBCNavigation.childCount) {
            vBCNavigation.check(vBCNavigation.getChildAt(tabIndex).id)
        }
    }

    /**
     * 获取当前选中的 Tab 索引
     *
     * @return 当前 Tab 索引，对应 tabItems 的索引
     */
    fun getCurrentPageIndex(): Int = getViewPager()?.currentItem ?: 0

    /**
     * 获取当前的 Tab 列表
     *
     * @return Tab 配置列表
     */
    fun getCurrentTabItems(): List<PagerItem>? = getPagerView()?.items

    /**
     * 获取 ViewModel 中的登录状态标志
     */
    fun getViewModelFlag(): Boolean = viewModel.isLoggedIn()

    /**
     * 设置导航栏可见性
     */
    fun setNavigationVisible(visible: Boolean) {
        findViewById<BCNavigation>(R.id.vBCNavigation).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 如果导航栏被隐藏，则显示它
     */
    fun showNavigationIfHidden() {
        findViewById<BCNavigation>(R.id.vBCNavigation).apply {
            if (visibility == View.GONE) visibility = View.VISIBLE
        }
    }

    /**
     * 将当前的 Tab 列表同步给 Provider
     */
    fun updateTabItems() {
        // This and refreshTabItems both send the pager view's live items, or an empty list when
        // the view is absent; they differ only in which provider callback receives them.
        HomeTabsManager.instance.provider?.onPagerListChanged(getCurrentTabItems() ?: emptyList())
    }

    fun refreshTabItems() {
        HomeTabsManager.instance.provider?.onPagerListRefreshed(getCurrentTabItems() ?: emptyList())
    }

    /**
     * 清除 Tab 的红点提示
     *
     * 移除第 4 个 Tab 上显示的红点标记
     */
    fun clearTabRedPoint() {
        (findViewById<BCNavigation>(R.id.vBCNavigation).getVBCNavigationTabList().getOrNull(3) as? RadioButtonWithRedPointNotify)
            ?.setRedPointShowStatus(false)
    }

    /**
     * 更新消息通知红点
     */
    private fun handleNotifyStatus(hasNotify: Boolean) {
        // Finds the tab by its view id, whereas clearTabRedPoint picks index 3 of the tab list; a
        // missing view leaves the red point unchanged.
        findViewById<BCNavigation>(R.id.vBCNavigation)
            .findViewById<RadioButtonWithRedPointNotify>(R.id.vBCNavigationTab4)
            ?.setRedPointShowStatus(hasNotify)
    }

    /**
     * 初始化拖动 View
     */
    private fun initDragView() {
        viewModel.showFloatView(this, findViewById<BCDragView>(R.id.vBCDragView))
    }

    /**
     * 处理跳转 Intent
     *
     * @return 是否成功处理了跳转
     */
    private fun handleJumpIntent(intent: Intent?): Boolean {
        // Both extras are required; if either is missing nothing is forwarded, and the false
        // result lets onViewReady go on to the login check.
        val contentType = intent?.getStringExtra("contentType") ?: return false
        val content = intent.getStringExtra("content") ?: return false
        FunctionJumpController.instance.handleAction(this, contentType, content, "")
        return true
    }

    /**
     * 对外 API：强制重新创建 Tab 列表并刷新
     */
    fun forceRefreshTabs() {
        refreshTabsWhenStatusChanged(true)
    }

    /**
     * 刷新 Tab 数据
     *
     * @param forceRefresh 是否强制刷新
     *                     - true: 忽略列表变化检测，强制刷新所有页面
     *                     - false: 仅在首个 Tab 发生变化时才刷新页面
     */
    private fun refreshTabsWhenStatusChanged(forceRefresh: Boolean = false) {
        val newTabList = getTabItems()

        // 检查列表是否有变化（如果不是强制刷新）
        if (!forceRefresh) {
            val oldTabList = getPagerItems()
            // The non-forced check compares only the first-tab ids. Matching ids return early even
            // when later tabs differ, while a null or empty old list always refreshes.
            if (!oldTabList.isNullOrEmpty() && oldTabList[0].id == newTabList[0].id) {
                return
            }
        }

        // Items are replaced in place and the adapter is told that all data changed. The
        // navigation is then rebound and the status bar reapplied for the new tabs.
        getPagerView()?.apply {
            items.clear()
            items.addAll(newTabList)
            adapter?.notifyDataSetChanged()
        }

        val vBCNavigation = findViewById<BCNavigation>(R.id.vBCNavigation)
        viewModel.bindNavigation(
            activity = this,
            bcNavigation = vBCNavigation,
            onCheckedChangeCallback = ::onCheckedChangeCallback
        )
        ActivityInitializer.setupStatusBar(this)

        // 初始化完成后显示
        showNavigationIfHidden()
    }

    override fun onVisible() {
        // Uses the non-forced refresh, the same as onHidden but without the channel event.
        refreshTabsWhenStatusChanged()
    }
}
