/*
 * Runs the home screen's startup and reacts to login changes for the host FragmentActivity.
 * initHome starts device registration, remote configuration, the login broadcast receiver, the
 * popup and community service, and background preloading. Login broadcasts go through
 * onLoginAction to onUserLoggedIn or onUserLoggedOut, which refresh or clear many shared
 * singletons and then update the HomeActivity tabs. The coupon flow depends on the initialized
 * flag and the canReceiveCoupon flag: the SDK login result leads to a status fetch, and after the
 * order sync on login a new-user coupon request may open the coupon page. The remaining helpers
 * set up the bottom navigation tabs and the floating drag view.
 */
package com.wz.platform.home.viewmodel

import response.HttpResponse
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.OkGo
import config.api.AlgorithmBaseApi
import almanac.AlmanacCalculator
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import endpoint.ApiEndpoints
import app.region2.ContactArchiveManager
import bcview.DragViewConfig
import bcview.NavigationConfig
import callback.ItemClickCallback
import com.talvavan.mingdeng.MingDengManager
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.bean.TeacherCertifiedBean
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.melterio.sdk.MelteRioSdk
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ext.parseDate
import com.wz.platform.base.receiver.LoginActionReceiver
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.AppExecutors
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.base.util.MiniProgramManager
import com.wz.platform.base.util.ToolsUnlockHelper
import com.wz.platform.base.view.RadioButtonWithRedPointNotify
import com.wz.platform.home.R
import com.wz.platform.home.bean.ShanCeCouponStatusDataBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.ui.dialog.HomeGuideLoginDialog
import com.wz.platform.home.util.HeaderInitializer
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.home.util.LoginGate
import com.wz.platform.home.util.MingdengStatusSync
import com.wz.platform.home.util.NotifyHelper
import com.wz.platform.home.util.SessionConfigurator
import com.wz.platform.pay.user.SettlementManager
import compass.CompassRepository
import app.config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import manager.HomeConfigManager
import app.home.remote.HomeRepository
import navigation.NavigationManager
import oms.mmc.bcview.drag.BCDragView
import oms.mmc.bcview.navigation.BCNavigation
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import oms.mmc.fu.DaDeManager
import oms.mmc.repository.dto.model.BCData
import oms.mmc.util.AppInfo
import oms.mmc.util.CustomerService
import oms.mmc.util.DeviceInfo
import org.json.JSONObject
import register.DeviceRegister
import remoteconfig.RemoteConfig
import locator.ServiceLocator
import startup.ServiceInitializer
import app.status.PaidStatusManager
import app.status.ToolStatusManager
import app.image.SubscriptionState
import task.CompassProManager
import app.home.promo.GoldenTaskCache
import task.TaskPreloader
import track.TrackManager
import user.UserManager
import app.resources.getDrawable
import app.resources.setTopDrawable
import vip.VipManager
import vip.pay.VipPayHelper

class HomeViewModel : BaseViewModel() {

    /**
     * Set only by onLoginAction, so it starts false even when UserManager already reports a
     * logged-in user at launch; isLoggedIn returns this flag, not UserManager's state.
     */
    private var loggedIn = false
    /**
     * Becomes true only in initPopupService and is never reset. It gates checkCouponStatus and
     * decides whether resetCouponFlag calls the SDK logout.
     */
    private var initialized = false
    /**
     * Holds the last SDK login result. While it is true, checkCouponStatus skips the SDK login,
     * and resetCouponFlag clears it on logout.
     */
    private var canReceiveCoupon = false

    private fun checkCouponStatus(activity: FragmentActivity, requireLogin: Boolean = false) {
        // When requireLogin is true, a logged-out user is skipped. The login path passes
        // requireLogin = false because the user has just logged in.
        if (requireLogin && !UserManager.getInstance().isLogin) return

        // Calls made before initPopupService are dropped, not queued, so a login broadcast that
        // arrives earlier starts no SDK login.
        if (!initialized) return
        if (canReceiveCoupon) return
        // The SDK reports its result asynchronously to onSdkResult.
        MelteRioSdk.login(activity, UserManager.getInstance().userId) { ok -> onSdkResult(ok) }
    }

