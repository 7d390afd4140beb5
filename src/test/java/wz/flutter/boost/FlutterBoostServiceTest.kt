package wz.flutter.boost

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStack
import backend.BackendRule
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import com.wz.wz_bridge.EngineBridge
import com.wz.flutterboost.ui.activity.WzPlatformFlutterActivity
import config.api.JumpRoutes
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder

/** The Dart side's calls to the app through FlutterBoostService's bridge channel, the test playing the Dart program. */
@RunWith(RobolectricTestRunner::class)
class FlutterBoostServiceTest {
    @get:Rule val backend = BackendRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val bridge by lazy { MethodChannel(EngineBridge.getOrCreateEngine(app).dartExecutor.dartMessenger, "com.wz/bridge_method_channel") }

    @After
    fun dropEngine() = FlutterEngineCache.getInstance().remove("com.wz/bridge_engine")

    private fun callFromDart(method: String, args: Map<String, Any>): Any? {
        var reply: Any? = "no reply"
        bridge.invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /** Dart opens a Flutter page and a native module (the home service's router). */
    @Test
    fun dartCallsOpenPagesAndModules() {
        ARouterHolder.init(app) // as the app's start does once privacy is agreed
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The stack registered with the first test's Application; a later test's page is pushed as its start would be.
        if (ActivityStack.instance.topActivity !== host) ActivityStack.instance.pushActivity(host)
        bridge.setMethodCallHandler { _, result -> result.success(true) } // Dart answers the handshake
        ServiceLocator.getInstance().getFlutterBoostService()!!.init(app) // as PlatformInitializer does
        shadowOf(Looper.getMainLooper()).idle()

        callFromDart("navigateTo", mapOf("pageName" to "/bounty/home"))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WzPlatformFlutterActivity::class.java.name, page.component!!.className)

        assertEquals(true, callFromDart("wzOpenModule", mapOf("contentType" to "model", "content" to """{"modulename":"${JumpRoutes.vipEntry}"}""")))
        assertEquals(VipPayVipWebActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
