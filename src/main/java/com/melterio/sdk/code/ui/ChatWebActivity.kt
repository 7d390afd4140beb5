/*
 * A screen that shows a web page passed in the "url" extra and lets that page talk to the app
 * through a JavaScript bridge. Pages send JSON events carrying methodName, callBackID and params.
 * The bridge answers getUserInfo with login and device data, and routes MMCGoto to ActionRouter,
 * optionally closing the screen. Replies go back on the UI thread through
 * MMCWKEventWeb.callJsFunc, and MMCReady() is called after each page load.
 */
package com.melterio.sdk.code.ui

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.common.setClickAction
import app.util.ActionRouter
import app.util.LoginStore

import com.melterio.sdk.R
import com.melterio.sdk.SdkConfig

import initializer.ActivityInitializer
import statusbar.StatusBarUtil

import org.json.JSONException
import org.json.JSONObject

class ChatWebActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    private lateinit var titleTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_web_activity)

        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))

        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<View>(R.id.closeTv).setClickAction {
            finish()
        }
        findViewById<TextView>(R.id.closeTv).visibility = View.VISIBLE

        titleTv = findViewById(R.id.title)
        titleTv.text = getString(R.string.appName)
        webView = findViewById(R.id.webView)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Pages reach JsBridge under this name; its methods run off the UI thread, which is why
        // replies are posted to the WebView.
        webView.addJavascriptInterface(JsBridge(this, webView), "MMCWKEventClient")
        val url = intent.getStringExtra("url")
        if (url != null) {
            webView.loadUrl(url)
        }
        webView.webViewClient = PageClient()
        webView.webChromeClient = TitleChromeClient(titleTv)
        // Appends fixed tokens to the default user agent instead of replacing it.
        webSettings.userAgentString = webSettings.userAgentString + " examplecorp ljds cn/2.7.2 {p/200}{lang/0}{nw/100}{zxcs_method/100}"
    }

    /**
     * Builds a new object on each read from LoginStore and SdkConfig, with the keys token, userid,
     * platform, channel and deviceid.
     */
    @get:Throws(JSONException::class)
    val userInfoJson: JSONObject
        get() {
            val json = JSONObject()
            val loginStore: LoginStore = LoginStore
            json.put("token", loginStore.getToken())
            json.put("userid", loginStore.getUid())
            val config = SdkConfig.instance
            json.put("platform", config.getPlatform())
            json.put("channel", config.getChannel())
            json.put("deviceid", config.getDeviceId())
            return json
        }

    private fun isTrustedPage(): Boolean {
        val start = intent.getStringExtra("url") ?: return false
        val current = webView.url ?: return false
        val startUri = Uri.parse(start)
        val currentUri = Uri.parse(current)
        return startUri.scheme == currentUri.scheme && startUri.host == currentUri.host && startUri.port == currentUri.port
    }

    /**
     * Steps back through the WebView history first and leaves the screen only when there is no
     * history.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private class PageClient : WebViewClient() {
        
        /**
         * Runs the page's MMCReady function after every finished load, including loads started by
         * navigation.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            view?.loadUrl("javascript:MMCReady()")
        }
        
        /**
         * Loads every link in this same WebView and returns true to mark the navigation as
         * handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }
    }

    private class JsBridge(private val activity: ChatWebActivity,private val webView: WebView) {

        @JavascriptInterface
        fun postMessage(data: String) {
            // Missing keys or bad JSON throw here and are swallowed, so the page gets no reply. An
            // event without "params" is dropped even when it is getUserInfo.
            try {
                val event = JSONObject(data)
                val methodName = event.getString("methodName")
                val callBackId = event.getString("callBackID")
                val params = event.getString("params")
                // An unknown methodName leaves this null, so no reply is sent.
                var response: JSONObject? = null
                if ("getUserInfo" == methodName) {
                    response = JSONObject()
                    response.put("status", 1)
                    response.put("data", activity.userInfoJson)
                } else if ("MMCGoto" == methodName) {
                    response = JSONObject()
                    // params is itself a JSON string whose gotoParams object must hold action,
                    // closeWindow and actioncontent.
                    val gotoParams = JSONObject(params).getJSONObject("gotoParams")
                    val action = gotoParams.getString("action")
                    val closeWindow = gotoParams.getBoolean("closeWindow")
                    val actionContent = gotoParams.getString("actioncontent")
                    ActionRouter.dispatchAction(activity, action, actionContent)
                    // Closes the screen 1000 ms after dispatching, on the main looper.
                    if (closeWindow) {
                        val uiHandler = Handler(Looper.getMainLooper())
                        uiHandler.postDelayed({ activity.finish() }, 1000)
                    }
                }
                if (response != null) {
                    // Copied into a val so the lambda captures a fixed, non-null reference.
                    val finalResponse = response
                    webView.post {
                        // The page check runs inside post because webView.url must be read on the
                        // UI thread; user info is not sent to a page on another origin.
                        if ("getUserInfo" == methodName && !activity.isTrustedPage()) return@post
                        webView.loadUrl("javascript:MMCWKEventWeb.callJsFunc('$callBackId', '$finalResponse')")
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private class TitleChromeClient(private val textView: TextView) : WebChromeClient() {
        
        /**
         * Page titles replace the app name set in initView.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            textView.text = title
        }

    }

    companion object
}
