/*
 * Sets up the app's SDKs and business modules at startup, but only once the user has agreed to the
 * privacy terms recorded in GuidePreferences. initAll is the main entry point: it runs a fixed
 * sequence of private init steps, each pushing values from AppConfigHolder's appConfig into one
 * library's singleton or builder, and it ends by invoking an optional callback. initAfterConsent
 * and initCrashReporting are narrower entry points. initAll and initCrashReporting each keep their
 * own once-only flag in this object. Some steps depend on earlier ones: initCore sets the test
 * environment, and initCommunity later reads it.
 */
package app.home.promo

import android.app.Application
import user.UserManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ab.PushBuilder
import bc.BcConfig
import com.talvavan.mingdeng.MingDengManager
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.chatroom.ChatRoomSdk
import com.velviria.talvavan.login.core.SytaRexType
import com.taobao.accs.utl.ALog
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.MelteRioSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.umcrash.UMCrash
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.archive.bean.ContactArchive
import app.archive.ArchiveRecordMapper
import serializer.ArchiveRecordSerializer
import com.wz.platform.base.BaseApplication
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.base.util.DebugUtil
import com.wz.platform.base.util.TypefaceUtil
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.base.util.YBrowserHelper
import com.wz.platform.common.util.CompassLauncher
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.controler.HomeJumpCallbacks
import com.wz.platform.home.controler.MingDengCallbacks
import com.wz.platform.home.controler.MelteRioCallbacks
import com.wz.platform.home.controler.WebTimerLifecycleObserver
import com.wz.platform.home.util.AdPageInitializer
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.home.util.HeaderInitializer
import com.wz.platform.home.util.WanZongAdInterceptor
import com.wz.platform.pay.user.SettlementManager
import d7.AccountCallbacks
import d7.TimeZoneUtils
import app.activity.ActivityStack
import e3.AppInitBuilder
import app.config.AppConfigHolder
import app.route.ArouterNavigator
import config.HostConfig
import hc.ChannelDebugSetter
import dialog.BCDialogConfig
import app.status.ToolStatusManager
import vip.pay.VipPayHelper
import com.talvavan.elrevan.lib.system.utils.GlideImgLoader
import mp.MpFlags
import analytics.EventLogger
import remoteconfig.RemoteConfig
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fu.DaDeBuilder
import oms.mmc.fu.DaDeManager
import oms.mmc.util.AppInfo
import oms.mmc.util.AppLogger
import oms.mmc.util.ChannelResolver
import oms.mmc.util.CustomerService
import oms.mmc.util.DeviceId
import oms.mmc.version.update.UpdateManager2
import rh.SvgaImageLoader
import rh.SvgaLoader
import router.ARouterHolder
import app.login.sdk.SytaRexConfig
import app.login.sdk.LoginSdk as SytaRexManager
import locator.ServiceLocator
import oms.mmc.fortunetelling.independent.elrevan.servcie.ServiceManager
import com.privira.hepan.impl.HePanServiceImpl
import com.privira.yaoqian.impl.YaoQianServiceImpl
import app.image2.ImageLoaderHolder
import app.image.ImageLoader
import appcontext.AppContextProvider
import app.home.nav.AmuletPayHandler
import app.home.nav.ArchivePayHandler
import app.home.nav.CommunityPayHandler
import app.home.nav.SytaRexHandler

/**
 * 应用启动时各 SDK 与业务模块的初始化
 */
object PlatformInitializer {

    /**
     * Set by initAll before any step runs, so a later call returns early even if an earlier run
     * threw partway through.
     */
    private var coreInitialized = false

    /**
     * Once-only guard for initCrashReporting, kept apart from coreInitialized, so crash reporting
     * can be set up before the full initAll sequence or without it.
     */
    private var crashInitialized = false

    /**
     * 全部初始化结束时调用的回调
     */
    private var onInitCallback: ((Application) -> Unit)? = null

    /**
     * 调试与日志开关
     */
    private fun initCore(app: Application) {
        // Debug mode is read once here and passed to the loggers below, while the library flags
        // further down are forced off whatever its value.
        val debug = DebugUtil.isDebug(app.applicationContext)
        AppLogger.setDebug(debug)

        ChannelDebugSetter.setDebug(debug)
        // ARouter 调试开关
        if (debug) {
            ARouterHolder.openLog()
            ARouterHolder.openDebug()
        }

        EventLogger.setDebug(debug)
        ALog.isPrintLog = debug

        BCPageConfig.logEnabled = false

        BCDialogConfig.enabled = false

        MpFlags.debug = false

        AdPageInitializer.configureAdPages()

        UpdateManager2.getInstance().setDebug(false)

        // Test mode comes from the channel, and setting the test environment here matters because
        // initCommunity later reads BaseApplication.isTestEnv() for the community show flag.
        if (isTestMode()) {
            BaseApplication.setTestEnv(true)
        }
    }

