package oms.mmc.fortunetelling.fate.elrevan

import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexGuidePayDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwIntroduceDialog
import app.login.LoginPrefs
import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ZwDialogsTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun guidePayDialogShowsThePriceAndOpensPayment() {
        var opened = 0
        VellaVexGuidePayDialog(activity()) { opened++ }.showDialog()
        // the order server's price of the one-yuan reading
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1元 立即解锁").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("1元 立即解锁").performClick()
        compose.waitForIdle()
        assertEquals(1, opened)
    }

    @Test
    fun introductionCanBeSilencedFromItsCloseButton() {
        ZwIntroduceDialog(activity(), false).showDialog()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("不再提示").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(!LoginPrefs.isIgnoreElrevanIntroduce())
        compose.onNode(isToggleable()).performClick()
        // the close button takes one tap per half second of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNode(hasContentDescription("")).performClick()
        compose.waitForIdle()
        assertTrue(LoginPrefs.isIgnoreElrevanIntroduce())
    }
}
