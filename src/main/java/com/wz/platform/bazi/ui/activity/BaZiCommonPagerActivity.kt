/*
 * Provides the shared pager screen for BaZi pages. Subclasses supply the tabs, button texts and
 * click handlers; this base sets the layout, binds the top bar and bottom buttons, and adds a
 * screenshot share action. onViewReady runs after createTabs has filled the pager. It selects the
 * tab from the "tabIndex" extra, then loads the archive from the Intent or the selected archive.
 * The current archive lives in one private field that updateArchive replaces and pushes to each
 * paid fragment. The share button requests an image or storage permission before capturing the
 * view pager as a bitmap.
 */
package com.wz.platform.bazi.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.ScreenshotHelper
import com.wz.platform.base.util.ShareHelper
import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import app.account.ArchiveTopBarHelper
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fastlist.view.TopBarView
import pagerconfig.PagerConfig
import pager.PagerItem
import app.resources.getColor as getResColor
import app.resources.getResString
import app.resources.setOnClick
import initializer.ActivityInitializer
import com.wz.platform.base.R as BaseR
import com.wz.platform.common.R as CommonR

/**
 * 八字排盘公共基类。
 * 封装：
 *   - Fragment 传 extras
 *   - 当前命格刷新
 *   - 截屏逻辑
 *   - 顶部栏初始
 *   - 权限请求
 * 子类只需重写“放什么页”和底部按钮相关方法。
 */
