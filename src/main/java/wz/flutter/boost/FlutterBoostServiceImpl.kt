/*
 * Implements the FlutterBoostService routed at "/flutterBoost/service", linking Flutter pages to
 * native navigation and SDK setup. init either registers the engine for a plain context or
 * attaches a login receiver to a FragmentActivity. registerEngine starts EngineBridge, sets up
 * both SDKs and the current login once it succeeds, and sends Flutter method calls by name to the
 * private helpers. Most overrides take the top activity from ActivityStack and return silently if
 * there is none, finish WzFlutterActivity instances, then open a native page through AppRouter.
 * serviceChecker, set by interceptUrl, is the only mutable state.
 */
package wz.flutter.boost

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.velviria.talvavan.login.http.TokenModel
import com.wz.flutterboost.ui.activity.WzPlatformFlutterActivity
import com.wz.platform.base.BaseApplication
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ext.printLog
import com.wz.platform.base.receiver.LoginActionReceiver
import com.wz.platform.base.ui.activity.WzWebBrowserActivity
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.service.modules.FlutterBoostService
import com.wz.wz_base_sdk_plugin.WzBaseSdk
import com.wz.wz_bridge.EngineBridge
import com.wz.wz_bridge.WzFlutterActivity

import app.activity.ActivityStack
import app.bridge.argumentsToMap
import app.bridge2.MingdengBridge
import app.config.AppConfigHolder
import app.calratro.BountyCommunityInitializer
import app.elraro.GodPageLauncher
import app.router.AppRouter

import analytics.EventTracker

import user.UserManager

import io.flutter.plugin.common.MethodChannel

import oms.mmc.util.AppInfo

import locator.ServiceLocator

import com.blankj.utilcode.util.GsonUtils

@Route(path = "/flutterBoost/service")
class FlutterBoostServiceImpl : FlutterBoostService {

    /**
     * Null until interceptUrl is called; while null, the nativeServicesPayed call answers false.
     */
    private var serviceChecker: ((String) -> Boolean?)? = null

    private fun openAction(map: Map<String, Any>, result: MethodChannel.Result) {
        // A missing or non-String contentType becomes an empty action, and a missing content
        // becomes an empty string in the JumpContentBean.
        val action = map["contentType"] as? String ?: ""
        val content = map["content"] as? String
        val topActivity = ActivityStack.instance.topActivity ?: return
        val accessor = ServiceLocator.getInstance()
        // getHomeService() may return null, in which case no jump happens but the call still
        // answers true.
        accessor.getHomeService()?.jumpTo(
            topActivity, JumpContentBean(
                action, content ?: ""
            )
        )
        result.success(true)
    }

    /**
     * Picks one of two navigations. With no contentType it opens a web page from modulename and
     * data; for example, {modulename: "x"} opens page "x" with empty data. Otherwise it jumps like
     * openAction.
     */
    private fun openModule(map: Map<String, Any>, result: MethodChannel.Result) {
        val topActivity = ActivityStack.instance.topActivity ?: return
        val action = map["contentType"] as? String
        val content = map["content"] as? String
        if (action.isNullOrEmpty()) {
            val modulename = map["modulename"] as? String ?: ""
            val data = map["data"] as? String ?: ""
            val accessor = ServiceLocator.getInstance()
            accessor.getHomeService()?.openWebPage(topActivity, modulename, data)
        } else {
            val accessor = ServiceLocator.getInstance()
            accessor.getHomeService()?.jumpTo(
                topActivity, JumpContentBean(
                    action, content ?: ""
                )
            )
        }
        result.success(true)
    }

    /**
     * Reads endpoint URLs, channel ids and package info, initializes the community SDK, then
     * pushes the current login to WzBaseSdk and AppRouter. registerEngine runs it after
     * initBaseSdk, only on successful engine start.
     */
    private fun initSdk(context: Context) {
        val config = AppConfigHolder.instance
        val baseUrl = config.appConfig.getBaseUrl()
        val fanciUrl = config.appConfig.getFanciUrl()
        val payUrl = config.appConfig.getPayUrl()
        val chatUrl = config.appConfig.getChatUrl()
        val statusUrl = config.appConfig.getStatusUrl()
        val channelId = ChannelHelper.umengChannel
        val appId = config.appConfig.getAppId()
        val auth = ChannelHelper.marketId
        // The !! throws if the package info cannot be read.
        val packageName = AppInfo.getPackageInfo(context)!!.packageName
        val versionName = AppInfo.getVersionName(context)
        // The cast requires the Application context; any other Context type throws
        // ClassCastException here.
        BountyCommunityInitializer.initSdk(
            context as Application,
            baseUrl,
            fanciUrl,
            payUrl,
            chatUrl,
            statusUrl,
            channelId,
            appId,
            true,
            auth,
            packageName,
            versionName,
            false
        )
        // Same login sync as the login branch of attachActivity, so the SDK and router start with
        // whoever is signed in.
        val token = UserManager.getInstance().userInfo
        val userInfo = UserManager.getInstance().tokenModel
        WzBaseSdk.updateLoginInfo(token, userInfo)
        syncUserData(userInfo, token)
    }

