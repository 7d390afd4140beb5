package com.wz.platform.compass.modules.smart.ui.fragment

import android.app.Activity
import android.view.View
import androidx.fragment.app.viewModels
import analytics.EventTracker
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.common.view.CompassView
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.common.fragment.AbsOeientationPositionFragmentWithoutPayable
import com.wz.platform.compass.databinding.FragmentHomeSmartCompassBinding
import com.wz.platform.compass.modules.smart.ui.viewbinder.SmartCompassListViewBinder
import com.wz.platform.compass.modules.smart.viewmodel.HomeCompassTabViewModel
import com.wz.platform.compass.util.CompassIntentHelper
import com.wz.platform.pay.user.SettlementManager
import config.api.JumpRoutes
import app.image.ImageCache
import app.image.ImageLoader
import locator.ServiceLocator
import me.jessyan.autosize.utils.ScreenUtils
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.util.z_2
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getString3
import app.route.ArouterNavigator
import app.status.PaidStatusManager
import toast.ToastUtils
import tools.CompassDialConfig
import tools.CompassSettings
import app.crypto2.ScreenshotHelper

class HomeTabCompassFragment : AbsOeientationPositionFragmentWithoutPayable<FragmentHomeSmartCompassBinding>(),
    View.OnClickListener,
    CompassView.OnFullScreenListener {
    private val viewModel: HomeCompassTabViewModel by viewModels()

    private var adapter: RAdapter? = null

    override fun onPermissionDenied() {

    }

    override fun onVisible() {
        super.onVisible()
        val showLine = CompassSettings.getInstance().isShowLine()
        getBinding().compassView.setShowLine(showLine)
    }

    override fun onSensorUnavailable() {

    }

    /**
     * Sensor callbacks can arrive after the fragment leaves its activity, so they stop here before
     * touching the binding.
     */
    override fun onOrientationChanged(azimuth: Float, horizontal: Float, vertical: Float) {
        if (isDetached||isAdded.not()){
            return
        }
        // viewModel.visible is the lock flag toggled by the lock button: while locked, sensor
        // readings are dropped and the dial holds its angle.
        if (viewModel.visible){

        }else{
            // While the view handles rotate events, the azimuth is not stored in viewModel.scale.
            if (getBinding().compassView.getIsNeedHandleRotateEvent() == true) {
            } else {
                viewModel.scale = azimuth
            }
        }
    }

    override fun onDirectionChanged(azimuth: Float, values: DoubleArray?) {
        if (isDetached||isAdded.not()){
            return
        }
        // Same lock rule as onOrientationChanged: a locked compass gets no direction updates.
        if (viewModel.visible){

        }else{
            getBinding().compassView.updateDirection(azimuth, values)
        }
    }

    override fun onLocationFailed() {

    }

    /**
     * Returning false means the base class does not request permissions by itself.
     */
    override fun autoRequestPermission(): Boolean {
        return false
    }

    override fun getViewBinding(): FragmentHomeSmartCompassBinding {
        return FragmentHomeSmartCompassBinding.inflate(layoutInflater)
    }

    override fun initView() {
        EventTracker.onEvent("v466huawei_dorrorel_people|V466华为版_智能罗盘_进入人数")
        // The spacer is sized to the status bar so content starts below it.
        getBinding().compassStatusView.layoutParams?.height = ScreenUtils.getStatusBarHeight()
        initCompassView()
        bindClickListeners()
    }

    private fun initCompassView() {
        getBinding().compassView.layoutParams?.height = viewModel.updateScreenHeight(context)
        val view = getBinding().compassMeasureHelper
        // Posted so the measure helper has real dimensions. The offset centres a width-sized
        // square in the helper, shifted by its top, e.g. height 800, width 600, top 100 gives 400
        // - 300 + 100 = 200.
        view.post {
            val space = view.height / 2.0f - view.width / 2.0f + view.top
            getBinding().compassView.updateLayout(view.width, space)
            // The manual rotate listener is attached only after the first updateLayout.
            getBinding().compassView.setManualRotateListener {
                updateDegree(it)
            }
        }


        getBinding().compassInfoView.setShowDialog(false)
        getBinding().compassInfoView.setup(_mActivity, compassState)
    }



    private fun bindClickListeners() {
        getBinding().compassView.setIsNeedHandleMoveEvent(false)
        getBinding().compassView.setOnFullScreenListener(this)
        getBinding().compassView.setOnClickListener(this)
        getBinding().compassScaleBigger.setOnClickListener(this)
        getBinding().compassScaleSmaller.setOnClickListener(this)
        getBinding().compassFullScreen.setOnClickListener(this)
        getBinding().compassLock.setOnClickListener(this)
        getBinding().compassSkyTen.setOnClickListener(this)
        getBinding().compassChange.setOnClickListener(this)
        getBinding().compassMode.setOnClickListener(this)
        getBinding().compassUnlockCourse.setOnClickListener(this)
        getBinding().compassUnlockScreenshot.setOnClickListener(this)
        getBinding().compassUnlockSmartTip.setOnClickListener(this)
        getBinding().compassTeacherAnalysis.setOnClickListener(this)
        getBinding().compassBottomScaleBigger.setOnClickListener(this)
        getBinding().compassBottomScaleSmaller.setOnClickListener(this)
        getBinding().compassBottomLock.setOnClickListener(this)
        getBinding().compassBottomSkyTen.setOnClickListener(this)
        getBinding().compassBottomScreenshot.setOnClickListener(this)
        getBinding().compassBottomChange.setOnClickListener(this)
        getBinding().compassBottomTeacherAnalysis.setOnClickListener(this)
        getBinding().compassBottomMode.setOnClickListener(this)
        getBinding().compassFullScreenExit.setOnClickListener(this)
        getBinding().compassTopBar.setRightButton(getString3(R.string.compass_make_correct_title)) {
            // When shouldShowAds() is true the correction page opens directly; otherwise its intro
            // page opens.
            if (PaidStatusManager.getInstance().shouldShowAds()) {
                CompassIntentHelper.openMakeCorrect(_mActivity)
            } else {
                CompassIntentHelper.openMakeCorrectIntro(_mActivity)
            }
        }
    }

    private fun refreshDorrorelMode(b: Boolean? = null) {
        // An explicit b replaces only the purchase lookup; a VIP account still expands. For
        // example, b = false with isVipAccountB() true gives true.
        viewModel.expanded = (if (b != null) {
            b
        } else {
            SettlementManager.getInstance().isPurchased("wanzong_dorrorel")
        }) || AppCheckConfig.isVipAccountB()

        val bgUrl = CompassDialConfig.getInstance().getDialUrl()
        if (viewModel.expanded) {
            // A non-empty dial URL loads asynchronously, with the bundled dial as the fallback
            // resource. clear is true only when there is no URL, and then the bundled dial is set
            // at once.
            val clear = if (bgUrl.isNotEmpty()) {
                ImageCache.getInstance().loadCompassBitmap(
                    activity,
                    bgUrl
                ) {
                    getBinding().compassView.setCompassBitmap(
                        it,
                        R.drawable.fslp_high_dorrorel_four,
                        false
                    )
                }
                false
            } else {
                true
            }



            getBinding().compassLockRv.visibility = View.GONE
            getBinding().compassUnlockGroup.visibility = View.VISIBLE
            if (clear) {
                getBinding().compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
            }
        } else {
            // Not expanded: the selectable compass list shows, the unlock group hides, and the
            // bundled dial is always used.
            getBinding().compassLockRv.visibility = View.VISIBLE
            getBinding().compassUnlockGroup.visibility = View.GONE
            getBinding().compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
        }
        updateBackgroundImage(viewModel.expanded)
    }

    private fun updateBackgroundImage(localImage: Boolean) {
        val mUrl =
            ImageCache.getInstance().imageUrl
        // With no image URL the background is cleared whatever the mode.
        if (mUrl.isEmpty()) {
            clearBackground()
            return
        }
        // When not expanded, only a default image may be shown; any other URL clears the
        // background.
        if (localImage.not()) {
            if (ImageCache.getInstance().isDefaultImage(mUrl).not()) {
                clearBackground()
                return
            }
        }
        // When z_2.v(activity) is true, nothing is loaded and the current background stays.
        if (z_2.v(activity)) {
            return
        }
        ImageCache.getInstance().loadBitmap(activity as Activity, mUrl) {
            getBinding().compassViewBg.setImageBitmap(it)
        }
        // The status area and top bar turn white only when a background image is loaded;
        // clearBackground sets them back to transparent (0).
        getBinding().compassStatusView.setBackgroundColor(getColor(R.color.white))
        getBinding().compassTopBar.setBackgroundColor(getColor(R.color.white))
    }

    private fun clearBackground() {
        getBinding().compassTopBar.setBackgroundColor(0)
        getBinding().compassStatusView.setBackgroundColor(0)
        getBinding().compassViewBg.setImageBitmap(null)
    }

    private fun checkSettlementStatus() {
        _mActivity?.let {
            // Each recorded purchase state is passed on as b, so it overrides the purchase lookup
            // in refreshDorrorelMode.
            SettlementManager.getInstance().observeRecord("wanzong_dorrorel", it) {
                refreshDorrorelMode(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getBinding().compassView.release()
    }

    override fun onResume() {
        super.onResume()
        // The first layout comes from the post in initCompassView; later resumes redo it only once
        // the view reports it has been measured.
        if (getBinding().compassView.isMeasured()) {
            val view = getBinding().compassMeasureHelper
            view.post {
                val space = view.height / 2.0f - view.width / 2.0f + view.top
                getBinding().compassView.updateLayout(view.width, space)
            }
        }
        // Runs on every resume so purchase or dial changes made on other screens are picked up.
        refreshDorrorelMode()
    }

    override fun initData() {
        super.initData()
        checkSettlementStatus()
        // The adapter is created inside loadCompassList before the fetch, so the fetch callback
        // always finds it.
        loadCompassList()
        refreshDorrorelMode(null)
    }

    override fun onFullScreenChanged(loading: Boolean) {
        // This is called both by the compass view and by the click handlers, so a repeated state
        // returns early instead of toggling the bars again.
        if (viewModel.loading == loading) {
            return
        }
        viewModel.loading = loading
        // Move events are handled only in full screen; outside it bindClickListeners turns them
        // off.
        getBinding().compassView.setIsNeedHandleMoveEvent(loading)
        if (loading) {
            getBinding().compassNoFullScreenGroup.visibility = View.GONE
            getBinding().compassControlGroup.visibility = View.GONE
            getBinding().compassBottomLayout.visibility = View.VISIBLE
            getBinding().compassTopBar.visibility = View.GONE
            // Full screen also hides the host tab bar, and leaving it shows the bar again.
            ServiceLocator.getInstance().getHomeService()?.setTabBarVisible(_mActivity, false)
        } else {
            getBinding().compassNoFullScreenGroup.visibility = View.VISIBLE
            getBinding().compassControlGroup.visibility = View.VISIBLE
            getBinding().compassBottomLayout.visibility = View.GONE
            getBinding().compassTopBar.visibility = View.VISIBLE
            ServiceLocator.getInstance().getHomeService()?.setTabBarVisible(_mActivity, true)
        }
    }


    override fun onClick(v: View) {
        when (v) {
            getBinding().compassChange, getBinding().compassBottomChange -> {
                ArouterNavigator.navigation("/compass/my_compasses", _mActivity)
            }

            getBinding().compassScaleBigger, getBinding().compassBottomScaleBigger -> {
                EventTracker.onEvent("V445huawei_luopantab_bigclick|V445华为_智能罗盘页_放大点击")
                zoomIn()
            }

            getBinding().compassScaleSmaller, getBinding().compassBottomScaleSmaller -> {
                EventTracker.onEvent("V445huawei_luopantab_smallclick|V445华为_智能罗盘页_缩小点击")
                zoomOut()
            }

            getBinding().compassMode, getBinding().compassBottomMode -> {
                // The mode buttons switch between the two modes: when rotate events are off, auto
                // mode is chosen, otherwise manual mode.
                if (getBinding().compassView.getIsNeedHandleRotateEvent() == false
                ) {
                    showAutoMode()
                } else {
                    showManualMode()
                }
            }

            getBinding().compassSkyTen, getBinding().compassBottomSkyTen -> {
                val show = !getBinding().compassView.getShowLine()
                CompassSettings.getInstance()
                    .setShowLine(show)
                getBinding().compassView.setShowLine(show)
            }

            getBinding().compassFullScreen -> {
                EventTracker.onEvent("V445huawei_luopantab_fullclick|V445华为_智能罗盘页_全屏点击")
                // restore() or showFullScreen() runs on the view before the fragment updates its
                // own layout state.
                if (viewModel.loading) {
                    getBinding().compassView.restore()
                    onFullScreenChanged(false)
                } else {
                    getBinding().compassView.showFullScreen()
                    onFullScreenChanged(true)
                }
            }

            getBinding().compassLock, getBinding().compassBottomLock -> {
                // Locking is refused while the view handles rotate events.
                if (getBinding().compassView.getIsNeedHandleRotateEvent() == true) {
                    ToastUtils.show(context, "当前无法锁定罗盘")
                    return
                }
                viewModel.visible = !viewModel.visible
                // After the toggle, visible = true means locked, so both lock buttons show the
                // unlock icon.
                if (viewModel.visible) {
                    EventTracker.onEvent("V412zhineng_suoding|罗盘锁定")
                    getBinding().compassLock.setImageResource(R.drawable.fslp_unlock_btn)
                    getBinding().compassBottomLock.setImageResource(R.drawable.fslp_unlock_btn)
                } else {
                    EventTracker.onEvent("V412zhineng_jiesuo|罗盘解锁")
                    getBinding().compassLock.setImageResource(R.drawable.fslp_lock_btn)
                    getBinding().compassBottomLock.setImageResource(R.drawable.fslp_lock_btn)
                }
                getBinding().compassInfoView.setLock(viewModel.visible)
            }

            getBinding().compassUnlockScreenshot, getBinding().compassBottomScreenshot -> {
                EventTracker.onEvent("V472_tab_luopang_baocuntupian_button_click|罗盘tab_点击按钮_保存图片")
                ScreenshotHelper.saveScreenshot(_mActivity, getRequestPermissionLauncher(), "smart_compass_screenshot")
            }

            getBinding().compassUnlockCourse -> {
                EventTracker.onEvent("V472_tab_luopang_luopangkecheng_button_click|罗盘tab_点击按钮_罗盘课程")
                MiniProgramLauncher.openCompassAnalysis(_mActivity)
            }

            getBinding().compassUnlockSmartTip -> {
                EventTracker.onEvent("V472_tab_luopang_zhinengfenxi_button_click|罗盘tab_点击按钮_智能分析")
                ServiceLocator.getInstance().getHomeService()?.openUrl(
                    _mActivity,
                    JumpRoutes.getSmartAnalysisUrl(),
                    ""
                )
            }

            getBinding().compassTeacherAnalysis, getBinding().compassBottomTeacherAnalysis -> {
                if (viewModel.expanded) {
                    ServiceLocator.getInstance().getHomeService()?.openUrl(
                        _mActivity,
                        JumpRoutes.getTeacherAnalysisUrl(),
                        ""
                    )
                } else {
                    // Without the expanded mode, teacher analysis opens the purchase page instead.
                    ArouterNavigator.navigateTo("/compass/new_buy_compass")
                }
            }

            getBinding().compassFullScreenExit -> {
                getBinding().compassView.restore()
                onFullScreenChanged(false)
            }
        }
    }



    private fun showManualMode() {
        getBinding().compassMode.setImageResource(R.drawable.fslp_compass_manual)
        getBinding().compassBottomMode.setText("手动罗盘")
        // Manual mode turns rotate events off and enables the zoom and lock buttons again.
        getBinding().compassView.setIsNeedHandleRotateEvent(false)
        getBinding().compassInfoView.setNeedHandleRotateEvent(false)

        listOf(
            getBinding().compassScaleBigger,
            getBinding().compassBottomScaleBigger,
        ).forEach {
            it.isEnabled = true
            it.setImageResource(R.drawable.fslp_scale_big)
        }
        listOf(
            getBinding().compassScaleSmaller,
            getBinding().compassBottomScaleSmaller,
        ).forEach {
            it.isEnabled = true
            it.setImageResource(R.drawable.fslp_scale_small)
        }
        listOf(
            getBinding().compassLock,
            getBinding().compassBottomLock,
        ).forEach {
            it.isEnabled = true
            // The lock icon follows the current lock state, which switching modes does not change.
            it.setImageResource(if (viewModel.visible.not()) R.drawable.fslp_lock_btn else R.drawable.fslp_unlock_btn)
        }
    }


    private fun showAutoMode() {
        getBinding().compassMode.setImageResource(R.drawable.fslp_compass_auto)
        getBinding().compassBottomMode.setText("自动罗盘")
        getBinding().compassView.setIsNeedHandleRotateEvent(true)
        // Auto mode resets the view with restore() and disables zooming and locking.
        getBinding().compassView.restore()
        getBinding().compassInfoView.setNeedHandleRotateEvent(true)

        listOf(
            getBinding().compassScaleBigger,
            getBinding().compassBottomScaleBigger,
        ).forEach {
            it.isEnabled = false
            it.setImageResource(R.drawable.fslp_scale_big_enable)
        }
        listOf(
            getBinding().compassScaleSmaller,
            getBinding().compassBottomScaleSmaller,
        ).forEach {
            it.isEnabled = false
            it.setImageResource(R.drawable.fslp_scale_small_enable)
        }
        listOf(
            getBinding().compassLock,
            getBinding().compassBottomLock,
        ).forEach {
            it.isEnabled = false
            it.setImageResource(if (viewModel.visible.not()) R.drawable.fslp_lock_btn_enable else R.drawable.fslp_unlock_btn_enable)
        }
    }

    /**
     * Zoom factors multiply, so they do not cancel out: two zoom-ins give 1.1 x 1.1 = 1.21, and
     * one in plus one out gives 1.1 x 0.9 = 0.99.
     */
    private fun zoomIn(scale: Float = 1.1f) {
        getBinding().compassView.scale(scale)
    }

    private fun zoomOut(scale: Float = 0.9f) {
        getBinding().compassView.scale(scale)
    }

    private fun updateDegree(degree: Float) {
        getBinding().compassInfoView.setDegree(degree)
    }

    private fun loadCompassList() {
        setupAdapter()
        ImageLoader.getInstance().fetchCompassList(
            type = "0"
        ) {
            // The fetch is asynchronous, so a result arriving after detach is dropped.
            if (isDetached || isAdded.not()) {
                return@fetchCompassList
            }
            adapter?.q(it)
            // Refreshed after the list is set so the list and unlock group match the current
            // purchase state.
            refreshDorrorelMode()
        }
    }

    private fun setupAdapter() {
        // Each call creates a new adapter and adds another item decoration to compassLockRv.
        adapter = RAdapter()
        adapter?.let {
            it.k(CompassBean::class.java, SmartCompassListViewBinder(_mActivity))
            getBinding().compassLockRv.adapter = it
            getBinding().compassLockRv.addItemDecoration(
                ItemDecoration(
                    dipToPxInt(10),
                    0,
                    dipToPxInt(10),
                    0,
                    "linear_horizontal_type",
                    dipToPxInt(5)
                )
            )
        }
    }


    override fun getRequestPermissionLauncher(): RequestPermissionLauncher? {
        return ServiceLocator.getInstance().getHomeService()?.createPermissionLauncher(_mActivity)
    }
}
