/*
 * Shows a three-page chart screen for two contact archives that arrive as Serializable extras.
 * addPagerItems builds the SanHePan, SiHuaPan and FeiXingPan pages, and each gets its own copy of
 * the intent extras. A radio group picks the active archive, and applyArchive pushes it to all
 * three fragments and refreshes the top bar title and info layout. The top bar's left button asks
 * for storage permission, then screenshots the pager view, then shares it, and a loading indicator
 * stays up from capture until the bitmap callback. The right container opens the analysis screen,
 * directly when the relation service is unlocked or after a successful payment.
 */
package com.wz.platform.elrevan.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import toast.ToastUtils
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R.color
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.base.util.ScreenshotHelper
import com.wz.platform.base.util.ShareHelper
import com.wz.platform.elrevan.R
import com.wz.platform.elrevan.ui.fragment.FeiXingPanFragment
import com.wz.platform.elrevan.ui.fragment.SanHePanFragment
import com.wz.platform.elrevan.ui.fragment.SiHuaPanFragment
import pager.PagerItem
import pagerconfig.PagerConfig
import app.account.ArchiveTopBarHelper
import app.telsatra.pay.TelsatraPayHelper
import app.region2.ContactArchiveManager
import app.resources.getColor as getResColor
import app.resources.getResString
import app.resources.spToPx
import initializer.ActivityInitializer
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fastlist.view.TopBarView

/**
 * Open so subclasses can override showArchiveInfo and isTopBarBackEnabled to hide the archive info
 * layout or the screenshot button.
 */
open class ElreVanHePanVellaVexActivity : BaseWzPagerActivity() {
    private var topBarView: TopBarView? = null
    private var archiveInfoLayout: FrameLayout? = null
    private var permissionLauncher: RequestPermissionLauncher? = null
    
    /** 三合盘 Fragment */
    private var sanHePanFragment: SanHePanFragment? = null
    
    /** 四化盘 Fragment */
    private var siHuaPanFragment: SiHuaPanFragment? = null
    
    /** 飞星盘 Fragment */
    private var feiXingPanFragment: FeiXingPanFragment? = null

    override fun initView() {
        super.initView()

        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)

        getPagerView()?.setBackgroundColor(getResColor(color.base_color_f5))

        // 设置自定义Tab样式：让每个Tab宽度相等并居中
        val tabLayout = getTabLayout()
        topBarView = getPagerView()?.findViewById(R.id.vTopBarView)
        archiveInfoLayout = getPagerView()?.findViewById(R.id.vShowArchiveInfoLayout)
        
        val viewPager = getViewPager()
        // 禁用滑动切换，必须点击Tab才能切换
        viewPager?.isUserInputEnabled = false
        
        // 添加保存按钮到左侧（根据 isTopBarBackEnabled 决定是否显示）
        if (isTopBarBackEnabled()) {
            // The left button starts the save flow, which runs storage permission first, then
            // screenshot, then share.
            topBarView?.let { topBar ->
                ArchiveTopBarHelper.addLeftButton(topBar, com.wz.platform.common.R.drawable.common_topbar_shotcut) {
                    onSaveRequested()
                }
            }
        }
        