    /**
     * Initializes WzBaseSdk from the same configured URLs and channel; registerEngine calls it
     * before initSdk.
     */
    private fun initBaseSdk() {
        val config = AppConfigHolder.instance
        val baseUrl = config.appConfig.getBaseUrl()
        val fanciUrl = config.appConfig.getFanciUrl()
        val payUrl = config.appConfig.getPayUrl()
        val chatUrl = config.appConfig.getChatUrl()
        val statusUrl = config.appConfig.getStatusUrl()
        val channelId = ChannelHelper.umengChannel
        WzBaseSdk.initSdk(
            baseUrl,
            fanciUrl,
            payUrl,
            config.appConfig.getChatUrl(),
            chatUrl,
            statusUrl,
            channelId,
            false,
            false,
            false
        )
    }

    /**
     * Sends key and params to EventTracker; either is null when absent or not a String. The call
     * always answers true.
     */
    private fun handleEvent(map: Map<String, Any>, result: MethodChannel.Result) {
        val key = map.get("key") as? String
        val params = map.get("params") as? String
        EventTracker.onEvent(key, params)
        result.success(true)
    }

    /**
     * Converts each model to JSON with Gson, using an empty string for a null one, so AppRouter
     * always receives two strings.
     */
    private fun syncUserData(userInfo: TokenModel?, token: TalvavanUserInFo?) {
        val userInfoJson = if (userInfo != null) GsonUtils.toJson(
            userInfo
        ) else ""
        val userLinInfo = if (token != null) GsonUtils.toJson(
            token
        ) else ""
        AppRouter.setUserInfo(userInfoJson, userLinInfo)
    }