    /**
     * 基础库、图片加载与 Web 跳转初始化
     */
    private fun initLibraries(app: Application) {
        TypefaceUtil.init()
        AppContextProvider.instance.init(app)
        ImageLoaderHolder.getInstance().loader = SvgaImageLoader()
        ImageLoader.getInstance().setLoader(GlideImgLoader())
        SvgaLoader.init(app.applicationContext)
        CompassLauncher.init()
        // Web pages hand their jump content to FunctionJumpController, and null content is dropped
        // without a call.
        WebJumpHelper.jumpHandler = { ctx, content ->
            content?.let { FunctionJumpController.instance.handleContent(ctx, it) }
        }
        WebJumpHelper.webController = ArchivePayHandler()
        WebJumpHelper.lifecycleObserver = WebTimerLifecycleObserver()
    }

    /**
     * 调用业务模块 Service 的初始化，仅在用户同意隐私后调用。
     *
     * @param app Application 全局上下文
     */
    private fun initServices(app: Application) {
        // The module service is looked up at call time and may be absent, in which case its SDK
        // setup is skipped without error.
        ServiceLocator.getInstance().getAppModuleService()?.initSdk(app)
        ServiceManager.instance.setHepanService(HePanServiceImpl()).setYaoqianService(YaoQianServiceImpl())
    }

    @JvmStatic
    fun initAfterConsent(application: Application) {
        if (GuidePreferences.instance.isPrivacyAgreed) {
            initAnalytics(application)
            initServices(application)
        }
    }

    private fun initAnalytics(app: Application) {
        // Both router wrappers take the Application, and initAll runs this early, right after
        // initCore.
        ARouterHolder.init(app)
        ArouterNavigator.init(app)
    }

    /**
     * Sets up the login SDK; enableMc is passed through unchanged from the caller of initAll.
     */
    private fun initSytaRex(app: Application, enableMc: Boolean) {
        val accessor = AppConfigHolder.instance.appConfig
        // The configuration is set before SytaRexManager.init below.
        SytaRexManager.getInstance().setConfig(
            SytaRexConfig().setDebug(false)
                .setChannelId(accessor.getChannelId())
                .setProductType(accessor.getProductType())
                .setProductKey(accessor.getProductKey())
                .setProductId(accessor.getProductId())
                .setExtra("")
                .setSecondaryProductId(accessor.getSecondaryProductId())
                .setShowPrivacy(false)
                .setLoginType(SytaRexType.UVERIFY)
                .setLoginHandler(SytaRexHandler())
                .setEnableMc(enableMc)
        )
        SytaRexManager.getInstance().init(app)
        // The customer service channel is set to the package name, not to the channel id used
        // above.
        CustomerService.setChannel(accessor.getPackageName())
        BcConfig.getInstance().setDebug(false)
    }

    /**
     * True only when ChannelHelper reports the app's test channel.
     */
    fun isTestMode(): Boolean {
        return ChannelHelper.isAppTestChannel
    }

    @JvmStatic
    fun initAll(application: Application, enableMc: Boolean) {
        if (!GuidePreferences.instance.isPrivacyAgreed) {
            //如果没有同意就不要初始化了
            return
        }
        // The flag is checked only after the privacy gate, so a call made before consent leaves it
        // false and a later call can still run the full sequence.
        if (coreInitialized) return
        coreInitialized = true

        // Push settings run first, ahead of every other SDK step.
        initPush(application)

        initCore(application)
        initAnalytics(application)
        initAccountSdk(application)
        initSytaRex(application, enableMc)
        initFlutterBoost(application)
        initHeaderProvider()
        initAdInterceptor()
        initStatisticsConfig()
        initModules(application)
        initHostConfig()
        initLibraries(application)
        // MelteRio and community setup may be deferred until ToolStatusManager reports that
        // loading has finished. The steps after this block do not wait, so in that case they and
        // onInitCallback run before initThirdParty.
        if (AppConfigHolder.instance.shouldDelayInit) {
            if (ToolStatusManager.getInstance().isLoading) {
                // 等待加载完成后再初始化第三方 SDK
                ToolStatusManager.doOnLoaded {
                    initThirdParty(application)
                }
            } else {
                initThirdParty(application)
            }
        } else {
            initThirdParty(application)
        }
        initMingdeng()
        initPushConfig(application)
        initDaDeManager(application)
        initStatsSdk(application)
        initServices(application)
        onInitCallback?.invoke(application)
    }

