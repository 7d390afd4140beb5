package com.wz.platform.home

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.config.AppConfigHolder
import app.region2.ContactArchiveManager
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.ui.activity.HomeFortuneActivity
import com.wz.platform.home.util.HomeIntentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Screens
import java.util.Calendar

/** The fortune screen (HomeIntentHelper.openFortuneTab): today, tomorrow, month and year tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeFortuneTest {
    @get:Rule val backend = BackendRule()

    /** Opened on the month tab for an archive: its name on top and the month's reading sections. */
    @Test
    fun opensOnTheMonthTabOfTheArchive() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val archive = ContactArchive("张三", birth, 1)
        ContactArchiveManager.getInstance().setSelectedArchive(archive)
        HomeIntentHelper.openFortuneTab(host, archive, tabIndex = 2)
        ActivityScenario.launch<HomeFortuneActivity>(shadowOf(host).nextStartedActivity).use { scenario ->
            BackendRule.awaitMain { "整体运程" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("今日", "明日", "流月", "流年", "张三", "财运分析")))
            scenario.onActivity { assertEquals(2, it.getViewPager()!!.currentItem) }
        }
    }

    /** Opened on today: the daily page's feed cards for the archive (its fortune, week and hours) from the server. */
    @Test
    @Config(qualifiers = "h1600dp") // tall enough for the three cards to be laid out
    fun todayTabShowsTheArchiveFeedCards() {
        openToday().use {
            BackendRule.awaitMain { "时辰吉凶" in Screens.screenTexts() }
            val texts = Screens.screenTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("张三", "查看运势分析", "本周运势", "时辰吉凶")))
        }
    }

    /** The 流年 tab: the year switcher and the year's reading from the server, locked (nothing is bought). */
    @Test
    fun yearTabShowsTheYearSwitcher() {
        openToday(tabIndex = 3).use {
            val year = "${Calendar.getInstance().get(Calendar.YEAR)}年"
            Screens.await { "整体运势" in Screens.screenTexts() }
            val texts = Screens.screenTexts()
            assertTrue(texts.toString(), year in texts && texts.any { it.startsWith("${year}为") } && "解锁查看完整运势" in texts)
        }
    }

    companion object {
        /** The fortune screen opened on a tab (today by default) for an archive (张三), as the feed's fortune card opens it. */
        fun openToday(tabIndex: Int = 0): ActivityScenario<HomeFortuneActivity> {
            AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
            val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val archive = ContactArchive("张三", birth, 1)
            ContactArchiveManager.getInstance().setSelectedArchive(archive)
            HomeIntentHelper.openFortuneTab(host, archive, tabIndex)
            return ActivityScenario.launch(shadowOf(host).nextStartedActivity)
        }
    }
}
