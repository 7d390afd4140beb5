package com.wz.platform.vip

import android.app.Application
import android.os.Bundle
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.route.ArouterNavigator
import backend.BackendRule
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import oms.mmc.web.MMCJsCallJava
import oms.mmc.web.WebIntentParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import vip.VipManager

@RunWith(AndroidJUnit4::class)
class VipPayWebTest {
    private fun webViewIn(v: android.view.View): WebView? = v as? WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @get:Rule val backend = BackendRule()

    @Test
    fun theVipPageTellsItsPageTheUserIsNoMemberAndBuyingLeavesHimNone() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ArouterNavigator.init(app)
        val url = "http://api.localhost/vip/index.html"
        ArouterNavigator.navigate("/vip/pay", Bundle().apply {
            putParcelable("com_velviria_web_intent_params", WebIntentParams().apply { title = url })
        })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VipPayVipWebActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<VipPayVipWebActivity>(intent).use { page ->
            page.onActivity { activity ->
                val web = webViewIn(activity.window.decorView)!!
                val shadow = shadowOf(web)
                assertTrue(shadow.lastLoadedUrl, shadow.lastLoadedUrl.startsWith(url))
                val bridge = shadow.getJavascriptInterface("lingjiWebApp") as MMCJsCallJava
                bridge.getVipStatus("onVipStatus")
                val answer = shadow.lastEvaluatedJavascript
                assertTrue(answer, answer.startsWith("onVipStatus(") && answer.contains("\\\"isPayVip\\\":false"))
                bridge.buyVip("{\"pointId\":\"103580012\",\"priceProductId\":\"\"}", "")
                assertFalse(VipManager.getInstance().isPlatformVip())
            }
        }
    }
}