    /**
     * The coupon status is fetched whether the SDK login succeeded or failed; only the flag
     * differs.
     */
    private fun onSdkResult(ok: Boolean) {
        canReceiveCoupon = ok
        HomeRepository.fetchCouponStatus { handleCouponBean(it) }
    }

    private fun handleCouponBean(bean: ShanCeCouponStatusDataBean?) {
        // Only a non-null bean with status 0 submits; a null bean or any other status does
        // nothing.
        if (bean != null && bean.status == 0) {
            HomeRepository.submitShance()
        }
    }

    private fun resetCouponFlag() {
        // If initPopupService never ran, this class never logged into the SDK, so only the flag is
        // reset.
        if (!initialized) {
            canReceiveCoupon = false
            return
        }
        MelteRioSdk.logout()
        canReceiveCoupon = false
    }

    private fun onUserLoggedOut(activity: FragmentActivity) {
        // Logout runs first, so the header, contact and tracking steps below all run against the
        // logged-out user.
        UserManager.getInstance().logout(activity)
        HeaderInitializer.setAccessTokenHeaders()
        ContactArchiveManager.getInstance().loadContacts()
        ContactArchiveManager.getInstance().loadRelations()
        // Tracking switches to the device id, and the login id is blanked.
        clearTagState(DeviceInfo.getInstance().getDeviceId(activity))
        SubscriptionState.getInstance().clear()
        SettlementManager.getInstance().exitLoginClearCache(activity)
        PaidStatusManager.getInstance().revokePaid()
        resetCouponFlag()
        releaseHomeCache()
        SessionConfigurator.clearSession()
        DaDeManager.getInstance().onLogout()
        UserArchivesManager.getInstance().clearRecord()
        VipManager.getInstance().reset()
        GoldenTaskCache.getInstance().clear()
        CompassProManager.getInstance().clearTag()
        (activity as? HomeActivity)?.let {
            it.clearTabRedPoint()
            val cfg = AppConfigHolder.instance
            if (cfg.isProductGroupA() || cfg.isProductGroupB()) {
                it.forceRefreshTabs()
            }
            it.refreshTabItems()
        }
    }

    /**
     * Sets the tracking user id to the given value (the device id at the logout call site) and
     * empties the login id.
     */
    private fun clearTagState(userId: String) {
        TrackManager.getInstance().setUserId(userId)
        TrackManager.getInstance().setLoginId("")
    }

    private fun onUserLoggedIn(activity: FragmentActivity) {
        // Headers are set before the token is read and passed to syncOrders.
        HeaderInitializer.setAccessTokenHeaders()
        val token = UserManager.getInstance().token
        // afterLoginSync, and with it the new-user coupon check, runs only after the order sync
        // calls back; `this` is passed as the HomeViewModel argument.
        ContactArchiveManager.getInstance().syncOrders(activity, token) { afterLoginSync(activity, this) }
        TrackManager.getInstance().setLoginId(UserManager.getInstance().userId)
        TrackManager.getInstance().setUserId(UserManager.getInstance().userId)
        MingDengManager.getInstance().login(activity)
        releaseHomeCache()
        SessionConfigurator.saveSession()
        DaDeManager.getInstance().onLogin()
        // requireLogin keeps its default of false here, because the user has just logged in.
        checkCouponStatus(activity)
        VipManager.getInstance().refresh()
        VipPayHelper.clearPayCancelTime()
        GoldenTaskCache.getInstance().refresh()
        CompassProManager.getInstance().syncTag()
        val cfg = AppConfigHolder.instance
        // Both branches need app check enabled, so the test means (group A or group B) and app
        // check enabled. For example, group B with app check off skips forceRefreshTabs, but
        // updateTabItems still runs.
        if ((cfg.isProductGroupA() && AppCheckConfig.isAppCheckEnabled()) ||
            (cfg.isProductGroupB() && AppCheckConfig.isAppCheckEnabled())) {
            (activity as? HomeActivity)?.forceRefreshTabs()
        }
        (activity as? HomeActivity)?.updateTabItems()
    }

    private fun afterLoginSync(activity: FragmentActivity, vm: HomeViewModel) {
        // Reloads the data that depends on the new account, then runs the new-user coupon check
        // last.
        ContactArchiveManager.getInstance().loadContacts()
        ContactArchiveManager.getInstance().loadRelations()
        PaidStatusManager.getInstance().refreshPaidState()
        SettlementManager.getInstance().reloadRemoteRecord(activity)
        SubscriptionState.getInstance().refresh()
        vm.checkNewUserCoupon(activity)
    }

