package com.wz.platform.bazi

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.ui.activity.BaZiAnalysisActivity
import com.wz.platform.bazi.ui.activity.BaZiHeVellaVexInfoActivity
import com.wz.platform.bazi.ui.activity.BaZiHePanInputActivity
import com.wz.platform.bazi.ui.activity.BaZiMingPanJieDuActivity
import com.wz.platform.bazi.ui.activity.BaZiPanIndexActivity
import com.wz.platform.bazi.ui.activity.BaZiTelsaTraAnalysisActivity
import com.wz.platform.bazi.ui.activity.BaZiVellaVexActivity
import com.wz.platform.bazi.util.BaZiIntentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.ARouterHolder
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

    /** The analysis pager opens on its 命书 tab: the archive's chapters, locked (nothing is bought), with the chapter menu. */
    @Test
    fun openBaZiPageShowsTheArchivesMingShuLocked() {
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        val archive = ContactArchive("张三", birth, 1)
        ContactArchiveManager.getInstance().setSelectedArchive(archive) // the user's archive, as the home page has it
        BaZiIntentHelper.openBaZiPage(app, archive)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiAnalysisActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<BaZiAnalysisActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("命盘诊断总结").fetchSemanticsNodes().isNotEmpty() }
            val shown = Screens.screenTexts()
            assertTrue(shown.toString(), listOf("张三", "命书", "日运", "月运", "流年", "换排盘", "综结").all { it in shown } && shown.any { it.startsWith("年柱：戊辰") })
            assertTrue(shown.toString(), "解锁后查看全部内容" in shown)
        }
    }

    /** The 合盘 entry opens the input page: two archive slots, the relations, and no pair saved until both archives are chosen. */
    @Test
    fun openBaZiVellaVexEntryShowsThePairInput() {
        BaZiIntentHelper.openBaZiVellaVexEntry(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiHePanInputActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<BaZiHePanInputActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("八字合盘").fetchSemanticsNodes().isNotEmpty() }
            val shown = Screens.screenTexts()
            assertTrue(shown.toString(), listOf("选择第一个档案", "选择第二个档案", "情侣", "夫妻", "朋友").all { it in shown })
            compose.onNodeWithText("开始合盘").performClick()
            assertEquals("请先选择两个档案", ShadowToast.getTextOfLatestToast())
        }
    }

    /** The man goes in as the male side even when he is the second archive; the page shows the pair's 合婚 index, its points locked. */
    @Test
    fun openTelsaTraResultShowsTheMatchWithTheManAsTheMaleSide() {
        val her = ContactArchive("小红", Calendar.getInstance().apply { set(1990, Calendar.JUNE, 1, 10, 0, 0) }.timeInMillis, 0)
        val him = ContactArchive("小明", Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis, 1)
        BaZiIntentHelper.openTelsaTraResult(app, "r1", her, him)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiTelsaTraAnalysisActivity::class.java.name, intent.component?.className)
        assertEquals("小明", (intent.getSerializableExtra("maleInfo") as ContactArchive).name)
        ActivityScenario.launch<BaZiTelsaTraAnalysisActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("合婚指数").fetchSemanticsNodes().isNotEmpty() }
            val shown = Screens.screenTexts()
            assertTrue(shown.toString(), shown.any { Regex("\\d+分 .*婚配|\\d+分 须用心经营").matches(it) })
        }
    }

    /**
     * The chart pager (换排盘 of the analysis pager) opens on its 命盘 tab: the archive's four pillars
     * with their 十神 and 纳音; its 细盘 tab adds the columns of the periods now (大运…流时).
     */
    @Test
    fun startVellaVexShowsTheArchivesChart() {
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        val archive = ContactArchive("张三", birth, 1)
        ARouterHolder.init(app) // the app's modules, as its start has them after the privacy consent
        ContactArchiveManager.getInstance().setSelectedArchive(archive)
        BaZiIntentHelper.startVellaVex(app, archive)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiVellaVexActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<BaZiVellaVexActivity>(intent).use { scenario ->
            compose.waitUntil(10_000) { compose.onAllNodesWithText("大林木").fetchSemanticsNodes().isNotEmpty() }
            val shown = Screens.screenTexts()
            assertTrue(shown.toString(), listOf("基本盘", "命盘", "细盘", "大运流年", "看命书", "年柱", "时柱", "戊", "辰", "乙", "卯", "丙", "寅", "元男", "食神", "正印").all { it in shown })
            scenario.onActivity { it.getViewPager()?.setCurrentItem(2, false) }
            compose.waitUntil(10_000) { compose.onAllNodesWithText("流时").fetchSemanticsNodes().isNotEmpty() }
            val xiPan = Screens.screenTexts()
            assertTrue(xiPan.toString(), listOf("大运", "流年", "流月", "流日", "流时", "大林木").all { it in xiPan })
        }
    }

    /** The BaZi home lists the user's archives; a tap opens that archive's chart pager. */
    @Test
    fun openBaZiHomeListsTheArchivesAndOpensTheChart() {
        val archive = ContactArchive("张三", Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis, 1)
        ContactArchiveManager.getInstance().getContacts().add(archive) // the user's archives, as the manager loads them
        BaZiIntentHelper.openBaZiHome(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiPanIndexActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<BaZiPanIndexActivity>(intent).use { scenario ->
            compose.waitUntil(10_000) { compose.onAllNodesWithText("张三（男）").fetchSemanticsNodes().isNotEmpty() }
            assertTrue(Screens.screenTexts().toString(), "八字排盘" in Screens.screenTexts())
            compose.onAllNodesWithText("张三（男）")[0].performClick()
            scenario.onActivity { assertEquals(BaZiVellaVexActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
        }
    }

    /** The 合盘 of a woman and a man: the man's chart first, then hers, from the stand-in's 合盘 path. */
    @Test
    fun openHePanResultShowsBothChartsManFirst() {
        val her = ContactArchive("小红", Calendar.getInstance().apply { set(1990, Calendar.JUNE, 1, 10, 0, 0) }.timeInMillis, 0)
        val him = ContactArchive("小明", Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis, 1)
        BaZiIntentHelper.openHePanResult(app, "r1", her, him)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BaZiHeVellaVexInfoActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<BaZiHeVellaVexInfoActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("小红").fetchSemanticsNodes().isNotEmpty() }
            val shown = Screens.screenTexts()
            assertTrue(shown.toString(), shown.indexOf("小明") in 0 until shown.indexOf("小红") && shown.any { it.startsWith("八字：戊辰 乙卯 丙寅 ") } && "日主：丙" in shown)
        }
    }
}
