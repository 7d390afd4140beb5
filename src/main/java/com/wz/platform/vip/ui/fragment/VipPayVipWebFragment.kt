/*
 * Loads the VIP pay web page and connects it to native code. `loadWebUrl` builds the URL from the
 * params title and may append `channel` and `check` query values. `setupJsBridge` creates a
 * `VipSimJsCallJavaImpl`, which needs a host activity that implements `IGetPayActivity`, and
 * exposes it to JavaScript under two object names. `TitleWebChromeClient` copies page titles into
 * the top bar unless they look like URLs. `callJsOnResume` and `notifyVipPayStatus` cast the
 * stored bridge, so `setupJsBridge` must have run before the host calls them.
 */
package com.wz.platform.vip.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ui.fragment.WzVipWebBrowserFragment
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.vip.R
import com.wz.platform.vip.util.VipSimJsCallJavaImpl
import go.ComposableItemFunction
import java.util.regex.Pattern
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.util.AppLogger
import oms.mmc.web.FileChooserChromeClient
import oms.mmc.web.IGetPayActivity
import oms.mmc.web.IJsCallJava
import oms.mmc.web.MMCJsCallJava
import oms.mmc.web.MMCJsCallJavaV2
import oms.mmc.web.WebIntentParams

class VipPayVipWebFragment : WzVipWebBrowserFragment() {

    companion object {
        fun newInstance(params: WebIntentParams?): VipPayVipWebFragment {
            val fragment = VipPayVipWebFragment()
            val bundle = Bundle()
            // With null params no arguments bundle is attached at all.
            if (params != null) {
                bundle.putParcelable("com_velviria_web_intent_params", params)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    private var titleBar: TopBarView? = null

    /**
     * Assigned only in `setupJsBridge`, and cast to `VipSimJsCallJavaImpl` by the two forwarding
     * methods below.
     */
    private var jsBridge: IJsCallJava? = null

    fun callJsOnResume() {
        (jsBridge as VipSimJsCallJavaImpl).callJsWebOnResume()
    }

    fun notifyVipPayStatus(isPaySuccess: Boolean, productId: String?) {
        (jsBridge as VipSimJsCallJavaImpl).handleVipPayStatus(isPaySuccess, productId)
    }



    /**
     * For example, `a/p` becomes `a/p?` and `a/p?x=1` becomes `a/p?x=1&`, so the next `key=value`
     * can simply be concatenated.
     */
    private fun appendQuerySeparator(str: String): String {
        return if (str.contains("?")) "$str&" else "$str?"
    }

    /**
     * True when the trimmed text holds at least one ASCII letter and the text contains `.` or `/`;
     * `Home` gives false, `abc.def` gives true.
     */
    private fun isUrlLike(str: String): Boolean {
        return Pattern.compile(".*[a-zA-Z].*".trim()).matcher(str.trim()).matches() && (str.contains(
            "."
        ) || str.contains("/"))
    }



    private inner class TitleWebChromeClient(
        private var activity: Activity?,
        callback: FileChooserChromeClient.Callback
    ) : WzVipWebBrowserFragment.BrowserChromeClient(activity, callback) {
        override fun onReceivedTitle(webView: WebView?, str: String?) {
            super.onReceivedTitle(webView, str)
            // A null page title falls back to `shareTitle`; a URL-like title is skipped, so the
            // bar keeps its previous text.
            val title = str ?: mIntentParams.shareTitle
            if (!isUrlLike(title)) {
                titleBar?.setTitle(title)
            }
        }
    }

    override fun setupWebChromeClient() {
        val callback = WzVipWebBrowserFragment.ChromeClientCallback()
        // Replaces the base chrome client with the title-aware one, reusing the base file-chooser
        // callback.
        mWebViewHelper.setWebChromeClient(TitleWebChromeClient(activity, callback))
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        titleBar = view?.findViewById(R.id.vTopBarView)
        titleBar?.setNeedStatusBarHeight(true)
        // The initial title comes from `shareTitle`, or is empty, until the page reports its own
        // title.
        titleBar?.setTitle(mIntentParams?.shareTitle ?: "")
        titleBar?.setTitleColor(com.wz.platform.base.R.color.color_1C2C6C)
    }

    override fun loadWebUrl() {
        // The params title holds the page URL, and `payInfo` supplies the channel value.
        var webUrl: String? = mIntentParams.title
        val channelValue: String? = mIntentParams.payInfo
        // This is a plain substring test, so any `channel` anywhere in the URL blocks it; `h5/pay`
        // with `payInfo` `x` gives `h5/pay?channel=x`.
        if (!TextUtils.isEmpty(channelValue) && !webUrl!!.contains("channel")) {
            webUrl = appendQuerySeparator(webUrl) + "channel=" + channelValue
        }
        if (AppCheckConfig.isAppCheckEnabled() && !webUrl!!.contains("check")) {
            // Continuing the example, with app check enabled the URL becomes
            // `h5/pay?channel=x&check=1`.
            webUrl = appendQuerySeparator(webUrl) + "check=1"
        }
        if (AppLogger.isDebug) {
            AppLogger.log(TAG, "WebView 加载的链接：$webUrl")
        }
        mWebView.loadUrl(webUrl)
    }

    override fun setupJsBridge() {
        // Any host activity that does not implement `IGetPayActivity` makes this throw
        // `IllegalArgumentException`.
        if (activity is IGetPayActivity) {
            val getPayActivity = (activity as IGetPayActivity)
            val payClass = getPayActivity.payActClass!!
            val simJsCallJavaImpl = VipSimJsCallJavaImpl(
                requireActivity(),
                payClass,
                mWebView,
                mIntentParams
            )
            // Jump requests from the page are wrapped in a `JumpContentBean` and given to
            // `WebJumpHelper.jumpHandler`; when no handler is set, nothing happens.
            simJsCallJavaImpl.jumpContentCallback = ComposableItemFunction { context, moduleName, data ->
                WebJumpHelper.jumpHandler?.invoke(
                    context, JumpContentBean.create(
                        moduleName, data
                    )
                )
            }
            jsBridge = simJsCallJavaImpl
            // The same implementation is exposed twice: as `lingjiWebApp` through `MMCJsCallJava`,
            // and as `MMCWKEventClient` through `MMCJsCallJavaV2`.
            mWebViewHelper.addJavascriptInterface(MMCJsCallJava(simJsCallJavaImpl), "lingjiWebApp")
            mWebViewHelper.addJavascriptInterface(MMCJsCallJavaV2(jsBridge), "MMCWKEventClient")
        } else {
            throw IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口")
        }
    }

}
