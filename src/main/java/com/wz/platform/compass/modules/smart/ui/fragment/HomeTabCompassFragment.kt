/*
 * Runs the smart compass tab: the base class delivers heading and position readings, which this
 * fragment forwards to compassView unless the lock toggle is on, while clicks change zoom, lock,
 * auto or manual rotation, reference lines and full screen. Three view-model flags carry the
 * shared state: visible means locked, loading means full screen, and expanded means the paid
 * compass is unlocked. initData starts a purchase observer and a compass list request, and both
 * feed refreshDorrorelMode. refreshDorrorelMode picks the locked list or the unlocked panel, the
 * compass image and the page background. Top and bottom toolbar buttons share one click branch
 * each, so both sets stay in step.
 */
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
import com.wz.platform.base.util.ActivityUtils
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getResString
import app.route.ArouterNavigator
import app.status.PaidStatusManager
import toast.ToastUtils
import app.crypto2.AppConfig
import tools.CompassSettings
import app.crypto2.ScreenshotHelper

/**
 * Receives sensor and location callbacks from the base class, and listens for its own clicks and
 * for compassView's full-screen changes.
 */
class HomeTabCompassFragment : AbsOeientationPositionFragmentWithoutPayable<FragmentHomeSmartCompassBinding>(),
    View.OnClickListener,
    CompassView.OnFullScreenListener {
    /**
     * The flags here are read by name only as used below: visible is the lock toggle, loading is
     * full screen, expanded is the unlocked state, and scale receives the latest azimuth in manual
     * mode.
     */
    private val viewModel: HomeCompassTabViewModel by viewModels()

    /**
     * Null until loadCompassList calls setupAdapter, so the safe calls on it do nothing before
     * then.
     */
    private var adapter: RAdapter? = null

    override fun onPermissionDenied() {

    }

    override fun onVisible() {
        super.onVisible()
        val showLine = CompassSettings.getInstance().isShowLine()
        viewBinding.compassView.setShowLine(showLine)
    }

    override fun onSensorUnavailable() {

    }

    /**
     * The attachment guard returns before viewBinding is touched whenever the fragment is detached
     * or not added.
     */
    override fun onOrientationChanged(azimuth: Float, horizontal: Float, vertical: Float) {
        if (isDetached||isAdded.not()){
            return
        }
        // While the lock toggle is on, readings are ignored and the dial keeps its last heading.
        if (viewModel.visible){

        }else{
            // In auto-rotate mode nothing is stored here; otherwise, including a null result, the
            // azimuth goes into viewModel.scale.
            if (viewBinding.compassView.getIsNeedHandleRotateEvent() == true) {
            } else {
                viewModel.scale = azimuth
            }
        }
    }

    /**
     * Same guard and lock rule as onOrientationChanged, but unlocked readings go straight to
     * compassView.updateDegree together with the position values.
     */
    override fun onPositionChanged(azimuth: Float, values: DoubleArray) {
        if (isDetached||isAdded.not()){
            return
        }
        if (viewModel.visible){

        }else{
            viewBinding.compassView.updateDegree(azimuth, values)
        }
    }

    override fun onLocationFailed() {

    }

    override fun autoRequestPermission(): Boolean {
        return false
    }

    override fun createBinding(): FragmentHomeSmartCompassBinding {
        return FragmentHomeSmartCompassBinding.inflate(layoutInflater)
    }

    /**
     * Sizes the status spacer first, then sets up the compass and wires every click target.
     */
    override fun initViews() {
        EventTracker.onEvent("v466huawei_dorrorel_people|V466华为版_智能罗盘_进入人数")
        // Making the spacer the status bar's height keeps the top bar below the system status bar.
        viewBinding.compassStatusView.layoutParams?.height = ScreenUtils.getStatusBarHeight()
        initCompassView()
        bindClickListeners()
    }

    private fun initCompassView() {
        // The compass height comes from the view model's screen-based calculation before the
        // helper view is measured.
        viewBinding.compassView.layoutParams?.height = viewModel.updateScreenHeight(context)
        val view = viewBinding.compassMeasureHelper
        // post defers the work until compassMeasureHelper has been laid out, so its width, height
        // and top are real values rather than zero.
        view.post {
            // Gives the top offset of a square as wide as the helper and centred in it. For
            // example, height 800, width 600 and top 100 give 400 - 300 + 100 = 200.
            val space = view.height / 2.0f - view.width / 2.0f + view.top
            viewBinding.compassView.updateLayout(view.width, space)
            // The manual-rotate listener is registered only after layout, and each manual rotation
            // updates the info view's degree.
            viewBinding.compassView.setManualRotateListener {
                updateDegree(it)
            }
        }


        viewBinding.compassInfoView.setShowDialog(false)
        // Ties the info view to the host activity and to the base class's orientationManager.
        viewBinding.compassInfoView.attach(_mActivity, orientationManager)
    }



    private fun bindClickListeners() {
        // Dragging stays off in normal layout; onFullScreenChanged turns it on only while full
        // screen.
        viewBinding.compassView.setIsNeedHandleMoveEvent(false)
        viewBinding.compassView.setOnFullScreenListener(this)
        viewBinding.compassView.setOnClickListener(this)
        viewBinding.compassScaleBigger.setOnClickListener(this)
        viewBinding.compassScaleSmaller.setOnClickListener(this)
        viewBinding.compassFullScreen.setOnClickListener(this)
        viewBinding.compassLock.setOnClickListener(this)
        viewBinding.compassSkyTen.setOnClickListener(this)
        viewBinding.compassChange.setOnClickListener(this)
        viewBinding.compassMode.setOnClickListener(this)
        viewBinding.vCompassUnlockCourse.setOnClickListener(this)
        viewBinding.vCompassUnlockScreenshot.setOnClickListener(this)
        viewBinding.vCompassUnlockSmartTip.setOnClickListener(this)
        viewBinding.compassTeacherAnalysis.setOnClickListener(this)
        viewBinding.compassBottomScaleBigger.setOnClickListener(this)
        viewBinding.compassBottomScaleSmaller.setOnClickListener(this)
        viewBinding.compassBottomLock.setOnClickListener(this)
        viewBinding.compassBottomSkyTen.setOnClickListener(this)
        viewBinding.compassBottomScreenshot.setOnClickListener(this)
        viewBinding.compassBottomChange.setOnClickListener(this)
        viewBinding.compassBottomTeacherAnalysis.setOnClickListener(this)
        viewBinding.compassBottomMode.setOnClickListener(this)
        viewBinding.compassFullScreenExit.setOnClickListener(this)
        viewBinding.compassTopBar.addRightText(getResString(R.string.compass_make_correct_title)) {
            // Accounts that should show ads go to the correction screen itself; all others go to
            // its intro.
            if (PaidStatusManager.getInstance().shouldShowAds()) {
                CompassIntentHelper.openMakeCorrect(_mActivity)
            } else {
                CompassIntentHelper.openMakeCorrectIntro(_mActivity)
            }
        }
    }

    /**
     * A non-null b, as passed by the purchase observer, overrides the purchase lookup. With b =
     * false but isVipAccountB() true, expanded is still true. With b = null, isUnlocked decides.
     */
    private fun refreshDorrorelMode(b: Boolean? = null) {
        viewModel.expanded = (if (b != null) {
            b
        } else {
            SettlementManager.getInstance().isUnlocked("wanzong_dorrorel")
        }) || AppCheckConfig.isVipAccountB()

        val bgUrl = AppConfig.getInstance().cachedImageUrl
        if (viewModel.expanded) {
            // With a cached URL, the bitmap is applied later in the showImage callback and clear
            // stays false. With an empty URL, the drawable is set at once below.
            val clear = if (bgUrl.isNotEmpty()) {
                ImageCache.getInstance().showImage(
                    activity,
                    bgUrl
                ) {
                    viewBinding.compassView.setCompassBitmap(
                        it,
                        R.drawable.fslp_high_dorrorel_four,
                        false
                    )
                }
                false
            } else {
                true
            }



            // The unlocked state hides the locked compass list and shows the unlock panel; the
            // else branch does the reverse and always uses the drawable.
            viewBinding.compassLockRv.visibility = View.GONE
            viewBinding.vCompassUnlockL.visibility = View.VISIBLE
            if (clear) {
                viewBinding.compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
            }
        } else {
            viewBinding.compassLockRv.visibility = View.VISIBLE
            viewBinding.vCompassUnlockL.visibility = View.GONE
            viewBinding.compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
        }
        // The unlocked state lets any stored background load, while the locked state allows only
        // the default image.
        updateBackgroundImage(viewModel.expanded)
    }

    /**
     * An empty URL always clears the background. With localImage false, a non-default URL also
     * clears it. A loaded background turns the top bar and status spacer white, and
     * clearBackground undoes that.
     */
    private fun updateBackgroundImage(localImage: Boolean) {
        val mUrl =
            ImageCache.getInstance().getImageUrl()
        if (mUrl.isEmpty()) {
            clearBackground()
            return
        }
        if (localImage.not()) {
            if (ImageCache.getInstance().isDefaultImage(mUrl).not()) {
                clearBackground()
                return
            }
        }
        // For an invalid activity nothing is loaded and the current background stays.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        // The cast is reached only after the invalid-activity check, and the bitmap is set when
        // the loader's callback runs.
        ImageCache.getInstance().loadImage(activity as Activity, mUrl) {
            viewBinding.compassViewBg.setImageBitmap(it)
        }
        viewBinding.compassStatusView.setBackgroundColor(getColor(R.color.white))
        viewBinding.compassTopBar.setBackgroundColor(getColor(R.color.white))
    }

    private fun clearBackground() {
        // A color of 0 is fully transparent, so the views behind show through once the image is
        // removed.
        viewBinding.compassTopBar.setBackgroundColor(0)
        viewBinding.compassStatusView.setBackgroundColor(0)
        viewBinding.compassViewBg.setImageBitmap(null)
    }

    private fun checkSettlementStatus() {
        // Without an activity no observer is registered, and the fragment then relies on the
        // lookups done in refreshDorrorelMode.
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
        // Releases compass view resources after the base class has finished its own teardown.
        viewBinding.compassView.release()
    }

    override fun onResume() {
        super.onResume()
        // The layout is recomputed only if the compass was already measured, because the first
        // pass happens in initCompassView.
        if (viewBinding.compassView.isMeasured()) {
            val view = viewBinding.compassMeasureHelper
            view.post {
                val space = view.height / 2.0f - view.width / 2.0f + view.top
                viewBinding.compassView.updateLayout(view.width, space)
            }
        }
        // Reads the unlocked state again on every resume using the purchase lookup.
        refreshDorrorelMode()
    }

    override fun initData() {
        super.initData()
        // Registers the purchase observer before the list request and before the first
        // lookup-based refresh.
        checkSettlementStatus()
        loadCompassList()
        refreshDorrorelMode(null)
    }

    /**
     * Returns early when the state is unchanged, so a call from compassView's listener and a
     * button press for the same state do not repeat the layout swap.
     */
    override fun onFullScreenChanged(loading: Boolean) {
        if (viewModel.loading == loading) {
            return
        }
        viewModel.loading = loading
        viewBinding.compassView.setIsNeedHandleMoveEvent(loading)
        // Full screen hides the normal groups and top bar, shows the bottom toolbar and asks the
        // home service to hide the main tabs; leaving full screen reverses each step.
        if (loading) {
            viewBinding.compassNoFullScreenGroup.visibility = View.GONE
            viewBinding.compassControlGroup.visibility = View.GONE
            viewBinding.compassBottomLayout.visibility = View.VISIBLE
            viewBinding.compassTopBar.visibility = View.GONE
            ServiceLocator.getInstance().getHomeService()?.showMainTab(_mActivity, false)
        } else {
            viewBinding.compassNoFullScreenGroup.visibility = View.VISIBLE
            viewBinding.compassControlGroup.visibility = View.VISIBLE
            viewBinding.compassBottomLayout.visibility = View.GONE
            viewBinding.compassTopBar.visibility = View.VISIBLE
            ServiceLocator.getInstance().getHomeService()?.showMainTab(_mActivity, true)
        }
    }


    /**
     * Each pair of top and bottom buttons shares one branch, so both toolbars behave the same.
     */
    override fun onClick(v: View) {
        when (v) {
            viewBinding.compassChange, viewBinding.compassBottomChange -> {
                ArouterNavigator.navigate("/compass/my_compasses")
            }

            viewBinding.compassScaleBigger, viewBinding.compassBottomScaleBigger -> {
                EventTracker.onEvent("V445huawei_luopantab_bigclick|V445华为_智能罗盘页_放大点击")
                zoomIn()
            }

            viewBinding.compassScaleSmaller, viewBinding.compassBottomScaleSmaller -> {
                EventTracker.onEvent("V445huawei_luopantab_smallclick|V445华为_智能罗盘页_缩小点击")
                zoomOut()
            }

            viewBinding.compassMode, viewBinding.compassBottomMode -> {
                // Only an explicit false switches to auto mode; true or null switches to manual
                // mode.
                if (viewBinding.compassView.getIsNeedHandleRotateEvent() == false
                ) {
                    showAutoMode()
                } else {
                    showManualMode()
                }
            }

            viewBinding.compassSkyTen, viewBinding.compassBottomSkyTen -> {
                // The new reference-line setting is saved in CompassSettings, so onVisible
                // restores it later.
                val show = !viewBinding.compassView.getShowLine()
                CompassSettings.getInstance()
                    .setShowLine(show)
                viewBinding.compassView.setShowLine(show)
            }

            viewBinding.compassFullScreen -> {
                EventTracker.onEvent("V445huawei_luopantab_fullclick|V445华为_智能罗盘页_全屏点击")
                // loading is the full-screen flag: the dial is restored before the layout leaves
                // full screen, and enlarged before it enters.
                if (viewModel.loading) {
                    viewBinding.compassView.restore()
                    onFullScreenChanged(false)
                } else {
                    viewBinding.compassView.showFullScreen()
                    onFullScreenChanged(true)
                }
            }

            viewBinding.compassLock, viewBinding.compassBottomLock -> {
                // Locking is refused in auto-rotate mode; a toast is shown and the lock state
                // stays as it was.
                if (viewBinding.compassView.getIsNeedHandleRotateEvent() == true) {
                    ToastUtils.show(context, "当前无法锁定罗盘")
                    return
                }
                // Flips the lock flag, updates both lock icons to match, and passes the new state
                // to the info view.
                viewModel.visible = !viewModel.visible
                if (viewModel.visible) {
                    EventTracker.onEvent("V412zhineng_suoding|罗盘锁定")
                    viewBinding.compassLock.setImageResource(R.drawable.fslp_unlock_btn)
                    viewBinding.compassBottomLock.setImageResource(R.drawable.fslp_unlock_btn)
                } else {
                    EventTracker.onEvent("V412zhineng_jiesuo|罗盘解锁")
                    viewBinding.compassLock.setImageResource(R.drawable.fslp_lock_btn)
                    viewBinding.compassBottomLock.setImageResource(R.drawable.fslp_lock_btn)
                }
                viewBinding.compassInfoView.setLock(viewModel.visible)
            }

            viewBinding.vCompassUnlockScreenshot, viewBinding.compassBottomScreenshot -> {
                EventTracker.onEvent("V472_tab_luopang_baocuntupian_button_click|罗盘tab_点击按钮_保存图片")
                // The permission launcher comes from the home service and is null if that service
                // is absent.
                ScreenshotHelper.saveScreenshot(_mActivity, getPermissionLauncher(), "smart_compass_screenshot")
            }

            viewBinding.vCompassUnlockCourse -> {
                EventTracker.onEvent("V472_tab_luopang_luopangkecheng_button_click|罗盘tab_点击按钮_罗盘课程")
                MiniProgramLauncher.openCompassAnalysis(_mActivity)
            }

            viewBinding.vCompassUnlockSmartTip -> {
                EventTracker.onEvent("V472_tab_luopang_zhinengfenxi_button_click|罗盘tab_点击按钮_智能分析")
                ServiceLocator.getInstance().getHomeService()?.openWebPage(
                    _mActivity,
                    JumpRoutes.getSmartAnalysisUrl(),
                    ""
                )
            }

            viewBinding.compassTeacherAnalysis, viewBinding.compassBottomTeacherAnalysis -> {
                // Unlocked users get the analysis web page; everyone else is routed to the
                // purchase screen.
                if (viewModel.expanded) {
                    ServiceLocator.getInstance().getHomeService()?.openWebPage(
                        _mActivity,
                        JumpRoutes.getTeacherAnalysisUrl(),
                        ""
                    )
                } else {
                    ArouterNavigator.navigate("/compass/new_buy_compass")
                }
            }

            viewBinding.compassFullScreenExit -> {
                viewBinding.compassView.restore()
                onFullScreenChanged(false)
            }
        }
    }



    /**
     * Turns off auto rotation and re-enables zoom and lock on both toolbars. The lock icon shows
     * the current lock state, so a lock set earlier is still visible.
     */
    private fun showManualMode() {
        viewBinding.compassMode.setImageResource(R.drawable.fslp_compass_manual)
        viewBinding.compassBottomMode.setText("手动罗盘")
        viewBinding.compassView.setIsNeedHandleRotateEvent(false)
        viewBinding.compassInfoView.setNeedHandleRotateEvent(false)

        listOf(
            viewBinding.compassScaleBigger,
            viewBinding.compassBottomScaleBigger,
        ).forEach {
            it.isEnabled = true
            it.setImageResource(R.drawable.fslp_scale_big)
        }
        listOf(
            viewBinding.compassScaleSmaller,
            viewBinding.compassBottomScaleSmaller,
        ).forEach {
            it.isEnabled = true
            it.setImageResource(R.drawable.fslp_scale_small)
        }
        listOf(
            viewBinding.compassLock,
            viewBinding.compassBottomLock,
        ).forEach {
            it.isEnabled = true
            it.setImageResource(if (viewModel.visible.not()) R.drawable.fslp_lock_btn else R.drawable.fslp_unlock_btn)
        }
    }


    /**
     * Turns on auto rotation and restores the dial's default state. Zoom and lock are disabled on
     * both toolbars and show their disabled icons, and the lock icon still reflects the current
     * lock flag.
     */
    private fun showAutoMode() {
        viewBinding.compassMode.setImageResource(R.drawable.fslp_compass_auto)
        viewBinding.compassBottomMode.setText("自动罗盘")
        viewBinding.compassView.setIsNeedHandleRotateEvent(true)
        viewBinding.compassView.restore()
        viewBinding.compassInfoView.setNeedHandleRotateEvent(true)

        listOf(
            viewBinding.compassScaleBigger,
            viewBinding.compassBottomScaleBigger,
        ).forEach {
            it.isEnabled = false
            it.setImageResource(R.drawable.fslp_scale_big_enable)
        }
        listOf(
            viewBinding.compassScaleSmaller,
            viewBinding.compassBottomScaleSmaller,
        ).forEach {
            it.isEnabled = false
            it.setImageResource(R.drawable.fslp_scale_small_enable)
        }
        listOf(
            viewBinding.compassLock,
            viewBinding.compassBottomLock,
        ).forEach {
            it.isEnabled = false
            it.setImageResource(if (viewModel.visible.not()) R.drawable.fslp_lock_btn_enable else R.drawable.fslp_unlock_btn_enable)
        }
    }

    /**
     * Each zoom-in click passes a factor of 1.1 to compassView.scale; zoomOut passes 0.9.
     */
    private fun zoomIn(scale: Float = 1.1f) {
        viewBinding.compassView.scale(scale)
    }

    private fun zoomOut(scale: Float = 0.9f) {
        viewBinding.compassView.scale(scale)
    }

    /**
     * Called by the manual-rotate listener set in initCompassView, so the info view follows a dial
     * rotated by hand.
     */
    private fun updateDegree(degree: Float) {
        viewBinding.compassInfoView.setDegree(degree)
    }

    private fun loadCompassList() {
        // The adapter is created before the request, so the callback has a target to fill.
        setupAdapter()
        ImageLoader.getInstance().requestCompassList(
            type = "0"
        ) {
            // A response that arrives after the fragment has been detached is dropped.
            if (isDetached || isAdded.not()) {
                return@requestCompassList
            }
            adapter?.swapDataWithDiff(it)
            // Refreshes with a null argument, so the purchase lookup decides whether the list or
            // the unlock panel is shown.
            refreshDorrorelMode()
        }
    }

    private fun setupAdapter() {
        // Registers the compass item binder and attaches a horizontal linear decoration with
        // dp-converted spacing.
        adapter = RAdapter()
        adapter?.let {
            it.register(CompassBean::class.java, SmartCompassListViewBinder(_mActivity))
            viewBinding.compassLockRv.adapter = it
            viewBinding.compassLockRv.addItemDecoration(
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


    /**
     * Asks the home service for a new launcher on each call and returns null when no home service
     * is available.
     */
    override fun getPermissionLauncher(): RequestPermissionLauncher? {
        return ServiceLocator.getInstance().getHomeService()?.createPermissionLauncher(_mActivity)
    }
}
