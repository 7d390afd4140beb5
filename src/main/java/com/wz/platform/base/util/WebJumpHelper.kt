/*
 * Routes web content into WzWebBrowserActivity and wires web callbacks. Setting jumpHandler
 * installs a JS bridge that turns module type and data from pages into a JumpContentBean for the
 * handler. initWeb installs a page-opening handler for the customer service module if none exists,
 * then opens customer service. Every page opened here uses WebIntentParams from
 * buildWebParams(false), with the URL as title.
 */
package com.wz.platform.base.util

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleObserver
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.impl.WzSimJsCallJavaImpl
import com.wz.platform.base.ui.activity.WzWebBrowserActivity
import app.config.AppConfigHolder
import config.api.AlgorithmBaseApi
import appcontext.AppContextProvider
import oms.mmc.app.WebBrowserSupportActivity
import oms.mmc.util.AppInfo
import oms.mmc.util.CustomerService
import oms.mmc.util.DeviceInfo
import oms.mmc.pay.MMCPayController
import oms.mmc.web.WebIntentParams
import pay.PayService
import user.UserManager

object WebJumpHelper {
    /** js调用跳转内容的回调 */
    var jumpHandler: ((context: Context, bean: JumpContentBean?) -> Unit)? = null
        set(value) {
            // Each assignment installs a new bridge bound to that value; assigning null still
            // installs one, which then ignores page requests.
            field = value
            setupJsBridge { context, moduleType, data ->
                jumpContent(value, context, moduleType, data)
            }
        }

    var webController: PayService? = null

    var lifecycleObserver: LifecycleObserver? = null

    /**
     * 设置网页跳转处理并打开客服
     */
    @JvmStatic
    fun initWeb(context: Context) {
        // An existing handler is kept. The one installed here opens pages with the context of the
        // page that requests them.
        if (null == CustomerService.jumpWebHandler) {
            CustomerService.jumpWebHandler =
                { pageContext: Context, url: String ->
                    jumpWebContent(
                        pageContext,
                        pageContext,
                        url
                    )
                }
        }
        // Customer service is opened with domain, which is the user id when logged in and the
        // device id otherwise.
        CustomerService.openKefu(context, domain)
    }

    private fun setupJsBridge(
        handler: (Context, String, String) -> Unit
    ) {
        WebBrowserSupportActivity.setupJsCallJava(WzSimJsCallJavaImpl(handler))
    }

    private fun jumpContent(
        handler: ((context: Context, bean: JumpContentBean?) -> Unit)?,
        context: Context, moduleType: String,
        data: String
    ) {
        handler?.invoke(context, JumpContentBean.create(moduleType, data))
    }

    /**
     * 跳转内容
     */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // Opens the page with a null share title and auto close on, the openWebPage defaults.
        openWebPage(context, url)
    }

    /**
     * The app's H5 home page (on the app's web host).
     */
    @JvmStatic
    fun openWebHome(context: Context) {
        openWebPage(context, AlgorithmBaseApi.getDomain() + "/h5/index")
    }

    private fun jumpWebContent(
        appContext: Context,
        context: Context,
        url: String
    ) {
        // The page opens with appContext, which initWeb passes as the requesting page context, and
        // an empty share title.
        openWebPage(
            appContext,
            url,
            ""
        )
    }

    /**
     * 打开web页面数据
     */
    @JvmStatic
    fun openWebPage(
        context: Context,
        url: String,
        shareTitle: String? = null,
        autoClose: Boolean = true
    ) {
        val buildPara = buildWebParams(false)
        // This overwrites the app name that buildWebParams put in shareTitle, so callers using the
        // default get a null share title.
        buildPara.shareTitle = shareTitle
        buildPara.title = url
        buildPara.setAutoClose(autoClose)
        WzWebBrowserActivity.launch(context, buildPara)
    }

    private val domain: String
        get() {
            val domain: String
            if (UserManager.getInstance().isLogin) {
                domain = UserManager.getInstance().userId
            } else {
                domain = DeviceInfo.getInstance().getDeviceId(AppContextProvider.instance.context)
            }
            return domain
        }

    /**
     * showTop true gives a full-screen page with a top bar and no pay info; false leaves those at
     * the WebIntentParams defaults and attaches the app's pay info instead.
     */
    fun buildWebParams(showTop: Boolean): WebIntentParams {
        val webIntentParams = WebIntentParams()
        if (showTop) {
            webIntentParams.isShowTopBar = true
        } else {
            webIntentParams.payInfo =
                AppConfigHolder.instance.appConfig.getPayInfo()
        }
        // pageTitle is set to the user id only when it is non-empty; otherwise it keeps the
        // WebIntentParams default.
        val name = UserManager.getInstance().userId
        if (!TextUtils.isEmpty(name)){
            webIntentParams.pageTitle = name
        }
        webIntentParams.isFullScreen = showTop
        webIntentParams.source = AppConfigHolder.instance.appConfig.getSource()
        webIntentParams.shareContent =
            AppInfo.getAppName(AppContextProvider.instance.context)
        // shareUrl receives the product id, while share content and share title both receive the
        // app name.
        webIntentParams.shareUrl =
            AppConfigHolder.instance.appConfig.getProductId()
        webIntentParams.serviceContent =
            MMCPayController.ServiceContent(AppConfigHolder.instance.appConfig.getServiceContent())
        // 加载模式
        webIntentParams.loadingMode = 3
        webIntentParams.isShowShare = true
        webIntentParams.isShowBackButton = false
        webIntentParams.shareTitle = AppInfo.getAppName(AppContextProvider.instance.context)
        webIntentParams.pageSource = "100"
        return webIntentParams
    }
}
