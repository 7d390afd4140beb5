package com.wz.platform.compass.modules.smart.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.wz.platform.base.util.ActivityUtils
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.common.view.CompassView
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.common.fragment.AbsOeientationPositionFragmentWithoutPayable
import com.wz.platform.compass.databinding.ActivitySmartCompassBinding
import com.wz.platform.compass.modules.smart.ui.viewbinder.SmartCompassListViewBinder
import com.wz.platform.compass.modules.smart.viewmodel.SmartCompassViewModel
import com.wz.platform.compass.ui.activity.CompassIndexActivity
import com.wz.platform.compass.util.CompassIntentHelper
import com.wz.platform.pay.user.SettlementManager
import toast.ToastUtils
import app.route.RouteToast
import config.api.JumpRoutes
import locator.ServiceLocator
import app.image.ImageCache
import app.image.ImageLoader
import app.status.PaidStatusManager
import app.resources.dp
import app.resources.getString3 as string
import app.crypto2.AppConfig
import common.CompassSettings
import common.shareScreenshot
import oms.mmc.actresult.core.findResultApi
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdClickTracker
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.CommonBlockViewBinder
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import tools.CompassToolsViewBinder

class SmartCompassFragment : AbsOeientationPositionFragmentWithoutPayable<ActivitySmartCompassBinding>(),
    View.OnClickListener, CompassView.OnFullScreenListener {

    override val permissionLauncher : RequestPermissionLauncher?
                get() {
                    if (_mActivity is CompassIndexActivity) {
                        return (_mActivity as CompassIndexActivity).requestPermissionLauncher
                    }
                    return null
                }

    private var listAdapter: RAdapter?=null
    private val viewModel: SmartCompassViewModel by viewModels()

    /**
     * Manual mode lets the user rotate the dial, so the view and the info panel stop following
     * rotation events and zoom is enabled.
     */
    private fun setManualMode() {
        binding.modeButton.setImageResource(R.drawable.fslp_compass_manual)
        binding.fullScreenModeButton.setImageResource(R.drawable.fslp_compass_manual)
        binding.compassView.setIsNeedHandleRotateEvent(false)
        binding.compassInfoPanel.setNeedHandleRotateEvent(false)
        for (v in listOf(binding.zoomInButton, binding.zoomOutButton)) {
            v.isEnabled = true
        }
        // viewModel.visible is the lock flag (lockCompassUi sets it to true), so only the button
        // that can change the current lock state is enabled.
        if(viewModel.visible) {
            binding.unlockButton.isEnabled = true
        } else {
            binding.lockButton.isEnabled = true
        }
    }

    /**
     * Auto mode follows rotation events, so lock, unlock and zoom are all disabled. The
     * full-screen lock button stays clickable but shows a toast in this mode.
     */
    private fun setAutoMode() {
        binding.modeButton.setImageResource(R.drawable.fslp_compass_auto)
        binding.fullScreenModeButton.setImageResource(R.drawable.fslp_compass_auto)
        binding.compassView.setIsNeedHandleRotateEvent(true)
        binding.compassInfoPanel.setNeedHandleRotateEvent(true)
        for (v in listOf(binding.lockButton, binding.unlockButton, binding.zoomInButton, binding.zoomOutButton)) {
            v.isEnabled = false
        }
    }

    // 锁定罗盘
    private fun lockCompassUi() {
        // Setting this flag makes onOrientationChanged and onPositionChanged return early, which
        // freezes the dial.
        viewModel.visible = true
        binding.lockButton.isEnabled = false
        binding.unlockButton.isEnabled = true
        binding.fullScreenLockButton.setImageResource(R.drawable.fslp_unlock_btn)
        binding.compassInfoPanel.setLock(true)
    }

    // 取消锁定
    private fun unlockCompassUi() {
        viewModel.visible = false
        binding.lockButton.isEnabled = true
        binding.unlockButton.isEnabled = false
        binding.fullScreenLockButton.setImageResource(R.drawable.fslp_lock_btn)
        binding.compassInfoPanel.setLock(false)
    }

    /**
     * The list is filled asynchronously. The compass is refreshed after every result, even when
     * the swap is skipped.
     */
    private fun loadCompassList() {
        initRecyclerView()
        ImageLoader.getInstance().requestList(data = "0") { result ->
            if (!binding.compassListView.isComputingLayout) {
                listAdapter?.swapDataWithDiff(result)
            }
            refreshCompass()
        }
    }

    private fun initRecyclerView() {
         // Each call creates a new adapter and adds one more item decoration to the list.
         listAdapter = RAdapter().apply {
            register(CompassBean::class.java, SmartCompassListViewBinder(_mActivity))
            binding.compassListView.adapter = this
             binding.compassListView.addItemDecoration(
                 ItemDecoration(
                     10.dp(), 0, 10.dp(), 0,
                     "linear_horizontal_type", 5.dp()
                 )
             )
        }
    }

    /**
     * Re-runs whenever the purchase record for "wanzong_dorrorel" changes. The reported status
     * decides the skin, and updateUi then re-applies the ad/paid layout. Nothing is observed while
     * the fragment has no activity.
     */
    private fun checkPurchase() {
        this.activity?.let { hostActivity ->
            SettlementManager.getInstance().observeRecord(
            "wanzong_dorrorel",
            hostActivity
            ) { status ->
                refreshCompass(status)
                updateUi()
            }
        }
    }

    private fun bindListeners() {
        // Move handling stays off until full-screen mode turns it on in setFullScreenMode.
        binding.compassView.setIsNeedHandleMoveEvent(false)
        binding.compassView.setOnFullScreenListener(this@SmartCompassFragment)
        binding.compassView.setOnClickListener(this)

        binding.zoomInButton.setOnClickListener(this)
        binding.zoomOutButton.setOnClickListener(this)
        binding.fullScreenButton.setOnClickListener(this)
        binding.lockButton.setOnClickListener(this)
        binding.lineButton.setOnClickListener(this)
        binding.myCompassButton.setOnClickListener(this)
        binding.modeButton.setOnClickListener(this)
        binding.screenshotButton.setOnClickListener(this)
        binding.tipsEntry.setOnClickListener(this)
        binding.fullScreenZoomInButton.setOnClickListener(this)
        binding.fullScreenZoomOutButton.setOnClickListener(this)
        binding.fullScreenLockButton.setOnClickListener(this)
        binding.fullScreenLineButton.setOnClickListener(this)
        binding.fullScreenScreenshotButton.setOnClickListener(this)
        binding.fullScreenMyCompassButton.setOnClickListener(this)
        binding.tipButton.setOnClickListener(this)
        binding.fullScreenModeButton.setOnClickListener(this)
        binding.exitFullScreenButton.setOnClickListener(this)
        binding.unlockButton.setOnClickListener(this)
        // The compass starts unlocked, so there is nothing to unlock yet.
        binding.unlockButton.isEnabled = false

        // 校准
        binding.titleBar.setRightText(
            string(R.string.compass_make_correct_title)) {
            // Users who see ads get the tools calibration page, and everyone else gets the full
            // calibration page.
            if(PaidStatusManager.getInstance().shouldShowAds()) {
                CompassIntentHelper.openToolsCorrectPage(_mActivity)
            } else {
                CompassIntentHelper.openCorrectPage(_mActivity)
            }
        }
    }

    // 放大罗盘
    private fun scaleBigger(value: Float = 1.1f) {
        binding.compassView.zoom(value)
    }

    // 缩小罗盘
    private fun scaleSmaller(value: Float = 0.9f) {
        binding.compassView.zoom(value)
    }

    private fun setDegree(degree: Float) {
        binding.compassInfoPanel.setDegree(degree)
    }

    private val adAdapter = RAdapter()


    fun initAdBanner() {
        val bcPageConfig = BCPageConfig().apply {
            adListener = AdClickTracker.createClickListener(_mActivity)
        }
        BCPageCommonHelper.registerViewBinders(
            _mActivity, adAdapter,
            bcPageConfig, { mActivity, binders ->
                binders.add(
                    CompassToolsViewBinder(mActivity, bcPageConfig)
                )
            }, {
                // Only the "compass_index_tools" flag gets the tools binder. Every other flag,
                // including unknown ones, falls back to the common block binder.
                if (it.flag == "compass_index_tools") {
                    CompassToolsViewBinder::class
                } else {
                    CommonBlockViewBinder::class
                }
            })
        binding.adRecyclerView.adapter = adAdapter
    }

    private fun initCompassSize() {
        // The height depends on the ad space that calcAdHeight computes for this context.
        binding.compassView.layoutParams?.height = viewModel.calcAdHeight(context)
        val lpView = binding.compassContainer
        // Posted so that it runs after layout, when the container's width, height and top are
        // known.
        lpView.post {
            // This offset centres a square the width of the container inside it. For example,
            // height 1200, width 1000 and top 100 give y = 600 - 500 + 100 = 200.
            val y = (lpView.height / 2f) - (lpView.width / 2f) + lpView.top
            binding.compassView.initPosition(lpView.width, y)
            binding.compassView.setManualRotateListener { angle ->
                setDegree(angle)
            }
        }
        binding.compassInfoPanel.setShowDialog(false)
        binding.compassInfoPanel.attach(_mActivity, orientationManager)
    }

    override fun onCompassClick() {
    }

    override fun onCompassDoubleClick() {
    }

    override fun onCompassLongClick() {
    }

    override fun setFullScreenMode(loading: Boolean) {
        // viewModel.loading is the full-screen flag. A repeated request for the current state is
        // ignored, so panels and touch handling are not re-applied.
        if (viewModel.loading == loading) return
        // The scroll view must not steal touches while the dial is full screen or following
        // rotation. Otherwise drags would scroll the page instead of moving the dial.
        binding.scrollView.setDisallowInterceptTouch(loading || binding.compassView.getIsNeedHandleRotateEvent() == true)
        viewModel.loading = loading
        binding.compassView.setIsNeedHandleMoveEvent(loading)
        if (loading) {
            binding.normalPanel.visibility = View.GONE
            binding.fullScreenPanel.visibility = View.VISIBLE
        } else {
            binding.normalPanel.visibility = View.VISIBLE
            binding.fullScreenPanel.visibility = View.GONE
        }
    }

    override fun createBinding(): ActivitySmartCompassBinding =
            ActivitySmartCompassBinding.inflate(layoutInflater)

    /**
     * updateUi runs first so the title and panels match the paid state before the compass is sized
     * and the listeners are bound.
     */
    override fun initViews() {
        updateUi()
        initCompassSize()
        bindListeners()
        initAdBanner()
    }

    fun updateUi() {
        val title: String
        // In the ad-showing state the ad list and paid controls are hidden. The tips entry is made
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            title = string(R.string.compass_index_title_tools)
            binding.adRecyclerView.visibility = View.GONE
            binding.myCompassButton.visibility = View.GONE
            binding.paidLayout.visibility = View.GONE
            binding.tipsEntry.visibility = View.INVISIBLE
            binding.compassInfoPanel.showBasicInfo()
        } else {
            title = string(R.string.compass_index_title_paid)
            binding.adRecyclerView.visibility = View.VISIBLE
            binding.myCompassButton.visibility = View.VISIBLE
            binding.paidLayout.visibility = View.VISIBLE
            binding.tipsEntry.visibility = View.VISIBLE
            binding.compassInfoPanel.showFullInfo()
        }
        binding.titleBar.setTitle(title)
    }

    /**
     * The line setting is re-read every time the fragment becomes visible, so a change made on
     * another screen takes effect here.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        val showLine = CompassSettings.getInstance()
            .isShowLineEnabled()
        binding.compassView.setShowLine(showLine)
    }

    override fun onResume() {
        super.onResume()
        // Uses the same centring offset as initCompassSize, recomputed only when the view asks for
        // it.
        if (binding.compassView.needRelayout()) {
            val lpView = binding.compassContainer
            lpView.post {
                val y = (lpView.height / 2f) - (lpView.width / 2f) + lpView.top
                binding.compassView.initPosition(lpView.width, y)
            }
        }
        refreshCompass()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.compassView.release()
    }

    override fun onOrientationChanged(x: Float, y: Float, z: Float) {
        // A locked dial ignores sensor updates. In auto mode the view handles rotation itself, so
        // x is stored only in unlocked manual mode.
        if (viewModel.visible || binding.compassView.getIsNeedHandleRotateEvent() == true) return
        viewModel.scale = x
    }

    override fun onPositionChanged(cacheDegree: Float, location: DoubleArray) {
        if (viewModel.visible) return
        binding.compassView.updateDegree(cacheDegree, location)
    }

    /**
     * A null argument means the unlock state is read from SettlementManager. A purchase callback
     * passes its status in directly.
     */
    fun refreshCompass(expanded: Boolean? = null) {
        viewModel.expanded =
                expanded ?: SettlementManager.getInstance().canUnlock("wanzong_dorrorel")
        val url = AppConfig.getInstance()
            .imageUrl
        // An unlocked user gets the remote skin when a URL is configured and the default drawable
        // otherwise. The compass list is shown only while the compass is not unlocked.
        if (viewModel.expanded) {
            if (url.isNotEmpty()) {
                ImageCache.getInstance().showImage(activity, url) { bitmap ->
                    binding.compassView.setCompassBitmap(
                        bitmap, R.drawable.fslp_high_dorrorel_four,
                        false
                    )
                }
            } else {
                binding.compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
            }
            binding.compassListView.visibility = View.GONE
        } else {
            binding.compassListView.visibility = View.VISIBLE
            binding.compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
        }
        // The background follows the same unlock state, so it must run after viewModel.expanded is
        // updated.
        setBackground(viewModel.expanded)
    }

    /**
     * The purchase observer is registered before the first refresh, so later purchases also update
     * the skin and UI.
     */
    override fun loadData() {
        super.loadData()
        checkPurchase()
        loadCompassList()
        refreshCompass()

        viewModel.loadAds { list ->
            adAdapter.swapDataWithDiff(list)
        }
        ServiceLocator.getInstance().getHomeService()?.apply {
            openScheme("everyday_fslp")
            openScheme("first_fslp")
        }

    }

    override val isPayable: Boolean
        get() = false


    /**
     * The background image is loaded when unlocked or when the URL is the default image. Otherwise
     * the background is cleared and the title bar becomes transparent.
     */
    private fun setBackground(expanded: Boolean) {
        val imageLoader = ImageCache.getInstance()
        val url = imageLoader.getImageUrl()
        if (expanded || imageLoader.isDefaultImage(url)) {
            // The load runs only when ActivityUtils reports the activity as not destroyed.
            if (!ActivityUtils.isActivityInvalid(activity)) {
                imageLoader.loadImage(activity!!, url) { bitmap ->
                    binding.backgroundImage.setImageBitmap(bitmap)
                    binding.titleBar.setBackgroundColor(Color.WHITE)
                }
            }
        } else {
            binding.backgroundImage.setImageBitmap(null)
            binding.titleBar.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.zoomInButton, binding.fullScreenZoomInButton -> scaleBigger()
            binding.zoomOutButton, binding.fullScreenZoomOutButton -> scaleSmaller()
            binding.fullScreenButton -> {
                // The same button toggles both ways, based on the current full-screen flag.
                if (!viewModel.loading) {
                    binding.compassView.enterFullScreen()
                    setFullScreenMode(true)
                } else {
                    binding.compassView.exitFullScreen()
                    setFullScreenMode(false)
                }
            }

            binding.fullScreenLockButton -> {
                // A dial that follows rotation cannot be locked, so the user is told why and the
                // click ends here.
                if (binding.compassView.getIsNeedHandleRotateEvent() == true) {
                    ToastUtils.show(this.context, "当前无法锁定罗盘")
                    return
                }
                if (viewModel.visible) {
                    unlockCompassUi()
                } else {
                    lockCompassUi()
                }
            }

            binding.lockButton -> {
                lockCompassUi()
            }

            binding.unlockButton -> {
                unlockCompassUi()
            }

            binding.lineButton, binding.fullScreenLineButton -> {
                // The new value is saved before it is applied, so it outlasts this screen.
                val newValue = !binding.compassView.getShowLine()
                CompassSettings.getInstance()
                    .setShowLineEnabled(newValue)
                binding.compassView.setShowLine(newValue)
            }

            binding.screenshotButton, binding.fullScreenScreenshotButton -> {
                // The launcher is null when the host is not CompassIndexActivity.
                _mActivity.shareScreenshot(
                    permissionLauncher, "smart_compass_screenshot"
                )
            }

            binding.myCompassButton, binding.fullScreenMyCompassButton -> {
                val hostActivity = activity
                val postcard = ARouter.getInstance()
                    .build("/compass/my_compasses")
                    .with(Bundle())
                if (hostActivity != null) {
                    val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
                    // A missing pretreatment service allows the navigation, and a service
                    // returning false cancels it silently.
                    if (pretreatmentService == null || pretreatmentService.onPretreatment(hostActivity, postcard)) {
                        postcard.setContext(hostActivity)
                        try {
                            // Completion resolves the route's destination and type. An unknown
                            // path shows a toast, notifies any degrade service and stops.
                            LogisticsCenter.completion(postcard)
                        } catch (e: NoRouteFoundException) {
                            RouteToast.showRouteLost(hostActivity, postcard.path, postcard.group)
                            ARouter.getInstance().navigation(DegradeService::class.java)
                                ?.onLost(hostActivity, postcard)
                            return
                        }
                        val interceptorService = ARouter.getInstance().navigation(InterceptorService::class.java)
                        // Green-channel routes, or cases without an interceptor service, skip
                        // interception and are dispatched directly below.
                        if (!postcard.isGreenChannel && interceptorService != null) {
                            val navigationCallback: NavigationCallback? = null
                            interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                                override fun onContinue(continued: Postcard?) {
                                    if (continued == null) return
                                    when (continued.type) {
                                        RouteType.ACTIVITY -> {
                                            val intent = Intent(hostActivity, continued.destination)
                                            continued.extras?.let { intent.putExtras(it) }
                                            // Zero means no flags, and a null action is left out,
                                            // so the intent keeps its defaults.
                                            if (continued.flags != 0) {
                                                intent.flags = continued.flags
                                            }
                                            if (continued.action != null) {
                                                intent.action = continued.action
                                            }
                                            // The launch is posted to the UI thread, so it runs on
                                            // the main thread whichever thread delivers
                                            // onContinue.
                                            hostActivity.runOnUiThread {
                                                // A custom transition is applied only when both
                                                // animations are set, with -1 meaning unset.
                                                if (continued.enterAnim != -1 && continued.exitAnim != -1) {
                                                    hostActivity.overridePendingTransition(
                                                        continued.enterAnim,
                                                        continued.exitAnim
                                                    )
                                                }
                                                hostActivity.findResultApi()?.launch(intent) { }
                                            }
                                            navigationCallback?.onArrival(continued)
                                        }

                                        RouteType.PROVIDER -> {
                                            continued.provider
                                        }

                                        RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                            val destination = continued.destination
                                            try {
                                                val instance = destination.getConstructor().newInstance()
                                                if (instance is Fragment) {
                                                    instance.arguments = continued.extras
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        else -> {}
                                    }
                                }

                                override fun onInterrupt(exception: Throwable?) {
                                    navigationCallback?.onInterrupt(postcard)
                                }
                            })
                        } else {
                            when (postcard.type) {
                                RouteType.ACTIVITY -> {
                                    val intent = Intent(hostActivity, postcard.destination)
                                    postcard.extras?.let { intent.putExtras(it) }
                                    if (postcard.flags != 0) {
                                        intent.flags = postcard.flags
                                    }
                                    if (postcard.action != null) {
                                        intent.action = postcard.action
                                    }
                                    hostActivity.runOnUiThread {
                                        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                                            hostActivity.overridePendingTransition(
                                                postcard.enterAnim,
                                                postcard.exitAnim
                                            )
                                        }
                                        hostActivity.findResultApi()?.launch(intent) { }
                                    }
                                }

                                RouteType.PROVIDER -> {
                                    postcard.provider
                                }

                                RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                    val destination = postcard.destination
                                    try {
                                        val instance = destination.getConstructor().newInstance()
                                        if (instance is Fragment) {
                                            instance.arguments = postcard.extras
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }

            binding.modeButton, binding.fullScreenModeButton -> {
                // Only an explicit false switches to auto mode. True or null switches to manual
                // mode.
                if (binding.compassView.getIsNeedHandleRotateEvent() == false) {
                    setAutoMode()
                    // In auto mode touches are always kept from the scroll view. In manual mode
                    // they are kept only while full screen.
                    binding.scrollView.setDisallowInterceptTouch(true)
                } else {
                    setManualMode()
                    binding.scrollView.setDisallowInterceptTouch(viewModel.loading)
                }
            }

            binding.tipsEntry -> {
                val service = ServiceLocator.getInstance().getHomeService()
                service?.openWebPage(
                    _mActivity, JumpRoutes.compassTipsUrl(),"")
            }

            binding.tipButton -> {
                MiniProgramLauncher.openSmartCompassTip(_mActivity)
            }

            binding.exitFullScreenButton -> {
                binding.compassView.exitFullScreen()
                setFullScreenMode(false)
            }
        }
    }

}