    private fun initCommunity(application: Application) {
        // Fills the community library singleton field by field and calls initSdks only at the end;
        // the show flag relies on initCore having already set the test environment.
        val communityLibManager = CommunityLibManager.getInstance()
        val accessor = AppConfigHolder.instance.appConfig
        communityLibManager.enabled = false
        communityLibManager.setShowFlag(BaseApplication.isTestEnv())
        communityLibManager.source = AppInfo.getSource(application)
        communityLibManager.appId = accessor.getProductType()
        communityLibManager.fengshuiKey = accessor.getServerHost()
        communityLibManager.secretKey = accessor.getBuildTag()
        // 置顶帖支付点
        communityLibManager.setTopPayPointId("103580015")
        communityLibManager.sharePayPointId = "103580031"
        // 元宝充值列表
        communityLibManager.payList = ("{\"yuanbao_pay_list\":[{\"pay_point_id\":\"103580011\",\"yuanbao_value\":50,\"yuanbao_price\":50.0},{\"pay_point_id\":\"103580011\",\"yuanbao_value\":100,\"yuanbao_price\":100.0},{\"pay_point_id\":\"103580011\",\"yuanbao_value\":200,\"yuanbao_price\":200.0},{\"pay_point_id\":\"103580011\",\"yuanbao_value\":300,\"yuanbao_price\":300.0},{\"pay_point_id\":\"103580011\",\"yuanbao_value\":500,\"yuanbao_price\":500.0},{\"pay_point_id\":\"103580011\",\"yuanbao_value\":1500,\"yuanbao_price\":1500.0}]}")
        communityLibManager.initHeaders()
        // Both callbacks open the archive add/select page with fromType "select_bounty" and hand
        // the picked archive back through UserArchivesManager's activity result handler, which
        // receives the community callback.
        communityLibManager.setArchivesListener(object :
            UserArchivesManager.ArchiveCallback {
            override fun onRecordFetched(
                context: FragmentActivity?,
                isFromCommunity: Boolean,
                callback: ((CommunityRecordModel?) -> Unit)?
            ) {
                // With a null activity the method returns without calling callback, so the
                // community side gets no answer.
                context ?: return

                // The helper calls back on RESULT_OK only, so -1 (Activity.RESULT_OK) is reported.
                val onActivityResultBlock: (Int, Intent?) -> Unit = { resultCode, intent ->
                    UserArchivesManager.getInstance().apply {
                        setContext(context)
                        getActivityResultHandler().invoke(resultCode, intent, isFromCommunity, callback)
                    }
                }

                ArchiveIntentHelper.goArchiveAddOrSelect(
                    context,
                    fromType = "select_bounty",
                    function = { intent ->
                        // The page hands back the picked archive; the community reads its record as JSON.
                        val archive = intent?.getSerializableExtra("archive") as? ContactArchive
                        onActivityResultBlock(-1, intent?.putExtra("recordModel", archive?.let { it.recordModelStr ?: ArchiveRecordSerializer.serialize(ArchiveRecordMapper.toRecordModel(it)) }))
                    }
                )

            }

            override fun onRecordRequested(
                context: FragmentActivity?,
                callback: ((CommunityRecordModel) -> Unit)?
            ) {
                context ?: return
                val onActivityResultBlock: (Int, Intent?) -> Unit = { resultCode, intent ->
                    UserArchivesManager.getInstance().apply {
                        setContext(context)
                        // Unlike onRecordFetched, this path always reports isFromCommunity as
                        // false.
                        getActivityResultHandler().invoke(resultCode, intent, false, callback)
                    }
                }

                ArchiveIntentHelper.goArchiveAddOrSelect(
                    context,
                    fromType = "select_bounty",
                    function = { intent ->
                        // The page hands back the picked archive; the community reads its record as JSON.
                        val archive = intent?.getSerializableExtra("archive") as? ContactArchive
                        onActivityResultBlock(-1, intent?.putExtra("recordModel", archive?.let { it.recordModelStr ?: ArchiveRecordSerializer.serialize(ArchiveRecordMapper.toRecordModel(it)) }))
                    }
                )
            }
        })
        // Login requests from the community open the login flow through YBrowserHelper, and the
        // second argument is ignored.
        communityLibManager.registerAuthListener { activity, _ ->
            YBrowserHelper.toLogin(activity)
        }
        communityLibManager.registerAdListener { _, ad ->
            val topAct = ActivityStack.instance.topActivity ?: return@registerAdListener
            if (ad != null) FunctionJumpController.instance.handleAdClick(topAct, ad)
        }
        communityLibManager.contextCallback = { ctx, url, extra ->
            WebJumpHelper.openWebPage(ctx, url, extra)
        }
        communityLibManager.setPayListener(CommunityPayHandler())
        communityLibManager.setChatRoomSdk(ChatRoomSdk())
        // initSdks runs only after every field and listener above has been set.
        communityLibManager.initSdks(application)
    }