        // Only tabs whose custom view is a TextView are adjusted; tabs without a custom view keep
        // the layout the base pager gave them.
        tabLayout?.let { tabLayout ->
            val tabCount = tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                val tabView = tab?.customView as TextView?
                tabView?.let {
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    // 宽度填满，让每个Tab宽度相等
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.gravity = android.view.Gravity.CENTER
                    it.layoutParams = layoutParams
                }
            }
        }

        // Either archive may be null, and then its radio button shows no name and selecting it
        // changes nothing.
        val archive1: ContactArchive? = intent.extras?.getSerializable("archive1") as ContactArchive?
        val archive2: ContactArchive? = intent.extras?.getSerializable("archive2") as ContactArchive?
        
        val rbArchive1 = findViewById<RadioButton>(R.id.rb_archive1)
        val rbArchive2 = findViewById<RadioButton>(R.id.rb_archive2)
        rbArchive1.text = archive1?.name
        rbArchive2.text = archive2?.name
        
        // 默认选中档案1
        rbArchive1.isChecked = true
        // Archive 1 is applied here by hand because the listener is attached only after isChecked
        // is set, so it does not fire for this first selection.
        archive1?.let { applyArchive(it) }

        val relationId: String? = intent.extras?.getString("relationArchiveId")
        // Each branch unchecks the other button itself and then applies that button's archive; a
        // null archive leaves the current charts and title as they were.
        val onCheckedListener: RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_archive1) {
                rbArchive2.isChecked = false
                archive1?.let { applyArchive(it) }
            } else if (checkedId == R.id.rb_archive2) {
                rbArchive1.isChecked = false
                archive2?.let { applyArchive(it) }
            }
        }
        findViewById<RadioGroup>(R.id.rg_archives).setOnCheckedChangeListener(onCheckedListener)
        // 分析图标点击
        topBarView?.rightContainer?.setOnClickListener {
            // relationId comes from the relationArchiveId extra; without it the click only shows a
            // toast.
            if (relationId != null) {
                val relationArchive = ContactArchiveManager.getInstance()
                    .getRelationById(relationId)
                // If the manager finds no relation for the id, the click does nothing at all.
                relationArchive?.let { 
                    val payUtil = TelsatraPayHelper.getInstance()
                    // The same service key is used for the unlock check and for the payment
                    // request.
                    if (payUtil.canUseRelationService(relationArchive, "elrevan_telsatra_analysis")) {
                        // 已解锁，直接跳转
                        startAnalysis()
                    } else {
                        // 未解锁，显示付费弹窗
                        payUtil.payForRelationService(
                            this@ElreVanHePanVellaVexActivity,
                            relationArchive,
                            "elrevan_telsatra_analysis",
                            { order: PayOrderModel ->
                                // 支付成功后跳转
                                onPaymentSuccess(order)
                            }
                        )
                    }
                }
            } else {
                ToastUtils.show("获取档案信息失败")
            }
        }
    }
    
    /**
     * 处理保存请求
     */
    private fun onSaveRequested() {
        requestStoragePermission()
    }
    
    /**
     * 请求存储权限
     */
    private fun requestStoragePermission() {
        // Android 13 (TIRAMISU, API 33) and later ask for the media-images permission; older
        // versions ask for external storage write access.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        
        // This does nothing until addPagerItems has created permissionLauncher.
        permissionLauncher?.requestPermission(
            permission,
            "保存截圖，需要申請圖片存儲權限"
        ) {
            // Capture starts only from this grant callback and is reached from nowhere else.
            onStoragePermissionGranted()
        }
    }
    
    /**
     * 存储权限已获取
     */
    private fun onStoragePermissionGranted() {
        saveScreenshot()
    }
    
    /**
     * 保存/分享截图
     */
    private fun saveScreenshot() {
        val viewPager = getPagerView()
        // The whole pager view is captured, including the top bar that initView looks up inside
        // it; the loading indicator stays visible until onScreenshotReady runs.
        viewPager?.let { view ->
            showLoading()
            ScreenshotHelper.captureScreenshot(view) { bitmap ->
                onScreenshotReady(bitmap)
            }
        }
    }
    
    /**
     * 截图完成回调
     */
    private fun onScreenshotReady(bitmap: Bitmap?) {
        // Loading is hidden before the null check, so a capture that returns a null bitmap still
        // clears it but shares nothing.
        hideLoading()
        bitmap?.let {
            // 分享截图
            ShareHelper.share(this, null, null, null, it)
        }
    }

    /**
     * 子类可以重写此方法来控制是否显示档案信息
     */
    open fun showArchiveInfo(): Boolean = true

    /**
     * 子类可以重写此方法来控制是否在顶部栏添加保存截图按钮
     */
    open fun isTopBarBackEnabled(): Boolean = true

    /**
     * 重写以提供自定义的ViewPager配置
     * 设置自定义的item layout和tab背景drawable
     */
    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        // 使用自定义的item layout
        config.setLayoutId(R.layout.activity_elrevan_hepan_pipan)
        
        // 设置自定义tab选中背景
        config.setTabSelectedBackground(R.drawable.elrevan_vellavex_tap_selected_bg)
        // Selected and unselected tabs get separate background drawables, and the text colours
        // below switch between white and base_color_373 in the same way.
        config.setTabBackground(R.drawable.elrevan_hepan_tap_selected_bg)
        
        // 设置tab模式
        config.setTabMode(0)
        
        // 设置tab选中文字颜色（白色）
        config.setSelectedTextColor(getResColor(color.white))
        
        // 设置tab未选中文字颜色
        config.setNormalTextColor(getResColor(color.base_color_373))

        // 设置tab字体大小 14sp 
        config.setTextSize(spToPx(14f))
        // Both sizes are 14sp, so selecting a tab changes only its colour and background, not its
        // text size.
        config.setSelectedTextSize(spToPx(14f))
        
        // 设置页面切换监听器
        config.setOnPageSelectedListener { position ->
            onPageChanged(position)
        }
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        sanHePanFragment = SanHePanFragment()
        siHuaPanFragment = SiHuaPanFragment()
        feiXingPanFragment = FeiXingPanFragment()
        
        // 设置参数到Fragment
        val args = intent.extras
        // Each fragment gets a separate Bundle copy of the intent extras, so changing one
        // fragment's arguments leaves the others' untouched.
        sanHePanFragment?.arguments = Bundle(args)
        siHuaPanFragment?.arguments = Bundle(args)
        feiXingPanFragment?.arguments = Bundle(args)
        
        // 添加三个页面
        list.add(PagerItem(sanHePanFragment!!, getResString(R.string.elrevan_vellavex_total_tab_sanhe), 0))
        // The add order fixes the page indices that the tabIndex extra refers to: 0 SanHePan, 1
        // SiHuaPan, 2 FeiXingPan.
        list.add(PagerItem(siHuaPanFragment!!, getResString(R.string.elrevan_vellavex_total_tab_sihua), 1))
        list.add(PagerItem(feiXingPanFragment!!, getResString(R.string.elrevan_vellavex_total_tab_feixing), 2))
        
        // 初始化权限launcher
        permissionLauncher = RequestPermissionLauncher(this)
    }
    
    /**
     * 选中初始标签页
     */
    override fun onViewReady() {
        super.onViewReady()
        // 从Intent中获取要选中的标签页索引
        val tabIndex = intent.getIntExtra("tabIndex", 0)
        // 设置ViewPager的当前页，这会触发对应的Fragment显示
        val pagerItems = getPagerItems() ?: emptyList()
        val itemCount = pagerItems.size
        // Index 0 is skipped because the pager already starts there. With three pages, a tabIndex
        // of 2 jumps straight to FeiXingPan, and 3 or more is ignored.
        if (tabIndex != 0 && tabIndex < itemCount) {
            val viewPager = getViewPager()
            viewPager?.setCurrentItem(tabIndex, false) // 不使用平滑滚动
        }
    }

    /**
     * 页面切换时回调
     */
    private fun onPageChanged(position: Int) {
    }
    
    /**
     * 获取顶部栏视图
     */
    protected fun getTopBarView(): TopBarView? {
        return topBarView
    }

    /**
     * Fragments that are still null are skipped. The archive only reaches fragments created in
     * addPagerItems.
     */
    private fun applyArchive(archive: ContactArchive) {
        sanHePanFragment?.onArchiveSelected(archive)
        siHuaPanFragment?.onArchiveSelected(archive)
        feiXingPanFragment?.onArchiveSelected(archive)
        updateArchiveTitle(archive)
    }
    
    /**
     * 更新档案标题
     * 如果子类重写了 showArchiveInfo() 返回 false，则不显示档案信息
     */
    private fun updateArchiveTitle(archive: ContactArchive?) {
        // Without a top bar nothing is updated, not even the info layout.
        val topBar = topBarView ?: return
        val archiveName = archive?.name ?: ""
        // The title is set before the showArchiveInfo check, so subclasses that hide the info
        // layout still show the archive name; a null archive gives an empty title.
        topBar.setTitle(archiveName)

        // 如果return false，不显示档案信息
        if (!showArchiveInfo()) {
            return
        }

        // 更新档案信息布局
        val infoLayout = archiveInfoLayout
        if (infoLayout != null && archive != null) {
            ArchiveTopBarHelper.bindArchiveTitle(topBar, infoLayout, archive)
        }
    }
    
    /**
     * 启动解析页
     */
    fun startAnalysis() {
        // Extras are read here, before the local intent below shadows the activity's intent, so
        // the analysis screen gets the same extras this screen was started with.
        val extra = Bundle(intent.extras)
        var intent = Intent(this, ElreVanHePanAnalysisActivity::class.java)
        intent.putExtras(extra)
        startActivity(intent)
    }

    private fun onPaymentSuccess(order: PayOrderModel) {
        // The order is not used, so a successful payment leads to the same screen as an already
        // unlocked service.
        startAnalysis()
    }
}
