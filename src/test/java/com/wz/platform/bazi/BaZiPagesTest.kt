package com.wz.platform.bazi

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.archive.ArchiveSelectionStore
import app.region2.ContactArchiveManager
import backend.BackendResponse
import backend.BackendRule
import backend.BackendServer
import com.wz.platform.archive.bean.ContactArchive
import com.nlf.calendar.Solar
import com.wz.platform.bazi.ui.activity.BaZiFortuneDailyHourDetailActivity
import com.wz.platform.bazi.ui.activity.BaZiPanShenShaAnalysisTotalActivity
import com.wz.platform.bazi.ui.activity.BaZiVellaVexActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import router.ARouterHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(AndroidJUnit4::class)
class BaZiPagesTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun showsTheShenShaOfTheArchivesChart() {
        // 戊辰 乙卯 丙寅 乙未: the year branch 辰 puts 驿马 on 寅, which the day pillar holds.
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaZiPanShenShaAnalysisTotalActivity::class.java)
            .putExtra("archive", ContactArchive("张三", birth, 1))
        ActivityScenario.launch<BaZiPanShenShaAnalysisTotalActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("八字神煞").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("驿马").assertExists()
            compose.onNodeWithText("寅为驿马，一生多奔波走动，利外出发展。").assertExists()
        }
    }

    @Test
    fun hourDetailShowsTodaysTwelveHours() {
        val today = Date()
        // The page asks for the local date alone (Solar.fromDate reads a Date in UTC+8, a day ahead late in the UTC day).
        val zi = Calendar.getInstance().apply { time = today }
            .let { Solar.fromYmd(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }.lunar.times[0]
        ActivityScenario.launch(BaZiFortuneDailyHourDetailActivity::class.java).use {
            val title = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today) + " 时辰宜忌"
            compose.waitUntil(10_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
            // The hours arrive from the backend after the title.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("子时 ${zi.ganZhi}").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("冲煞：${zi.chongDesc}").assertExists()
        }
    }

    /** A user with no archive opens the chart pager, then picks one: the 细盘 tab loads that archive's chart. */
    @Test
    fun xiPanLoadsTheArchivePickedAfterOpeningWithNone() {
        BackendServer.route("GET", "/v3/records") { BackendResponse(200, """{"code":200,"msg":"成功","data":{"list":[],"meta":{"page":{"page":1,"totalPage":1}}}}""") }
        ArchiveSelectionStore.getInstance().isExampleArchiveDeleted = true
        var loaded = false
        ContactArchiveManager.getInstance().loadContacts { loaded = true } // no archive is selected now
        BackendRule.awaitMain { loaded }
        ArchiveSelectionStore.getInstance().isExampleArchiveDeleted = false
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        ActivityScenario.launch(BaZiVellaVexActivity::class.java).use { scenario ->
            scenario.onActivity { it.getViewPager()?.setCurrentItem(2, false) }
            compose.waitForIdle()
            scenario.onActivity { it.updateArchive(ContactArchive("张三", birth, 1)) }
            compose.waitUntil(10_000) { compose.onAllNodesWithText("流时").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