    /**
     * Returns without navigating when no activity is on the stack, as do the other overrides that
     * read topActivity.
     */
    override fun goBounty() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openAddressList(topActivity)
    }

    /**
     * Requires login: a logged-out user gets the login screen and nothing else happens. When the
     * top page is a WzWebBrowserActivity, AppRouter.offAllPush runs before the Flutter activities
     * are finished.
     */
    override fun goBountyPublish(bountyAmount: Int, content: String) {
        val topActivity = ActivityStack.instance.topActivity ?: return
        if (!UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openLogin(topActivity)
            printLog("")
            return
        }
        if (topActivity is WzWebBrowserActivity) {
            AppRouter.offAllPush()
        }
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openPostQuestion(topActivity, bountyAmount, content)
    }

    override fun goHome() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openGoldenBean(topActivity)
    }

    /**
     * Finishes no activity, unlike its neighbours; the main page opens at tabIndex with
     * WzPlatformFlutterActivity as the page class.
     */
    override fun goTab(tabIndex: Int) {
        val topActivity = ActivityStack.instance.topActivity ?: return
        GodPageLauncher
            .openMainPage(topActivity, tabIndex, WzPlatformFlutterActivity::class.java)
    }

    override fun openChat() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openMyYuanBao(topActivity)
    }

    override fun openMine() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openMall(topActivity)
    }

    /**
     * The answer comes from AppRouter's asynchronous lookup and is passed straight to callback.
     */
    override fun checkLogin(callback: ((Boolean) -> Unit)) {
        AppRouter.fetchCurrentUserIdentity { callback(it) }
    }

    /**
     * Each call replaces the previous checker; it is read only when Flutter calls
     * nativeServicesPayed.
     */
    override fun interceptUrl(manager: (String) -> Boolean?) {
        this.serviceChecker = manager
    }

    override fun setDebug(isDebug: Boolean) {
        AppRouter.setCurrentUserIdentity(isDebug)
    }

    override fun clearTokens() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openTeacherGoodsRecommend(topActivity)
    }

    /**
     * A null or empty url is ignored. Finishes WzPlatformFlutterActivity instances rather than
     * WzFlutterActivity, opens the URL page, then finishes the launching activity.
     */
    override fun openUrl(url: String?) {
        if (TextUtils.isEmpty(url)) return
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzPlatformFlutterActivity::class.java)
        GodPageLauncher.openUrlPage(
            topActivity, url.toString(), WzPlatformFlutterActivity::class.java
        )
        // Finishes the activity captured before the launch, removing it from the back stack behind
        // the new page.
        topActivity.finish()
    }

    override fun openPage(questionId: String) {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openBountyDetail(topActivity, questionId)
    }

    override fun initFlutter() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openPositiveEvaluationRating(topActivity)
    }

    override fun resetEngine() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openBountyOrder(topActivity)
    }

    /**
     * The receiver is added as a lifecycle observer of activity, so it follows that activity's
     * lifecycle. Code 2 clears login data in WzBaseSdk and AppRouter, code 1 reloads it from
     * UserManager, and any other code is ignored.
     */
    override fun attachActivity(activity: FragmentActivity) {
        val receiver = LoginActionReceiver(activity) { s ->
            when (s) {
                // 退出登录
                2 -> {
                    WzBaseSdk.updateLoginInfo(null, null)
                    AppRouter.clearUserInfo()
                }
                // 登录
                1 -> {
                    val token = UserManager.getInstance().userInfo
                    val userInfo = UserManager.getInstance().tokenModel
                    WzBaseSdk.updateLoginInfo(token, userInfo)
                    syncUserData(userInfo, token)
                }
            }
        }
        activity.lifecycle.addObserver(receiver)
    }

    /**
     * Follows the same flow as openUrl: an empty id is ignored, Flutter platform activities are
     * finished, the page opens, and the launcher finishes.
     */
    override fun openRoute(dadeId: String) {
        if (TextUtils.isEmpty(dadeId)) return
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzPlatformFlutterActivity::class.java)
        GodPageLauncher
            .openDadePage(topActivity, dadeId, WzPlatformFlutterActivity::class.java)
        topActivity.finish()
    }

    /**
     * A null context does nothing.
     */
    override fun init(context: Context?) {
        // The app registers the engine at start; a page hosting Flutter is attached to it.
        if (context is FragmentActivity) attachActivity(context) else if (context != null) registerEngine(context)
    }

    override fun setDarkMode(isDarkMode: Boolean) {
        AppRouter.setTestPriceEnabled(isDarkMode)
    }

    override fun sendMessage(teacherId: String) {
        val activity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openTeacherHomepage(activity, teacherId)
    }

    /**
     * An index of -1 is ignored. Otherwise the index goes as a string (2 becomes "2"), and the
     * launching activity is finished after the page opens.
     */
    override fun switchTab(tabIndex: Int) {
        if (tabIndex == -1) return
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzPlatformFlutterActivity::class.java)
        GodPageLauncher.openTreasurePage(
            topActivity, tabIndex.toString(), WzPlatformFlutterActivity::class.java
        )
        topActivity.finish()
    }

    override fun openWebView(goodsId: String) {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openGoodsDetail(topActivity, goodsId)
    }

    override fun finishFlutter() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openBountyMessage(topActivity)
    }

    override fun onResumeFlutter() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openFollowTeacherList(topActivity)
    }

    override fun pausePlugin() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openMainPage(topActivity)
    }

    override fun cleanUp() {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openFansList(topActivity)
    }

    override fun setUserId(consultId: String) {
        val activity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        AppRouter.openChatRoom(activity, consultId)
    }

    /**
     * EngineBridge.initialize takes a completion callback and a method-call handler. SDK setup
     * runs only when initialization reports success, with initBaseSdk before initSdk.
     */
    override fun registerEngine(context: Context) {
        EngineBridge.instance.initialize(context, { success ->
            if (success) {
                initBaseSdk()
                initSdk(context)
            }
        }) { call, result ->
            val arguments = call.argumentsToMap()
            when (call.method) {
                "navigateTo" -> {
                    // Opens the page from the registering context, not the top activity, and
                    // passes the call's arguments along.
                    WzBaseSdk.openPageWithArgs(
                        context, arguments, WzPlatformFlutterActivity::class.java
                    )
                }
                "eventHandle" -> {
                    handleEvent(arguments, result)
                }
                "wzOpenModule" -> {
                    openModule(arguments, result)
                }
                "openAction" -> {
                    openAction(arguments, result)
                }
                else -> {
                    // Names starting with "elraro" go to MingdengBridge along with the result.
                    if (call.method.startsWith("elraro")) {
                        MingdengBridge.handleMethodCall(call.method, arguments, result)
                    } else if (call.method.startsWith("")) {
                        WebJumpHelper.initWeb(context)
                    } else if (call.method == "nativePrintLog") {
                        val log = arguments["log"] as? String
                        log?.let {
                            Log.d("nativePrintLog", it)
                        }
                    } else if (call.method == "nativeServicesPayed") {
                        val key = arguments["serviceName"] as? String
                        key?.let {
                            val data = serviceChecker?.invoke("wanzong_dorrorel") ?: false
                            result.success(data)
                        }
                    } else {
                        result.notImplemented()
                    }
                }
            }
        }
    }

    /**
     * Opens pageName through WzBaseSdk with the optional arguments, after finishing the
     * WzFlutterActivity instances.
     */
    override fun pushEvent(pageName: String, arguments: Map<String, Any>?) {
        val topActivity = ActivityStack.instance.topActivity ?: return
        ActivityStack.instance.finishActivityByClass(WzFlutterActivity::class.java)
        WzBaseSdk.openPage(topActivity, pageName, arguments)
    }
}
