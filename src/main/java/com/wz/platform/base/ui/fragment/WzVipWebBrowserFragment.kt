package com.wz.platform.base.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.wz.platform.base.R
import oms.mmc.app.fragment.WebBrowserSupportFragment
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.web.FileChooserChromeClient

/**
 * The web page of the VIP screens: a title bar of its own (vTopBarView) over the page, set up in
 * [initViews], and a chrome client of the subclass's choosing ([setupWebChromeClient]).
 */
open class WzVipWebBrowserFragment : WebBrowserSupportFragment() {

    protected val TAG: String = javaClass.simpleName

    protected val mWebViewHelper = WebViewHelper()

    /** The page's web view calls, as the subclasses make them. */
    inner class WebViewHelper {
        private var chromeClient: WebChromeClient? = null

        fun setWebChromeClient(client: WebChromeClient) {
            ((client as? BrowserChromeClient)?.callback as? ChromeClientCallback)?.fragment = this@WzVipWebBrowserFragment
            chromeClient = client
            mWebView?.webChromeClient = client
        }

        fun addJavascriptInterface(bridge: Any, name: String) {
            mWebView?.addJavascriptInterface(bridge, name)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            (chromeClient as? FileChooserChromeClient)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** A chrome client that picks files for the page through [callback]. */
    open class BrowserChromeClient(activity: Activity?, val callback: FileChooserChromeClient.Callback) :
        FileChooserChromeClient(activity, callback)

    /** Starts the file chooser from the fragment whose helper took the client. */
    class ChromeClientCallback : FileChooserChromeClient.Callback {
        var fragment: Fragment? = null

        @Suppress("DEPRECATION")
        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            fragment?.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val page = super.onCreateView(inflater, container, savedInstanceState)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TopBarView(context).apply { id = R.id.vTopBarView; initView() },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(page, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        setupWebChromeClient()
        super.onViewCreated(view, savedInstanceState)
    }

    /** The page's views are made; subclasses look up and style theirs. */
    open fun initViews(view: View?) {
    }

    /** Sets the page's chrome client through [mWebViewHelper]; the plain one stays otherwise. */
    open fun setupWebChromeClient() {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWebViewHelper.onActivityResult(requestCode, resultCode, data)
    }
}
