package backend

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lzy.okgo.utils.MMCHostManage
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.home.util.HeaderInitializer
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import user.UserManager

/**
 * Starts the stand-in backend for a test (`@get:Rule val backend = BackendRule()`) and, as the
 * splash screen does, loads the host-forwarding table from it, so that the app's backend hosts
 * (the host setting, and *.example) reach it.
 */
class BackendRule : ExternalResource() {

    override fun before() {
        // A user an earlier test signed in (UserManager and the request headers keep it in memory) signs out:
        // each test starts as a new install.
        UserManager.getInstance().logout(ApplicationProvider.getApplicationContext())
        HeaderInitializer.setAccessTokenHeaders()
        host.AppStartup.run()
        BackendServer.start()
        val hosts = MMCHostManage.getInstance()
        hosts.configLocalCheckApiHost("https://${ChannelHelper.getDomainHost()}/api/forward_domain", "")
        var loaded: Boolean? = null
        hosts.refreshLocalHostData { status, _, _ -> loaded = status }
        awaitMain { loaded != null }
        if (loaded != true) fail("host table not loaded from the stand-in backend")
    }

    /** The server outlives the test: answers the test replaced (BackendServer.route) go back to the parts' own. */
    override fun after() = BackendServer.restoreRoutes()

    companion object {
        /** Runs the main looper until condition holds (asynchronous requests report there). */
        fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > deadline) fail("timed out waiting for the main thread")
                Thread.sleep(5)
            }
        }
    }
}
