package oms.mmc.version.update

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendResponse
import backend.BackendRule
import backend.BackendServer
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Screens

@RunWith(AndroidJUnit4::class)
class UpdateCheckTest {
    @get:Rule val backend = BackendRule()

    /** This build (the manifest's version) is the update server's latest: it is told so, and offered nothing. */
    @Test
    fun checkUpgradeTellsThisBuildItIsTheLatest() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FunctionJumpController.instance.openModule(activity, JumpRoutes.checkUpgrade, null)
        Screens.idle()
        val ok = ArrayList<View>().also { Screens.windows().last().findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        ok.last().performClick()
        BackendRule.awaitMain { ShadowToast.getTextOfLatestToast() == "已经是最新版本" }
        assertFalse(UpdateManager2.getInstance().isUpdateAvailable(activity))
    }

    /** An older install is shown the server's newer version, and 立即更新 downloads it. */
    @Test
    fun checkUpgradeModuleAsksThenShowsTheServersNewVersion() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // a content block or push naming the module check_upgrade, as the router takes it
        FunctionJumpController.instance.openModule(activity, JumpRoutes.checkUpgrade, null)
        Screens.idle()
        assertTrue(Screens.screenTexts().containsAll(listOf("检查更新", "发现新版本")))
        val ok = ArrayList<View>().also { Screens.windows().last().findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        ok.last().performClick()
        // the app's product id and channel go to the update server, which holds a newer version
        BackendRule.awaitMain { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("紫微斗数", dialog.findViewById<TextView>(R.id.tv_update_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_update_message).text.contains("命盘排盘更准确"))
        assertTrue(UpdateManager2.getInstance().isUpdateAvailable(activity))
        // 立即更新 downloads the package and hands it to the installer
        val update = dialog.findViewById<TextView>(R.id.tv_update_update)
        assertEquals("立即更新", update.text.toString())
        update.performClick()
        var install: Intent? = null
        BackendRule.awaitMain { shadowOf(app).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.data.toString(), install!!.data!!.path!!.endsWith("紫微斗数1.1.3.apk"))
    }

    /** A download that fails says so, and its progress dialog goes away. */
    @Test
    fun aFailedDownloadClosesItsProgressDialog() {
        BackendServer.route("GET", "/app/download/1.1.3.apk") { BackendResponse.error(404, "没有这个安装包") }
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FunctionJumpController.instance.openModule(activity, JumpRoutes.checkUpgrade, null)
        Screens.idle()
        val ok = ArrayList<View>().also { Screens.windows().last().findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        ok.last().performClick()
        BackendRule.awaitMain { ShadowDialog.getLatestDialog() is UpdateDialog }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_update_update).performClick()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress is ProgressDialog && progress.isShowing)
        BackendRule.awaitMain { ShadowToast.getTextOfLatestToast() == "下载失败，请稍后再试" }
        assertFalse(progress.isShowing)
    }
}
