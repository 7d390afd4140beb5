/*
 * Drives a compass screen: it sizes the dial to the space around the ads, feeds orientation and
 * position updates into the dial and its info panel, and sends every button click through one
 * onClick dispatcher. Shared state lives in the view model: visible marks the dial as locked,
 * loading marks full-screen mode, and expanded decides which dial skin, list and background are
 * shown. Purchase updates, compass list results and onResume all end in refreshCompass, which then
 * calls setBackground. The lock, zoom and mode controls depend on one another, so each enable or
 * disable step reads the current mode and lock flags before changing a button.
 */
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
import app.resources.getResString as string
import app.crypto2.AppConfig
import tools.CompassSettings
import app.crypto2.ScreenshotHelper
import oms.mmc.actresult.core.findResultApi
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdClickTracker
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder0
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import tools.CompassToolsViewBinder

/**
 * Open so that subclasses can override refreshCompass. It listens for its own button clicks and
 * for full-screen changes reported by the compass view.
 */
open class SmartCompassFragment : AbsOeientationPositionFragmentWithoutPayable<ActivitySmartCompassBinding>(),
    View.OnClickListener, CompassView.OnFullScreenListener {

    /**
     * Hands out the host's permission launcher only when the host is a CompassIndexActivity; under
     * any other host it returns null, and that null reaches the screenshot helper.
     */
    override fun getPermissionLauncher(): RequestPermissionLauncher? {
                    if (_mActivity is CompassIndexActivity) {
                        return (_mActivity as CompassIndexActivity).requestPermissionLauncher
                    }
                    return null
                }

    /**
     * Stays null until initRecyclerView runs, so a list result that arrives earlier hits the safe
     * call and changes nothing.
     */
    private var listAdapter: RAdapter?=null
    private val viewModel: SmartCompassViewModel by viewModels()

    /**
     * Manual mode stops the dial and panel from following device rotation and turns zoom back on.
     * Only the lock control that fits the current state is enabled: unlock when visible (locked)
     * is true, lock otherwise.
     */
    private fun setManualMode() {
        viewBinding.modeButton.setImageResource(R.drawable.fslp_compass_manual)
        viewBinding.fullScreenModeButton.setImageResource(R.drawable.fslp_compass_manual)
        viewBinding.compassView.setIsNeedHandleRotateEvent(false)
        viewBinding.compassInfoPanel.setNeedHandleRotateEvent(false)
        for (v in listOf(viewBinding.zoomInButton, viewBinding.zoomOutButton)) {
            v.isEnabled = true
        }
        if(viewModel.visible) {
            viewBinding.unlockButton.isEnabled = true
        } else {
            viewBinding.lockButton.isEnabled = true
        }
    }

    /**
     * Auto mode disables lock, unlock and both zoom buttons. The full-screen lock button stays
     * enabled but refuses to act in this mode (see onClick).
     */
    private fun setAutoMode() {
        viewBinding.modeButton.setImageResource(R.drawable.fslp_compass_auto)
        viewBinding.fullScreenModeButton.setImageResource(R.drawable.fslp_compass_auto)
        viewBinding.compassView.setIsNeedHandleRotateEvent(true)
        viewBinding.compassInfoPanel.setNeedHandleRotateEvent(true)
        for (v in listOf(viewBinding.lockButton, viewBinding.unlockButton, viewBinding.zoomInButton, viewBinding.zoomOutButton)) {
            v.isEnabled = false
        }
    }

    // 锁定罗盘
    private fun lockCompassUi() {
        // visible is the lock flag read by onOrientationChanged, onPositionChanged, setManualMode
        // and the full-screen lock toggle.
        viewModel.visible = true
        viewBinding.lockButton.isEnabled = false
        viewBinding.unlockButton.isEnabled = true
        // The full-screen button shows the unlock icon while locked, so its icon always names the
        // action the next tap performs.
        viewBinding.fullScreenLockButton.setImageResource(R.drawable.fslp_unlock_btn)
        viewBinding.compassInfoPanel.setLock(true)
    }

    // 取消锁定
    private fun unlockCompassUi() {
        viewModel.visible = false
        viewBinding.lockButton.isEnabled = true
        viewBinding.unlockButton.isEnabled = false
        viewBinding.fullScreenLockButton.setImageResource(R.drawable.fslp_lock_btn)
        viewBinding.compassInfoPanel.setLock(false)
    }

    /**
     * initRecyclerView must run before the request so that the callback has an adapter to fill.
     * The type "0" is passed as it stands.
     */
    private fun loadCompassList() {
        initRecyclerView()
        ImageLoader.getInstance().requestCompassList(type = "0") { result ->
            if (!viewBinding.compassListView.isComputingLayout) {
                listAdapter?.swapDataWithDiff(result)
            }
            refreshCompass()
        }
    }

    private fun initRecyclerView() {
         // Builds a new adapter that renders each CompassBean through SmartCompassListViewBinder,
         // attaches it and adds the horizontal spacing decoration with the values passed below.
         listAdapter = RAdapter().apply {
            register(CompassBean::class.java, SmartCompassListViewBinder(_mActivity))
            viewBinding.compassListView.adapter = this
             viewBinding.compassListView.addItemDecoration(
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
        // Does nothing when the fragment has no host activity. The status from the observer is
        // passed as refreshCompass's expanded argument, so it takes the place of the canUnlock
        // query there.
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
        // Move handling stays off until full screen is entered; onFullScreenChanged turns it on
        // and off again.
        viewBinding.compassView.setIsNeedHandleMoveEvent(false)
        viewBinding.compassView.setOnFullScreenListener(this@SmartCompassFragment)
        viewBinding.compassView.setOnClickListener(this)

        viewBinding.zoomInButton.setOnClickListener(this)
        viewBinding.zoomOutButton.setOnClickListener(this)
        viewBinding.fullScreenButton.setOnClickListener(this)
        viewBinding.lockButton.setOnClickListener(this)
        viewBinding.lineButton.setOnClickListener(this)
        viewBinding.myCompassButton.setOnClickListener(this)
        viewBinding.modeButton.setOnClickListener(this)
        viewBinding.screenshotButton.setOnClickListener(this)
        viewBinding.tipsEntry.setOnClickListener(this)
        viewBinding.fullScreenZoomInButton.setOnClickListener(this)
        viewBinding.fullScreenZoomOutButton.setOnClickListener(this)
        viewBinding.fullScreenLockButton.setOnClickListener(this)
        viewBinding.fullScreenLineButton.setOnClickListener(this)
        viewBinding.fullScreenScreenshotButton.setOnClickListener(this)
        viewBinding.fullScreenMyCompassButton.setOnClickListener(this)
        viewBinding.tipButton.setOnClickListener(this)
        viewBinding.fullScreenModeButton.setOnClickListener(this)
        viewBinding.exitFullScreenButton.setOnClickListener(this)
        viewBinding.unlockButton.setOnClickListener(this)
        // The dial starts unlocked, so only the lock action is available at first.
        viewBinding.unlockButton.isEnabled = false

        // 校准
        viewBinding.titleBar.addRightText(
            string(R.string.compass_make_correct_title)) {
            // While ads are shown, calibration opens the calibration page directly; otherwise it
            // opens the calibration intro.
            if(PaidStatusManager.getInstance().shouldShowAds()) {
                CompassIntentHelper.openMakeCorrect(_mActivity)
            } else {
                CompassIntentHelper.openMakeCorrectIntro(_mActivity)
            }
        }
    }

    // 放大罗盘
    private fun scaleBigger(value: Float = 1.1f) {
        // Both zoom buttons, normal and full-screen, use this default factor of 1.1.
        viewBinding.compassView.scale(value)
    }

    // 缩小罗盘
    private fun scaleSmaller(value: Float = 0.9f) {
        // The default factor here is 0.9, again shared by both zoom-out buttons.
        viewBinding.compassView.scale(value)
    }

    private fun setDegree(degree: Float) {
        viewBinding.compassInfoPanel.setDegree(degree)
    }

    /**
     * Created with the fragment so that initAdBanner can attach it and initData's loadAds callback
     * can fill it, whichever of the two runs first.
     */
    private val adAdapter = RAdapter()


    /**
     * The same bcPageConfig, with its click tracker, goes to the common binders and to the tools
     * binder, so ad clicks and tool clicks use one listener.
     */
    fun initAdBanner() {
        val bcPageConfig = BCPageConfig().apply {
            adListener = AdClickTracker.createClickListener(_mActivity)
        }
        BCPageCommonHelper.registerBCPageCommonViewBinder(
            _mActivity, adAdapter,
            bcPageConfig, { mActivity, binders ->
                binders.add(
                    CompassToolsViewBinder(mActivity, bcPageConfig)
                )
            }, {
                // Items flagged "compass_index_tools" are drawn by CompassToolsViewBinder; every
                // other item falls back to AdBlockViewBinder0.
                if (it.flag == "compass_index_tools") {
                    CompassToolsViewBinder::class
                } else {
                    AdBlockViewBinder0::class
                }
            })
        viewBinding.adRecyclerView.adapter = adAdapter
    }

    private fun initCompassSize() {
        // The dial height comes from the view model's ad-height calculation. If the view has no
        // layout params yet, the safe call skips this step.
        viewBinding.compassView.layoutParams?.height = viewModel.calcAdHeight(requireContext())
        val lpView = viewBinding.compassContainer
        // post waits until the container has been laid out, because before that its width and
        // height are 0.
        lpView.post {
            // y is the top offset of a square as wide as the container and centred in it
            // vertically. For example, height 1000, width 600 and top 100 give 500 − 300 + 100 =
            // 300.
            val y = (lpView.height / 2f) - (lpView.width / 2f) + lpView.top
            viewBinding.compassView.updateLayout(lpView.width, y)
            // A hand-rotated dial reports its angle here, and the info panel shows that angle as
            // the degree.
            viewBinding.compassView.setManualRotateListener { angle ->
                setDegree(angle)
            }
        }
        viewBinding.compassInfoPanel.setShowDialog(false)
        // The panel is attached to the base class's orientationManager so that it receives sensor
        // readings itself.
        viewBinding.compassInfoPanel.attach(_mActivity, orientationManager)
    }

    /**
     * Tap, double tap and long press on the dial are accepted and ignored.
     */
    override fun onCompassClick() {
    }

    override fun onCompassDoubleClick() {
    }

    override fun onCompassLongClick() {
    }

    /**
     * loading is the full-screen flag. The early return makes repeated calls with the same value
     * no-ops, since both the view's listener and onClick call this.
     */
    override fun onFullScreenChanged(loading: Boolean) {
        if (viewModel.loading == loading) return
        // The scroll view stops taking touches while in full screen or auto mode, so drags reach
        // the dial. In manual non-full-screen mode scrolling works again.
        viewBinding.scrollView.setDisallowInterceptTouch(loading || viewBinding.compassView.getIsNeedHandleRotateEvent() == true)
        viewModel.loading = loading
        viewBinding.compassView.setIsNeedHandleMoveEvent(loading)
        if (loading) {
            viewBinding.normalPanel.visibility = View.GONE
            viewBinding.fullScreenPanel.visibility = View.VISIBLE
        } else {
            viewBinding.normalPanel.visibility = View.VISIBLE
            viewBinding.fullScreenPanel.visibility = View.GONE
        }
    }

    /**
     * Inflates the layout from the fragment's own inflater; the base class uses this binding as
     * viewBinding.
     */
    override fun createBinding(): ActivitySmartCompassBinding =
            ActivitySmartCompassBinding.inflate(layoutInflater)

    /**
     * Applies the paid or ad layout first, then sizes the dial, wires the controls and prepares
     * the ad list.
     */
    override fun initViews() {
        updateUi()
        initCompassSize()
        bindListeners()
        initAdBanner()
    }

    /**
     * Both branches set the same views, so calling this again after a purchase change fully
     * switches the layout. tipsEntry uses INVISIBLE rather than GONE and keeps its space while ads
     * are shown.
     */
    fun updateUi() {
        val title: String
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            title = string(R.string.compass_index_title_tools)
            viewBinding.adRecyclerView.visibility = View.GONE
            viewBinding.myCompassButton.visibility = View.GONE
            viewBinding.paidLayout.visibility = View.GONE
            viewBinding.tipsEntry.visibility = View.INVISIBLE
            viewBinding.compassInfoPanel.showBasicInfo()
        } else {
            title = string(R.string.compass_index_title_paid)
            viewBinding.adRecyclerView.visibility = View.VISIBLE
            viewBinding.myCompassButton.visibility = View.VISIBLE
            viewBinding.paidLayout.visibility = View.VISIBLE
            viewBinding.tipsEntry.visibility = View.VISIBLE
            viewBinding.compassInfoPanel.showFullInfo()
        }
        viewBinding.titleBar.setTitle(title)
    }

    /**
     * Reads the stored line setting again each time the fragment becomes visible, so a change made
     * on another screen shows up here.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        val showLine = CompassSettings.getInstance()
            .isShowLine()
        viewBinding.compassView.setShowLine(showLine)
    }

    override fun onResume() {
        super.onResume()
        // Only after the first measurement: the same centring as in initCompassSize is re-run in
        // case the container changed while the fragment was paused.
        if (viewBinding.compassView.isMeasured()) {
            val lpView = viewBinding.compassContainer
            lpView.post {
                val y = (lpView.height / 2f) - (lpView.width / 2f) + lpView.top
                viewBinding.compassView.updateLayout(lpView.width, y)
            }
        }
        // Called without an argument, so expanded comes from a fresh canUnlock query.
        refreshCompass()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.compassView.release()
    }

    override fun onOrientationChanged(azimuth: Float, horizontal: Float, vertical: Float) {
        // A locked dial ignores sensor updates. In auto mode the view handles rotation itself, so
        // azimuth is stored only in unlocked manual mode.
        if (viewModel.visible || viewBinding.compassView.getIsNeedHandleRotateEvent() == true) return
        // Stores the azimuth in the view model's scale field; nothing in this class feeds it back
        // to the dial.
        viewModel.scale = azimuth
    }

    /**
     * A locked dial keeps its last degree and location. Otherwise the cached degree and the
     * location array go straight to the view.
     */
    override fun onPositionChanged(cacheDegree: Float, location: DoubleArray) {
        if (viewModel.visible) return
        viewBinding.compassView.updateDegree(cacheDegree, location)
    }

    /**
     * A non-null argument wins; null falls back to
     * SettlementManager.canUnlock("wanzong_dorrorel"). The list is hidden when expanded and shown
     * when not, and setBackground always runs last with the same flag.
     */
    open fun refreshCompass(expanded: Boolean? = null) {
        viewModel.expanded =
                expanded ?: SettlementManager.getInstance().canUnlock("wanzong_dorrorel")
        val url = AppConfig.getInstance()
            .cachedImageUrl
        if (viewModel.expanded) {
            // An expanded dial with a cached URL loads that image and passes the local drawable
            // alongside it. With an empty URL, or when not expanded, the local drawable is shown.
            if (url.isNotEmpty()) {
                ImageCache.getInstance().showImage(activity, url) { bitmap ->
                    viewBinding.compassView.setCompassBitmap(
                        bitmap, R.drawable.fslp_high_dorrorel_four,
                        false
                    )
                }
            } else {
                viewBinding.compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
            }
            viewBinding.compassListView.visibility = View.GONE
        } else {
            viewBinding.compassListView.visibility = View.VISIBLE
            viewBinding.compassView.setImageResource(R.drawable.fslp_high_dorrorel_four)
        }
        setBackground(viewModel.expanded)
    }

    /**
     * Calls super first, then starts the purchase observation, the list request and an immediate
     * refresh so the dial has a skin before any callback arrives.
     */
    override fun initData() {
        super.initData()
        checkPurchase()
        loadCompassList()
        refreshCompass()

        viewModel.loadAds { list ->
            adAdapter.swapDataWithDiff(list)
        }
        // If the home service is available, it opens both schemes on every initData; if it is not,
        // both are skipped.
        ServiceLocator.getInstance().getHomeService()?.apply {
            openScheme("everyday_fslp")
            openScheme("first_fslp")
        }

    }

    /**
     * The screen opens without a payment check; paid content is gated by shouldShowAds and
     * canUnlock instead.
     */
    override fun isPayRequired(): Boolean = false


    /**
     * A background is loaded when the dial is expanded or when the URL is the default image. For
     * example, expanded false with a non-default URL takes the else branch: no background and a
     * transparent title bar.
     */
    private fun setBackground(expanded: Boolean) {
        val imageLoader = ImageCache.getInstance()
        val url = imageLoader.getImageUrl()
        if (expanded || imageLoader.isDefaultImage(url)) {
            // The !! is reached only after the activity has been checked as valid. An invalid
            // activity skips the load and leaves the current background in place.
            if (!ActivityUtils.isActivityInvalid(activity)) {
                imageLoader.loadImage(activity!!, url) { bitmap ->
                    viewBinding.backgroundImage.setImageBitmap(bitmap)
                    viewBinding.titleBar.setBackgroundColor(Color.WHITE)
                }
            }
        } else {
            viewBinding.backgroundImage.setImageBitmap(null)
            viewBinding.titleBar.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * when compares the clicked view with each binding view, and normal and full-screen twins
     * share one branch, so both panels act the same way.
     */
    override fun onClick(v: View) {
        when (v) {
            viewBinding.zoomInButton, viewBinding.fullScreenZoomInButton -> scaleBigger()
            viewBinding.zoomOutButton, viewBinding.fullScreenZoomOutButton -> scaleSmaller()
            // Toggles between entering and leaving full screen. After the view call,
            // onFullScreenChanged updates the panels, the touch handling and the loading flag.
            viewBinding.fullScreenButton -> {
                if (!viewModel.loading) {
                    viewBinding.compassView.showFullScreen()
                    onFullScreenChanged(true)
                } else {
                    viewBinding.compassView.restore()
                    onFullScreenChanged(false)
                }
            }

            viewBinding.fullScreenLockButton -> {
                // In auto mode locking is refused with a toast. Otherwise the button toggles based
                // on visible.
                if (viewBinding.compassView.getIsNeedHandleRotateEvent() == true) {
                    ToastUtils.show(this.context, "当前无法锁定罗盘")
                    return
                }
                if (viewModel.visible) {
                    unlockCompassUi()
                } else {
                    lockCompassUi()
                }
            }

            viewBinding.lockButton -> {
                lockCompassUi()
            }

            viewBinding.unlockButton -> {
                unlockCompassUi()
            }

            viewBinding.lineButton, viewBinding.fullScreenLineButton -> {
                // The new value comes from the view's current state, is saved to settings so
                // onSupportVisible restores it, and is then applied.
                val newValue = !viewBinding.compassView.getShowLine()
                CompassSettings.getInstance()
                    .setShowLine(newValue)
                viewBinding.compassView.setShowLine(newValue)
            }

            viewBinding.screenshotButton, viewBinding.fullScreenScreenshotButton -> {
                // Passes this fragment's permission launcher, which may be null, and a fixed name
                // to the screenshot helper.
                ScreenshotHelper.saveScreenshot(
                    _mActivity, getPermissionLauncher(), "smart_compass_screenshot"
                )
            }

            viewBinding.myCompassButton, viewBinding.fullScreenMyCompassButton -> {
                // Builds the route to the my-compasses page and walks through ARouter's steps
                // here, which needs a host activity: pretreatment, route completion, interceptors,
                // then dispatch by route type.
                val hostActivity = activity
                val postcard = ARouter.getInstance()
                    .build("/compass/my_compasses")
                    .with(Bundle())
                if (hostActivity != null) {
                    val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
                    // With no pretreatment service registered navigation continues; a registered
                    // one can stop it by returning false.
                    if (pretreatmentService == null || pretreatmentService.onPretreatment(hostActivity, postcard)) {
                        postcard.setContext(hostActivity)
                        try {
                            // completion resolves the path into a destination and type. An unknown
                            // path shows the lost-route toast, notifies any degrade service and
                            // ends the click.
                            LogisticsCenter.completion(postcard)
                        } catch (e: NoRouteFoundException) {
                            RouteToast.showLost(hostActivity, postcard.path, postcard.group)
                            ARouter.getInstance().navigation(DegradeService::class.java)
                                ?.onLost(hostActivity, postcard)
                            return
                        }
                        val interceptorService = ARouter.getInstance().navigation(InterceptorService::class.java)
                        // Interceptors run unless the postcard is marked as a green channel or no
                        // interceptor service exists; in those cases the else branch dispatches
                        // directly.
                        if (!postcard.isGreenChannel && interceptorService != null) {
                            val navigationCallback: NavigationCallback? = null
                            interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                                override fun onContinue(continued: Postcard?) {
                                    // A null postcard from an interceptor ends the navigation.
                                    if (continued == null) return
                                    when (continued.type) {
                                        RouteType.ACTIVITY -> {
                                            // The intent copies extras, sets flags only when
                                            // non-zero and sets the action only when present.
                                            val intent = Intent(hostActivity, continued.destination)
                                            continued.extras?.let { intent.putExtras(it) }
                                            if (continued.flags != 0) {
                                                intent.flags = continued.flags
                                            }
                                            if (continued.action != null) {
                                                intent.action = continued.action
                                            }
                                            // The interceptor callback may arrive off the main
                                            // thread, so the transition and the launch are posted
                                            // to the UI thread.
                                            hostActivity.runOnUiThread {
                                                // A transition is applied only when both the enter
                                                // and exit animation ids are set (not −1).
                                                if (continued.enterAnim != -1 && continued.exitAnim != -1) {
                                                    hostActivity.overridePendingTransition(
                                                        continued.enterAnim,
                                                        continued.exitAnim
                                                    )
                                                }
                                                // Launches through the activity's result API with an
                                                // empty result handler; if that API is not found,
                                                // nothing is launched.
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
                            // Same dispatch as in onContinue, but on the completed postcard
                            // without interceptors.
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

            viewBinding.modeButton, viewBinding.fullScreenModeButton -> {
                // Switches to auto mode when rotation handling is off. Any other value, including
                // null, switches to manual mode.
                if (viewBinding.compassView.getIsNeedHandleRotateEvent() == false) {
                    setAutoMode()
                    // Auto mode always keeps touches away from the scroll view; in manual mode
                    // they are kept away only while in full screen.
                    viewBinding.scrollView.setDisallowInterceptTouch(true)
                } else {
                    setManualMode()
                    viewBinding.scrollView.setDisallowInterceptTouch(viewModel.loading)
                }
            }

            viewBinding.tipsEntry -> {
                // Opens the compass tips page through the home service; if the service is missing,
                // the tap does nothing.
                val service = ServiceLocator.getInstance().getHomeService()
                service?.openWebPage(
                    _mActivity, JumpRoutes.compassTipsUrl(),"")
            }

            viewBinding.tipButton -> {
                // The tip button opens the compass tip through the mini program launcher instead
                // of the web page.
                MiniProgramLauncher.openSmartCompassTip(_mActivity)
            }

            viewBinding.exitFullScreenButton -> {
                // Does the same as the exit branch of the full-screen toggle: restores the view,
                // then updates the panels and flags.
                viewBinding.compassView.restore()
                onFullScreenChanged(false)
            }
        }
    }

}
