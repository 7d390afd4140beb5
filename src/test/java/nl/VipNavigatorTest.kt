package nl

import android.app.Application
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.home.nav.ArchivePayHandler
import backend.BackendRule
import com.talvavan.pay.model.PayParams
import com.wz.platform.base.pay.WzCommonPayActivity
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import config.api.JumpRoutes
import locator.ServiceLocator
import oms.mmc.web.MMCJsCallJava
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder
import start.Screens
import user.UserManager
import vip.VipManager
import user.signInAs

@RunWith(AndroidJUnit4::class)
class VipNavigatorTest {
    @get:Rule val backend = BackendRule()

    private fun webViewIn(v: android.view.View): WebView? = v as? WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    /** The VIP page, and its buy button through the app's web controller (ArchivePayHandler): checkout opens, the user stays no member. */
    @Test
    fun openVipShowsTheVipPageWhoseBuyButtonLeadsToCheckoutAndLeavesTheUserUnpaid() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        WebJumpHelper.webController = ArchivePayHandler()
        signInAs(app, "u1")
        try {
            ARouterHolder.init(app) // as the app's start does once privacy is agreed
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            ServiceLocator.getInstance().getVipService()!!.openVipPage(host) // the VIP module's service, as its callers reach it
            val intent = shadowOf(host).nextStartedActivity
            assertEquals(VipPayVipWebActivity::class.java.name, intent.component?.className)
            ActivityScenario.launch<VipPayVipWebActivity>(intent).use { page ->
                page.onActivity { activity ->
                    val web = shadowOf(webViewIn(activity.window.decorView)!!)
                    assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith(JumpRoutes.routeTable.vipRoute()))
                    val bridge = web.getJavascriptInterface("lingjiWebApp") as MMCJsCallJava
                    bridge.goPay("""{"module":"vip","pointId":"103580012","priceProductId":""}""", "onPay")
                }
                Screens.idle()
                page.onActivity { activity ->
                    val checkout = shadowOf(activity).nextStartedActivity
                    assertEquals(WzCommonPayActivity::class.java.name, checkout.component?.className)
                    val params = checkout.getSerializableExtra("com_velviria_pay_intent_params") as PayParams
                    assertTrue(params.productString, params.productString.contains("103580012"))
                    assertFalse(VipManager.getInstance().isPlatformVip())
                }
            }
        } finally {
            UserManager.getInstance().logout(app)
        }
    }
}
