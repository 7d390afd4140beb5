package oms.mmc.fortunetelling.fate.elrevan

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexGuidePayDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwIntroduceDialog
import app.login.LoginPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ZwDialogsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun guidePayDialogShowsThePriceAndOpensPayment() {
        var opened = 0
        ActivityScenario.launch(FragmentActivity::class.java).use { scenario ->
            scenario.onActivity { VellaVexGuidePayDialog(it) { opened++ }.showDialog() }
            // the order server's price is not known here: the dialog's fallback price
            compose.waitUntil(5_000) { compose.onAllNodesWithText("9元 立即解锁").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("9元 立即解锁").performClick()
            compose.waitForIdle()
            assertEquals(1, opened)
        }
    }

    @Test
    fun introductionCanBeSilencedFromItsCloseButton() {
        ActivityScenario.launch(FragmentActivity::class.java).use { scenario ->
            scenario.onActivity { ZwIntroduceDialog(it, false).showDialog() }
            compose.waitUntil(5_000) { compose.onAllNodesWithText("不再提示").fetchSemanticsNodes().isNotEmpty() }
            assertTrue(!LoginPrefs.isIgnoreElrevanIntroduce())
            compose.onNode(isToggleable()).performClick()
            compose.onNode(hasContentDescription("")).performClick()
            compose.waitForIdle()
        }
        assertTrue(LoginPrefs.isIgnoreElrevanIntroduce())
    }
}