    /**
     * 检查通知红点
     */
    fun checkNotifyRedPoint(callback: (isNeedNotify: Boolean) -> Unit) {
        // For an unlocked (paid) user the callback is never invoked, so callers must not wait for
        // it.
        if (PaidStatusManager.getInstance().isUnlocked()) return
        doUILaunch {
            NotifyHelper.getIsNeedNotifyMessage(this, callback)
        }
    }

    private fun initPopupService(activity: FragmentActivity) {
        initCommunity(activity)
        // The flag is set before the check because checkCouponStatus returns early while
        // initialized is false.
        initialized = true
        checkCouponStatus(activity, requireLogin = true)
    }

    private fun onTeacherCertified(bean: TeacherCertifiedBean?, error: String?) {
        // Only BountyConfig's own certified flag decides here; when it is set, the certified state
        // is stored as 1.
        if (BountyConfig.isTeacherCertified()) {
            BountyConfig.setCertifiedState(1)
        }
    }

    private fun initCommunity(activity: FragmentActivity) {
        // The teacher certification query runs only for logged-in users; the three community setup
        // calls run in every case.
        if (UserManager.getInstance().isLogin) {
            YuanBaoRepository.getTeacherCertified { bean, err -> onTeacherCertified(bean, err) }
        }
        CommunityLibManager.getInstance().initHttpParams(activity)
        CommunityLibManager.getInstance().addUserIdentityReceiver(activity)
        CommunityLibManager.getInstance().showAdvert(activity)
    }

    /**
     * 初始化首页 ViewModel
     */
    fun initHome(fragmentActivity: FragmentActivity) {
        RemoteConfig.getInstance().setRefreshInterval(900000L)

        // The customer service config is loaded only after device registration calls back.
        DeviceRegister.getInstance().register(fragmentActivity) { CustomerService.loadConfig() }

        SubscriptionState.getInstance().refresh()

        // onConfigReady waits until the home config manager signals that it is ready.
        HomeConfigManager.getInstance().addOnReadyCallback { onConfigReady(fragmentActivity, this) }

        // A null callback means the login gate check runs with nothing to invoke afterwards.
        handleHomeRedirect(fragmentActivity, null)
        checkLoginGuide(fragmentActivity)

        // 注册广播Receiver，监听登录事件
        registerLoginReceiver(fragmentActivity)

        ServiceLocator.getInstance().getFlutterBoostService()?.init(fragmentActivity)

        AlmanacCalculator.init(fragmentActivity)

        ServiceInitializer.init(fragmentActivity)

        // A user who is already logged in at launch gets the session saved here; later logins save
        // it in onUserLoggedIn.
        if (UserManager.getInstance().isLogin) {
            SessionConfigurator.saveSession()
        }

        initCustomerService()

        // For product 10317 with its feature enabled, the popup service is deferred instead of
        // started here.
        checkStartupPopups(fragmentActivity)
        CompassRepository.getInstance().init(fragmentActivity)

        // The background tasks are queued on another thread, and initBackgroundTasksHelper runs
        // right away on the caller's thread, so the two can overlap.
        AppExecutors.getInstance().backgroundExecutor().execute { initBackgroundTasks() }
        initBackgroundTasksHelper(fragmentActivity)
    }

    private fun initBackgroundTasksHelper(activity: FragmentActivity) {
        // Only the guide channel notifies the pay service; if either service is missing, the safe
        // calls skip the notification.
        if (ChannelHelper.isGuideChannel) {
            ServiceLocator.getInstance().getAppModuleService()?.getPayService()?.invokeAction(activity, "on_home_created")
        }
    }

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean = loggedIn

    private fun onConfigReady(activity: FragmentActivity, vm: HomeViewModel) {
        // Refreshes VIP, contact, subscription, settlement and paid-state data once the home
        // config is ready, then runs the active-days check through clearLoginState.
        VipManager.getInstance().refreshVip()
        ContactArchiveManager.getInstance().refreshData()
        SubscriptionState.getInstance().refresh()
        SettlementManager.getInstance().reloadRemoteRecord(activity)
        PaidStatusManager.getInstance().refreshPaidState(false)
        vm.clearLoginState()
    }

