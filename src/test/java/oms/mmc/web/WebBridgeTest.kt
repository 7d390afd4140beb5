package oms.mmc.web

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import oms.mmc.app.WebBrowserSupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    class AppBridge : JsCallJavaImpl() {
        var opened: String? = null
        fun MMCGoWeb(data: String?) {
            opened = data
        }
    }

    private fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }

    @After
    fun tearDown() {
        WebBrowserSupportActivity.setupJsCallJava(null)
    }

    /** A web page loads its address; its calls reach the app's bridge, and answers go to the page's callback. */
    @Test
    fun pageCallsReachTheBridge() {
        val bridge = AppBridge()
        WebBrowserSupportActivity.setupJsCallJava(bridge)
        val params = WebIntentParams().apply { title = "https://web.example/vip" }
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebBrowserSupportActivity::class.java)
            .putExtra(WebBrowserSupportActivity.PARAMS_KEY, params)
        val activity = Robolectric.buildActivity(WebBrowserSupportActivity::class.java, intent).setup().get()
        val webView = findWebView(activity.window.decorView)!!
        assertEquals("https://web.example/vip", shadowOf(webView).lastLoadedUrl)

        val page = shadowOf(webView).getJavascriptInterface("lingjiWebApp") as MMCJsCallJava
        page.getAppInfo("onAppInfo")
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("onAppInfo(") && script.contains(activity.packageName))

        page.MMCGoWeb("""{"url":"https://web.example/a"}""")
        assertEquals("""{"url":"https://web.example/a"}""", bridge.opened)
    }

    /** Back on a page after a second page was opened and closed, the page's calls are answered on that page. */
    @Test
    fun aPageBackInFrontIsAnsweredOnItself() {
        WebBrowserSupportActivity.setupJsCallJava(AppBridge())
        fun page(url: String) = Robolectric.buildActivity(WebBrowserSupportActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), WebBrowserSupportActivity::class.java)
                .putExtra(WebBrowserSupportActivity.PARAMS_KEY, WebIntentParams().apply { title = url }))
        val first = page("https://web.example/a").setup()
        first.pause()
        page("https://web.example/b").setup().pause().stop().destroy()
        first.resume()

        val webView = findWebView(first.get().window.decorView)!!
        (shadowOf(webView).getJavascriptInterface("lingjiWebApp") as MMCJsCallJava).getAppInfo("onAppInfo")
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue("$script", script?.startsWith("onAppInfo(") == true)
    }

    /** A page's posted message runs a call the bridge exposes to pages, and none of the bridge's other methods. */
    @Test
    fun postedMessageRunsOnlyExposedCalls() {
        val bridge = AppBridge()
        val channel = MMCJsCallJavaV2(bridge)
        channel.postMessage("""{"method":"MMCGoWeb","params":["https://web.example/a"]}""")
        assertEquals("https://web.example/a", bridge.opened)
        assertNull(channel.postMessage("""{"method":"getAppJson"}"""))
    }
}