    private fun initPushConfig(application: Application) {
        // The push builder is filled from appConfig, with debug and test environment forced off
        // and auto init and notifications turned on.
        val builder = PushBuilder.with(application)
        builder.setDebug(false)
        val accessor = AppConfigHolder.instance.appConfig
        builder.setServerHost(accessor.getServerHost())
        builder.setBuildTag(accessor.getBuildTag())
        builder.setAppKey(accessor.getAppKey())
        builder.setAppSecret(accessor.getAppSecret())
        builder.setProductType(accessor.getProductType())
        builder.setTestEnv(false)
        builder.setAutoInit(true)
        builder.setShowNotification(true)
        builder.setJumpCallbacks(HomeJumpCallbacks())
        builder.setAppId("YOUR_APP_ID")
        builder.setProtocol("HTTP/1.1")
    }

    private fun initDaDeManager(app: Application) {
        val accessor = AppConfigHolder.instance.appConfig
        // DaDe takes the secondary product id as its product id and the service key as its app
        // key.
        val builder = DaDeBuilder().setDebug(false)
            .setChannelId(accessor.getChannelId())
            .setProductType(accessor.getProductType())
            .setProductId(accessor.getSecondaryProductId())
            .setAppKey(accessor.getServiceKey())
            .setShowEntry(true)
            .setPayHandler(AmuletPayHandler())
        DaDeManager.getInstance().init(builder)
    }

    // ── 第三方 SDK 初始化
    private fun initThirdParty(application: Application) {
        // MelteRio is set up before the community library, and this pair is the part that initAll
        // may defer.
        initMelteRio(application)
        initCommunity(application)
    }

    private fun initMelteRio(application: Application) {
        // SdkConfig is a shared instance, and every setter here runs before MelteRioSdk.init is
        // called.
        val sdkConfig = SdkConfig.instance
        val accessor = AppConfigHolder.instance.appConfig
        sdkConfig.setProductId(accessor.getSecondaryProductId())
        sdkConfig.setChannelId(accessor.getChannelId())
        sdkConfig.setProductCode(accessor.getProductCode())
        sdkConfig.setDebug(false)
        sdkConfig.setServerHost(accessor.getServerHost())
        sdkConfig.setBuildTag(accessor.getBuildTag())
        sdkConfig.setDeviceId(DeviceId.getDeviceId(application))
        sdkConfig.setTestEnv(false)
        sdkConfig.setMarketChannel(ChannelHelper.marketChannel)
        sdkConfig.setProductSecret(accessor.getProductSecret())
        MelteRioSdk.init(application, MelteRioCallbacks())
    }

    private fun initStatsSdk(application: Application) {
        AppInitBuilder(application).setCallback(AppInitCallback()).init()
    }

    private fun initFlutterBoost(application: Application) {
        ServiceLocator.getInstance().getFlutterBoostService()?.init(application)
        // Flutter URLs are checked with SettlementManager.canUnlock for the given type. The
        // service is looked up twice, and each call is skipped when it is absent.
        ServiceLocator.getInstance().getFlutterBoostService()?.interceptUrl { type ->
            SettlementManager.getInstance().canUnlock(type)
        }
    }

    /**
     * 业务模块 Service 的预初始化
     */
    private fun initModules(application: Application) {
        // Called only from initAll, and it calls init2 on the module service, whereas initServices
        // calls initSdk.
        ServiceLocator.getInstance().getAppModuleService()?.init2(application)
    }

    private fun initMingdeng() {
        val accessor = AppConfigHolder.instance.appConfig
        // Every setting goes to the MingDengManager singleton; only the channel id, app name and
        // app secret come from appConfig.
        MingDengManager.getInstance().setChannelId(accessor.getChannelId())
        MingDengManager.getInstance().setDebug(false)
        MingDengManager.getInstance().setTestEnv(false)
        MingDengManager.getInstance().setShowTitleBar(true)
        MingDengManager.getInstance().setAppName(accessor.getAppName())
        MingDengManager.getInstance().setLogEnabled(false)
        MingDengManager.getInstance().setAppSecret(accessor.getAppSecret())
        MingDengManager.getInstance().setCallbacks(MingDengCallbacks())
    }