    private fun initCustomerService() {
        // Web jumps from customer service open through the jump controller, with the app name plus
        // a fixed suffix as the title.
        CustomerService.jumpWebHandler = { ctx, url ->
            FunctionJumpController.instance.openModuleUrl(ctx, url, AppInfo.getAppName(ctx) + "客服")
        }
        CustomerService.setType(1)
    }

    /**
     * 设置功能区
     */
    private fun showDragView(activity: FragmentActivity, dragView: BCDragView, spaceCode: String) {
        val config = DragViewConfig()
        config.setSpaceCode(spaceCode)
        // The provider is a lambda, so the user id is read each time it is called, not once at
        // setup.
        config.setUserIdProvider { getCurrentUserId() }
        config.setItemClickCallback(object : ItemClickCallback() {
            // Each tapped item is turned into a JumpContentBean from its content type, content and
            // title and handed to the jump controller.
            override fun onItemClick(data: BCData) {
                val item = JumpContentBean(data.contentType, data.content, data.title)
                FunctionJumpController.instance.handleContent(activity, item)
            }
        })
        dragView.setup(activity, config)
    }

    private fun getCurrentUserId(): String = UserManager.getInstance().userId

    private fun checkStartupPopups(fragmentActivity: FragmentActivity) {
        val mgr = AppConfigHolder.instance
        // With product 10317 and the feature enabled, initPopupService runs only through the
        // primary action. The fallback's coupon check returns early unless initPopupService has
        // already run, because initialized stays false until then.
        if (mgr.isProduct10317()) {
            val t10317Mgr = ToolStatusManager
            if (t10317Mgr.getInstance().isFeatureEnabled()) {
                t10317Mgr.setPrimaryAction { startChecksWhenReady(fragmentActivity) }
                t10317Mgr.setFallbackAction { fetchCouponWhenReady(fragmentActivity) }
            } else {
                initPopupService(fragmentActivity)
            }
        } else {
            initPopupService(fragmentActivity)
        }
    }

    private fun startChecksWhenReady(fragmentActivity: FragmentActivity) {
        initPopupService(fragmentActivity)
    }

    private fun fetchCouponWhenReady(fragmentActivity: FragmentActivity) {
        checkCouponStatus(fragmentActivity, true)
    }

    private fun checkLoginGuide(fragmentActivity: FragmentActivity) {
        // Only logged-in users reach the refresh; after it completes, a non-VIP user is shown the
        // guide dialog.
        if (!UserManager.getInstance().isLogin) return
        VipManager.getInstance().refreshVip { showGuideLoginDialog(fragmentActivity, VipManager.getInstance().isPlatformVip()) }
    }

    private fun showGuideLoginDialog(activity: FragmentActivity, isVip: Boolean) {
        if (!isVip) HomeGuideLoginDialog(activity).showDialog()
    }

    private fun showTimingDragView(activity: FragmentActivity, dragView: BCDragView) {
        // The space code comes from the pay service. A missing service or a result that is not a
        // String gives null, and null or empty shows no drag view.
        val spaceCode = ServiceLocator.getInstance().getAppModuleService()
            ?.getPayService()?.invokeAction(activity, "get_timing_flag", "fs_home_float_timing") as? String
        if (spaceCode.isNullOrEmpty()) return
        showDragView(activity, dragView, spaceCode)
    }

    private fun showHomeFloatView(activity: FragmentActivity, dragView: BCDragView) {
        // The float view is skipped only when the user is unlocked and app check is enabled;
        // either condition alone still shows it.
        if (PaidStatusManager.getInstance().isUnlocked() && AppCheckConfig.isAppCheckEnabled()) return
        showDragView(activity, dragView, "wz_home_float")
    }

    /**
     * 设置悬浮窗
     */
    fun showFloatView(context: FragmentActivity, dragView: BCDragView) {
        // Product 10317 uses the timing space code from the pay service; every other product uses
        // the fixed home float space.
        if (AppConfigHolder.instance.isProduct10317()) {
            showTimingDragView(context, dragView)
        } else {
            showHomeFloatView(context, dragView)
        }
    }