abstract class BaZiCommonPagerActivity : BaseWzPagerActivity() {
    /**
     * Found in initView; if the layout lacks vTopBarView, it stays null and both title updates and
     * setupTopBar are skipped.
     */
    private var topBarView: TopBarView? = null
    /**
     * Must be non-null, together with the archive, for the info panel to be bound.
     */
    private var archiveInfoLayout: FrameLayout? = null
    /**
     * Created in onCreate; requestStoragePermission does nothing while it is null.
     */
    private var permissionLauncher: RequestPermissionLauncher? = null
    /**
     * Backing field for getArchive, filled by loadArchive and replaced by updateArchive.
     */
    private var archive: ContactArchive? = null


    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_bazi_vellavex_total)
        ArchiveTopBarHelper.applyTopBarStyle(config)
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        list.addAll(createTabs())
    }

    override fun onViewReady() {
        super.onViewReady()
        // Tabs already exist here, because addPagerItems() has filled them from createTabs().
        selectTabFromIntent()
        loadArchive()
    }

    /** 切换命局后同步更新档案和数据 */
    fun updateArchive(newArchive: ContactArchive) {
        // Assigned before updateTitleAndInfo because that method reads this field.
        this.archive = newArchive
        updateTitleAndInfo()
        getPagerItems()?.forEach { tab ->
            val fragment = tab.fragment
            if (fragment is BaZiPanBaseNeedPayFragment) {
                val payFragment = fragment
                // Added fragments take the archive directly and reload. Fragments not yet added
                // only get it in their arguments; this works because passIntentArguments always
                // gave them a non-null Bundle.
                if (payFragment.isAdded) {
                    payFragment.setCurrentArchive(newArchive)
                    payFragment.onPayResult()
                } else {
                    payFragment.arguments?.putSerializable("archive", newArchive)
                }
            }
        }
        // Added fragments therefore receive both onPayResult above and onArchiveRefresh here.
        refreshFragmentsStatus()

    }

    open fun updateTitleAndInfo() {
        topBarView?.let { topBar ->
            val name = archive?.name ?: ""
            // Names longer than six characters are cut to six followed by "..."; a seven-character
            // name shows its first six. A missing archive or name gives an empty title.
            val displayName = if (name.length > 6) name.take(6) + "..." else name
            topBar.setTitle(displayName)
            // 子类可以重写 getArchiveInfoLabels() 提供不同的标签
            if (archiveInfoLayout != null && archive != null) {
                val firstLabel = getArchiveInfoLabels().first
                val lastLabel = getArchiveInfoLabels().second
                // Arguments go in this order: second label before first label, open arrow before
                // close arrow.
                ArchiveTopBarHelper.bindArchiveTitle(
                    topBar,
                    archiveInfoLayout!!,
                    archive!!,
                    lastLabel,
                    firstLabel,
                    getOpenArrowRes(),
                    getCloseArrowRes()
                )
            }
        }
    }

    /** 子类提供 Tab */
    abstract fun createTabs(): List<PagerItem>

    /**
     * 子类决定底部“换个命局/排盘”按钮文字
     */
    abstract fun getChangeButtonText(): String



    /**
     * 获取档案信息标签
     * @return Pair(主标签, 副标签)，默认均为空
     */
    open fun getArchiveInfoLabels(): Pair<String, String> {
        // Empty strings by default, which are passed to the info panel as they are.
        return Pair("", "")
    }

    /**
     * 当前档案
     */
    protected fun getArchive(): ContactArchive? = archive

    /**
     * 子类决定顶部栏右侧快捷方式图标资源
     * 默认使用统一的快捷方式图标
     * @return drawable 资源 ID
     */
    @DrawableRes
    protected open fun getShortcutIconRes(): Int =
        CommonR.drawable.common_topbar_shotcut

    /**
     * 子类决定顶部栏命主信息关闭状态图标
     * 默认使用统一的命主信息关闭状态图标
     * @return drawable 资源 ID
     */
    @DrawableRes
    protected open fun getCloseArrowRes(): Int =
        CommonR.drawable.common_topbar_title_arrow_close

    /**
     * 子类决定顶部栏命主信息展开状态图标
     * 默认使用统一的命主信息展开状态图标
     * @return drawable 资源 ID
     */
    @DrawableRes
    protected open fun getOpenArrowRes(): Int =
        CommonR.drawable.common_topbar_title_arrow_open

    /** 子类可拿 TopBarView 二次加工 */
    protected fun getTopBarView(): TopBarView? = topBarView

    override fun initView() {
        super.initView()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)

        // 设置 bottomView 背景颜色
        getPagerView()?.setBackgroundColor(getResColor(BaseR.color.base_color_f5))


        // Every view is looked up inside the pager view. If getPagerView() is null, no button is
        // bound and topBarView stays null.
        getPagerView()?.let { bottom ->
            // topbar
            topBarView = bottom.findViewById(R.id.vTopBarView)

            // archive层
            archiveInfoLayout = bottom.findViewById(R.id.vShowArchiveInfoLayout)
            // 左侧更换按钮
            bottom.findViewById<TextView?>(R.id.vChangeMingShuOrVellaVex)?.let { btn ->
                btn.text = getChangeButtonText()
                btn.setOnClick { onChangeButtonClick() }
            }

            // 右侧按钮：根据 getKaiYunButtonText() 决定显示状态
            bottom.findViewById<TextView?>(R.id.vGoAnalysisOrKaiYun)?.let { btn ->
                val buttonText = getKaiYunButtonText()
                // An empty text hides the right button and leaves it without a click handler; this
                // is how a subclass opts out of it.
                if (buttonText.isEmpty()) {
                    btn.visibility = View.GONE
                } else {
                    btn.visibility = View.VISIBLE
                    btn.text = buttonText
                    btn.setOnClick { onKaiYunButtonClick() }
                }
            }
        }

        // 子类可重写 setupTopBar() 来添加按钮
        topBarView?.let { setupTopBar(it) }
    }

    /**
     * 子类可重写以配置顶部栏（添加按钮、调整样式等）
     * 默认添加截屏分享按钮
     */
    protected open fun setupTopBar(topBarView: TopBarView) {
        // The default shortcut button runs the permission request, whose callback takes and shares
        // the screenshot.
        ArchiveTopBarHelper.addRightButton(topBarView, getShortcutIconRes()) {
            requestStoragePermission()
        }
    }

    /** 开运按钮文案 */
    abstract fun getKaiYunButtonText(): String

    /** 开运按钮点击回调 */
    protected open fun onKaiYunButtonClick() {
        // 子类可重写
    }

    /**
     * 换个命局 / 排盘按钮点击回调
     */
    protected open fun onChangeButtonClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher =
            RequestPermissionLauncher(this)
    }

    private fun selectTabFromIntent() {
        val tabIndex = intent.getIntExtra("tabIndex", 0)
        val total = getPagerItems()?.size ?: 0
        // Index 0 keeps the pager's default page, and indexes at or past the tab count are
        // ignored. With four tabs, 3 selects the fourth tab without animation and 4 does nothing.
        if (tabIndex != 0 && tabIndex < total) {
            getViewPager()?.setCurrentItem(tabIndex, false)
        }
    }
    private fun loadArchive() {
        // The Intent archive wins; the selected archive is the fallback and may also be null,
        // which leaves getArchive() null.
        archive = intent.extras?.getSerializable("archive") as ContactArchive?
        if (archive == null) {
            archive = ContactArchiveManager.getInstance().getSelectedArchive()
        }
        updateTitleAndInfo()
    }

    /** 截屏前权限请求 */
    protected open fun requestStoragePermission() {
        // On API 33 and above the image-media permission is requested; below that, external
        // storage write.
        val p = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            "android.permission.READ_MEDIA_IMAGES" else "android.permission.WRITE_EXTERNAL_STORAGE"
        permissionLauncher?.requestPermission(p, getResString(R.string.pan_total_permission)) {
            captureScreenshot()
        }
    }

    private fun captureScreenshot() {
        // Only the view pager content is captured, not the top bar or bottom buttons. If the pager
        // is missing, no loading indicator is shown.
        val viewPager = getPagerView()?.vViewPager ?: return
        showLoading()
        // Loading is hidden in the callback whatever the result; a null bitmap just ends without
        // sharing.
        ScreenshotHelper.captureScreenshot(viewPager) { bmp ->
            hideLoading()
            bmp?.let {
                ShareHelper.share(this, null, null, null, it)
            }
        }
    }

    /**
     * 刷新所有需要付费的 Fragment 状态
     * 主要用于在档案变更后切换显示模式（例如从"未付费预览"切回"已付费完整视图"）
     */
    fun refreshFragmentsStatus() {
        getPagerItems()?.forEach { tab ->
            val fragment = tab.fragment
            // Only attached fragments are refreshed; unattached ones are skipped.
            if (fragment.isAdded && fragment is BaZiPanBaseNeedPayFragment) {
                fragment.onArchiveRefresh()
            }
        }
    }

    /**
     * 传透 Intent 参数给 Fragment。
     * 子类在初始化 Fragment 时统一调用。
     */
    protected fun passIntentArguments(fragment: Fragment) {
        // Copies the extras into a fresh Bundle, so each fragment owns its arguments and later
        // edits stay per fragment. With no extras, it still gets an empty Bundle.
        fragment.arguments = intent.extras?.let { Bundle(it) } ?: Bundle()
    }
}