    private fun initStatisticsConfig() {
        val remoteConfig = RemoteConfig.getInstance()
        val holder = AppConfigHolder.instance
        // The remote config app id is the channel id, the same value that is set later as its
        // channel. The timeout of 10000L is 10 seconds if read as milliseconds.
        remoteConfig.setAppId(holder.appConfig.getChannelId())
        RemoteConfig.getInstance().setTimeout(10000L)
        RemoteConfig.getInstance().setDebug(false)
        RemoteConfig.getInstance().setLogEnabled(AppLogger.isDebug)
        // 取域名中第一个 "." 起的部分拼接接口域名
        val apiHost = ChannelHelper.getApiHost()
        // For example, an API host "api.example.com" gives ".example.com" and then the host
        // "generalapi.example.com". The API host must contain a dot, because indexOf returns -1
        // otherwise and substring(-1) throws.
        val domain = apiHost.substring(apiHost.indexOf("."))
        RemoteConfig.getInstance().setHost("generalapi$domain")
        RemoteConfig.getInstance().setChannel(AppConfigHolder.instance.appConfig.getChannelId())
    }

    @JvmStatic
    fun initCrashReporting(app: Application) {
        // Consent is checked before the once-only flag, so a call made before consent does not
        // block a later one.
        if (!GuidePreferences.instance.isPrivacyAgreed) return
        if (crashInitialized) return
        crashInitialized = true
        initCrashSdk(app)
    }

    // ── 第三方崩溃统计
    private fun initCrashSdk(app: Application) {
        // 友盟
        val bun = Bundle()
        // The Umeng crash config, with Java logging off, is applied only in debug builds, but
        // EventLogger crash setup runs in every case.
        bun.putBoolean("enableJavaLog", false)
        if (DebugUtil.isDebug(app)) {
            UMCrash.initConfig(bun)
        }
        EventLogger.init(app)
        EventLogger.initCrash(app)
    }

    // ── 接口域名与账号回调配置
    private fun initHostConfig() {
        val accessor = AppConfigHolder.instance
        val host = accessor.appConfig.getServerHost()
        val buildTag = accessor.appConfig.getBuildTag()
        // Fixed production and staging hosts for the API and content are set here, while the
        // server host and build tag from appConfig go to TimeZoneUtils.
        HostConfig.setApiHosts("gateway.example", "staging-gateway.example")
        HostConfig.setContentHosts("content.example", "staging-content.example")

        TimeZoneUtils.init(false, host, buildTag, object : AccountCallbacks {
            override fun onVipPay(context: Context) {
                // The VIP pay flow needs a FragmentActivity, so any other context is ignored.
                if (context is FragmentActivity) {
                    VipPayHelper.startPay(context, "103580012", "")
                }
            }

            override fun onOpenWeb(context: Context) {
                WebJumpHelper.initWeb(context)
            }
        })
    }

    @JvmStatic
    fun registerChannelResolver() {
        // Installs a resolver that ChannelResolver calls with a key, answering through
        // resolveChannelValue.
        ChannelResolver.setResolver { context, key ->
            resolveChannelValue(context, key)
        }
    }

    fun initHeaderProvider() {
        HeaderInitializer.initHeaders()
        HeaderInitializer.initProviders()
    }

    // ── 广告拦截器注册
    private fun initAdInterceptor() {
        WanZongAdInterceptor.register()
    }

    private fun initPush(application: Application) {
        // 关闭智能推送
        PushAgent.getInstance(application).setSmartEnable(false)

        // 不收集 iccid
        UMConfigure.enableIccidCollection(false)
    }

    private fun initAccountSdk(application: Application) {
        // Initializes the login SDK through UserManager; initAll runs this before initSytaRex
        // configures the SytaRex login manager.
        UserManager.getInstance().initLoginSdk(application)
    }

    // ── 渠道工具
    private fun resolveChannelValue(context: Context, key: String): String {
        // Only three keys map to ChannelHelper values. "MARKET_ID" returns marketId, while any
        // other key, such as "OTHER", returns an empty string.
        return when (key) {
            "MARKET_CHANNEL" -> ChannelHelper.marketChannel
            "MARKET_ID" -> ChannelHelper.marketId
            "UMENG_CHANNEL" -> ChannelHelper.umengChannel
            else -> ""
        }
    }
}