    /**
     * 底部导航栏控制
     */
    private fun setupNavigationTabs(activity: FragmentActivity, navigation: BCNavigation, tabRbList: ArrayList<RadioButton>) {
        val config = NavigationConfig()
        config.setLayoutId(R.layout.view_main_navigation)
        // If there is no navigation data, nothing is set up and tabRbList stays empty, so tab
        // changes never reach the callback.
        NavigationManager.getInstance().getNavigationData()?.let { navData ->
            val isPay = PaidStatusManager.getInstance().isUnlocked()
            // The paid state picks between the paid and normal tab lists, text colors and
            // background.
            val tabConfig = if (isPay) navData.payTabList() else navData.tabList()
            val tabConfigPay = if (isPay) navData.payTextColor() else navData.textColor()
            config.setBackground(if (isPay) navData.payTabBackground() else navData.tabBackground())
            config.setTextColor(tabConfigPay)
            // Old children are removed before setup so that a rebind does not stack tabs.
            navigation.removeAllViews()
            navigation.setup(activity, config)
            // Children beyond the tab list are hidden. For example, with 5 children and 3 tab
            // entries, indices 0 to 2 are shown, labeled and collected, index 0 is checked, and
            // indices 3 and 4 are set to GONE.
            navigation.children.forEachIndexed { index, view ->
                if (index >= 0 && index < tabConfig.size && view is RadioButton) {
                    view.isChecked = index == 0
                    view.text = tabConfig[index].first
                    view.setTopDrawable(getDrawable(tabConfig[index].second))
                    tabRbList.add(view)
                }
                // Red points are bound to every notifying button, including ones hidden by the
                // index check.
                if (view is RadioButtonWithRedPointNotify) {
                    NavigationManager.getInstance().getNavigationData()?.bindRedPoint(view)
                }

                if (index >= tabConfig.size) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Tab页改变监听，回调选中的 id 及其在列表中的位置
     */
    private fun onTabCheckedChanged(tabRbList: ArrayList<RadioButton>, onCheckedChangeCallback: (resId: Int, index: Int) -> Unit, group: RadioGroup, checkedId: Int) {
        // The reported index is the button's position in tabRbList, which holds only the
        // RadioButtons within the tab list size, not the raw child index.
        tabRbList.forEachIndexed { index, bean ->
            if (checkedId == bean.id) {
                onCheckedChangeCallback(checkedId, index)
            }
        }
    }

    /**
     * 绑定底部导航栏
     */
    fun bindNavigation(
        activity: FragmentActivity,
        bcNavigation: BCNavigation,
        onCheckedChangeCallback: (checkedId: Int, index: Int) -> Unit
    ) {
        // Each bind creates a new list captured by the new listener, so a rebind replaces both the
        // tabs and the listener's list.
        val tabRbList = arrayListOf<RadioButton>()
        tabRbList.clear()
        setupNavigationTabs(activity, bcNavigation, tabRbList)
        bcNavigation.setOnCheckedChangeListener { group, checkedId ->
            onTabCheckedChanged(tabRbList, onCheckedChangeCallback, group, checkedId)
        }
    }

    private fun handleHomeRedirect(activity: FragmentActivity, existingCb: (() -> Unit)? = null) {
        // The login gate runs only for logged-in users; the optional callback runs only if the
        // gate runs its block.
        if (UserManager.getInstance().isLogin) LoginGate.checkLoginAndRun(activity) { existingCb?.invoke() }
    }

    /**
     * 注册广播Receiver，监听登录事件
     */
    private fun registerLoginReceiver(fragmentActivity: FragmentActivity) {
        val receiver = LoginActionReceiver(fragmentActivity) { status -> onLoginAction(fragmentActivity, status) }
        // The receiver is attached as a lifecycle observer of the activity that owns it.
        fragmentActivity.lifecycle.addObserver(receiver)
    }

    /**
     * 处理登录广播（1=登录, 2=退出）
     */
    private fun onLoginAction(activity: FragmentActivity, status: Int) {
        // Status 1 sets loggedIn and status 2 clears it. Other statuses are ignored.
        when (status) {
            1 -> {
                loggedIn = true
                onUserLoggedIn(activity)
            }
            2 -> {
                loggedIn = false
                onUserLoggedOut(activity)
            }
        }
    }

    /**
     * 检查新用户优惠券，判断是否需要跳转到领取优惠券页面
     */
    private fun checkNewUserCoupon(activity: FragmentActivity) {
        // doUILaunch runs the block as a coroutine; the request runs on the IO dispatcher and the
        // result is handled back in the launched scope.
        doUILaunch {
            val url = ApiEndpoints.firstOrderWelfareUrl
            // Headers are built for the GET method and this exact URL.
            val map = AlgorithmBaseApi.buildHeaders(HttpMethod.GET.toString(), url)
            val converter = StringConvert()

            val response = withContext(Dispatchers.IO) {
                val request = OkGo.get<String>(url)
                // Headers are attached only when buildHeaders returned them.
                if (map != null) request.headers(map)
                request.converter(converter)
                try {
                    val resp = request.adapt().execute()
                    // When resp.isSuccessful is true, data is set and the error is null. Otherwise the data
                    // is null and the error is set, and the later data check then skips any
                    // redirect.
                    Response<String>(
                        if (resp.isSuccessful) resp.body() else null,
                        if (resp.isSuccessful) null else resp.exception
                    ).apply { fillResponse(this, resp) }
                } catch (e: Throwable) {
                    // Any failure becomes a response with no data and the error set, so no
                    // redirect follows.
                    e.printStackTrace()
                    Response<String>(null, e)
                }
            }

            if (response.data != null) {
                // A body without a "data" object ends the check quietly.
                val json = JSONObject(response.data.toString()).optJSONObject("data") ?: return@doUILaunch
                // Only "can_receive" and "received" act; any other status does nothing.
                when (json.optString("status")) {
                    "can_receive" -> {
                        // After the coupon page the first tab is selected, but only when the host
                        // is a HomeActivity.
                        HomeIntentHelper.goLoginSuccessGetCouponPage(activity) {
                            if (activity is HomeActivity) activity.selectTab(0)
                        }
                    }
                    "received" -> {
                        val oldDateStr = json.optString("date")
                        val oldDate = oldDateStr.parseDate("yyyy-MM-dd HH:mm:ss")
                        // A missing or unparsable date becomes 0, so the elapsed time is huge and
                        // no redirect happens.
                        val oldTime = oldDate?.time ?: 0L
                        val currentTime = System.currentTimeMillis()

                        // The window is 5 × 60 × 1000 = 300,000 ms. A coupon received three
                        // minutes ago (180,000 ms) reopens the page; one received six minutes ago
                        // does not.
                        if (currentTime - oldTime < 5 * 60 * 1000) {
                            HomeIntentHelper.goLoginSuccessGetCouponPage(activity) {
                                if (activity is HomeActivity) activity.selectTab(0)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun fillResponse(response: Response<String>, resp: HttpResponse<String>) {
        // The error info is read in both branches; on success its code decides between the default
        // and a reported code.
        val error = HttpErrorUtil.getErrorInfo(resp)
        if (!resp.isSuccessful) {
            // On failure, the parsed error code and message are copied as they are.
            response.core = error.code
            response.msg = error.msg
        } else {
            // When resp.isSuccessful is true and the error code is -1, the code becomes 200 with the
            // success message. Any other code is kept with its own message.
            response.core = if (error.code != -1) error.code else 200
            response.msg = if (error.code != -1) error.msg else "成功"
        }
    }

    private fun releaseHomeCache() {
        // Only the mingdeng status is synced; this is called on login, on logout and in the
        // background init.
        MingdengStatusSync.syncMingdengStatus()
    }

    private fun clearLoginState() {
        // Runs only the active-days check of ToolsUnlockHelper.
        ToolsUnlockHelper.checkActiveDays()
    }

    /**
     * 后台执行器中的初始化任务
     */
    private fun initBackgroundTasks() {
        // Runs on the background executor queued by initHome, in this order.
        releaseHomeCache()
        DaDeManager.getInstance().init()
        TaskPreloader.getInstance().preload()
        // The mini program manager is set up with false, and its URLs open through the jump
        // controller without a title.
        MiniProgramManager.getInstance().setup(false) { ctx, url ->
            FunctionJumpController.instance.openModuleUrl(ctx, url)
        }
        GoldenTaskCache.getInstance().loadTasks()
        CompassProManager.getInstance().prepare()
    }
}
