package com.wz.platform.bazi

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.ui.activity.BaZiMingPanJieDuActivity
import com.wz.platform.bazi.util.BaZiIntentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Screens
import java.util.Calendar

@RunWith(AndroidJUnit4::class)
class BaZiIntentHelperTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun openMingPanJieDuShowsTheReadingOfTheArchivesChart() {
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        BaZiIntentHelper.openMingPanJieDu(app, ContactArchive("张三", birth, 1))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiMingPanJieDuActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<BaZiMingPanJieDuActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("八字格局").fetchSemanticsNodes().isNotEmpty() }
            val shown = Screens.screenTexts()
            assertTrue(shown.toString(), "命盘透视" in shown && shown.any { "八字：戊辰 乙卯 丙寅 " in it })
        }
    }
}
