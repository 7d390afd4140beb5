package com.wz.platform.compass.modules.house.jscall

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.wz.platform.base.impl.WzSimJsCallJavaImpl
import oms.mmc.web.WebIntentParams

/**
 * The house analysis page's bridge: the app's bridge, with the page's compass animation. The app
 * starts the animation (the page's startCompassAnimation); when it has run, the page closes itself
 * (finishWebAct), and the analysis the animation leads to opens in its place.
 */
class HouseJsCallJavaImpl(
    activity: FragmentActivity?,
    clz: Class<*>?,
    webView: WebView?,
    params: WebIntentParams?,
) : WzSimJsCallJavaImpl(activity, clz, webView, params) {

    private var compassAnimationEnd: (() -> Unit)? = null

    fun setCompassAnimationEndCallback(callback: () -> Unit) {
        compassAnimationEnd = callback
    }

    fun handleCompassAnimationStart() {
        mWebView?.evaluateJavascript("javascript:startCompassAnimation()", null)
    }

    override fun finishWebAct(callbackName: String?) {
        val end = compassAnimationEnd
        if (end != null) end() else super.finishWebAct(callbackName)
    }
}
