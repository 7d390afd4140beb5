package oms.mmc.version.update

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class UpdateCheckTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun manualCheckShowsTheServersNewVersion() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // as the settings' "check for updates" starts it: product id of the app, manual check
        UpdateManager2.getInstance().checkUpdateManually(activity, "3", "", false, true)
        BackendRule.awaitMain { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("紫微斗数", dialog.findViewById<TextView>(R.id.tv_update_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_update_message).text.contains("命盘排盘更准确"))
        assertTrue(UpdateManager2.getInstance().isUpdateAvailable(activity))
    }
}
