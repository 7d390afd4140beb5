package com.wz.platform.elrevan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.calendar.ElreVanNavigator
import app.config.AppConfig
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanPanYearActivity
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.elrevan.ui.activity.ElreVanVellaVexActivity
import com.wz.platform.home.util.HomeIntentHelper
import locator.ServiceLocator
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView
import oms.mmc.numerology.LunarConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import routerinit.ArouterInitializer
import start.Screens
import java.util.Calendar

/** The Zi Wei screens, opened through ElreVanNavigator (or the Zi Wei service) as the router opens them. */
@RunWith(RobolectricTestRunner::class)
class ElreVanNavigatorTest {
    @get:Rule val backend = BackendRule()

    /** The screen the router is called from. */
    class Caller : FragmentActivity()

    private val caller by lazy { Robolectric.buildActivity(Caller::class.java).setup().get() }

    private val birth = Calendar.getInstance().apply { set(1990, Calendar.MARCH, 8, 9, 30, 0) }
    private val archive = ContactArchive("王五", birth.timeInMillis, 1)

    /** As the application does at start: the modules' services are found through ARouter. */
    @Before
    fun router() = ArouterInitializer.initialize(ApplicationProvider.getApplicationContext())

    /** Taps the Compose element showing [text] (the nearest clickable around it). */
    private fun tap(text: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        fun roots(v: View): List<ViewRootForTest> =
            (if (v is ViewRootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        var node: SemanticsNode? = Screens.windows().flatMap { roots(it) }.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: throw AssertionError("no \"$text\" on screen: ${Screens.screenTexts()}")
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Screens.idle()
    }

    /** The index shows the selected archive with its chart's 命宫, 身宫 and bureau from the chart algorithm. */
    @Test
    fun indexShowsTheSelectedArchivesChartFromTheServer() {
        ContactArchiveManager.getInstance().setSelectedArchive(archive)
        ElreVanNavigator.startIndex(caller)
        Screens.next()
        val ju = MingGongFactory.getInstance(null).createMingPan(LunarConverter.solarToLunar(birth), 1).wuXingJuName
        assertTrue(Screens.screenTexts().toString(), Screens.await { Screens.screenTexts().any { it.startsWith("命宫：") } })
        val texts = Screens.screenTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("紫微斗数", "王五", "排命盘", "紫微合盘")))
        assertTrue(texts.toString(), texts.any { it.startsWith("命宫：") && "身宫：" in it && ju in it })
    }

    /** The chart screen opens on the chart the chart setting names (飞星, the third tab); its 旧版命盘 opens the professional chart. */
    @Test
    fun chartOpensOnTheChartPickedInTheSetting() {
        ElreVanNavigator.startPanSetting(caller)
        Screens.next()
        tap("飞星盘")
        ElreVanNavigator.startVellaVex(caller, archive)
        val chart = Screens.next() as ElreVanVellaVexActivity
        assertEquals(2, chart.getViewPager()!!.currentItem)
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("王五", "三合盘", "四化盘", "飞星盘")))
        // 旧版命盘 opens the professional chart of the same person
        Screens.click(com.wz.platform.elrevan.R.id.tvSwitchOldMingPan)
        Screens.next()
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().contains("王五 1990-03-08 09:30"))
    }

    /** Opened for a person no saved archive holds, the 三合, 四化 and 飞星 charts draw that person, as the header shows, not the selected archive. */
    @Test
    fun chartsDrawThePersonTheScreenWasOpenedFor() {
        ContactArchiveManager.getInstance().setSelectedArchive(ContactArchive("张三", 0L, 1))
        ElreVanNavigator.startVellaVex(caller, ContactArchive("李梅", birth.timeInMillis, 0), 0)
        val chart = Screens.next() as ElreVanVellaVexActivity
        fun drawn(v: View): List<String> = if (v is MingPanView) listOfNotNull((v.tag as ContactArchive?)?.name)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { drawn(g.getChildAt(it)) } } ?: emptyList()
        for (tab in 0..2) {
            chart.getViewPager()!!.setCurrentItem(tab, false)
            Screens.await { drawn(chart.window.decorView).size > tab }
        }
        assertEquals(listOf("李梅", "李梅", "李梅"), drawn(chart.window.decorView))
    }

    /** The pairing page asks for two archives; the Zi Wei service opens the pairing chart of two archives; its analysis stays locked until paid for. */
    @Test
    fun pairingChartOfTwoArchivesAndItsLockedAnalysis() {
        ElreVanNavigator.startHePan(caller)
        Screens.next()
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("紫微合盘", "选择档案", "开始合盘")))
        val other = ContactArchive("李梅", Calendar.getInstance().apply { set(1992, Calendar.JULY, 1, 20, 0, 0) }.timeInMillis, 0)
        ServiceLocator.getInstance().getElreVanService()!!.openChart(caller, "r1", "spouse", archive, other)
        Screens.next()
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("王五", "李梅", "三合盘")))

        ElreVanNavigator.startHePanAnalysis(caller, null)
        Screens.next()
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("合盘分析", "立即解锁")))
    }

    /** The reading of the selected archive: the 命书's palace readings from the chart algorithm; opened on its 流年 tab, this year's chart. */
    @Test
    fun analysisShowsTheReadingsAndTheYearChart() {
        ContactArchiveManager.getInstance().setSelectedArchive(archive)
        ElreVanNavigator.startAnalysisActivity(caller, archive)
        val page = Screens.next()!!.window.decorView
        // the readings are a lazy list: it lays its rows out when the screen is drawn, as a device draws each frame
        val frame = Canvas(Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888))
        assertTrue(Screens.screenTexts().toString(), Screens.await { page.draw(frame); Screens.screenTexts().contains("命宫运程") })
        ElreVanNavigator.startAnalysisActivity(caller, archive, 3)
        Screens.next()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().any { it.startsWith("${year}年命宫：") })
    }

    /** The year chart opened for the analysis of a past year nobody bought shows that year, without offering it. */
    @Test
    fun yearChartOpenedForAPastYearsAnalysis() {
        val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1
        // the person whose chart it is, as the people store keeps them
        caller.getSharedPreferences(PersonProvider.PREFS, Context.MODE_PRIVATE).edit().putString(PersonProvider.KEY_PERSONS,
            """[{"id":"p1","name":"王五","gender":1,"birthday":${birth.timeInMillis},"example":false}]""").commit()
        val intent = Intent(caller, ElrevanPanYearActivity::class.java).putExtras(ElrevanPanYearActivity.createArgs(lastYear, true))
        val page = Robolectric.buildActivity(ElrevanPanYearActivity::class.java, intent).setup().get()
        assertEquals("${lastYear}年", page.findViewById<Button>(oms.mmc.fortunetelling.fate.evvivio014.library.R.id.yuncheng_year_btn).text.toString())
    }

    /** In the Zi Wei app (id 10039) the fortune screen's 流年 page draws the archive picked in the screen's header. */
    @Test
    fun fortuneYearPageFollowsTheArchivePickedInTheHeader() {
        AppConfigHolder.instance.appConfig = object : AppConfig by ElrevanAppConfig() { override fun getAppId() = "10039" }
        ContactArchiveManager.getInstance().setSelectedArchive(archive)
        HomeIntentHelper.openFortuneTab(caller, archive, tabIndex = 3)
        val page = Screens.next()!!
        fun ming() = Screens.screenTexts().firstOrNull { it.startsWith("${Calendar.getInstance().get(Calendar.YEAR)}年命宫：") }
        assertTrue(Screens.screenTexts().toString(), Screens.await { ming() != null })
        val first = ming()
        page.findViewById<View>(com.wz.platform.home.R.id.vUserName).performClick()
        val other = ContactArchive("李梅", Calendar.getInstance().apply { set(1992, Calendar.JULY, 1, 20, 0, 0) }.timeInMillis, 0)
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("archive", other))
        assertTrue(Screens.screenTexts().toString(), Screens.await { "李梅" in Screens.screenTexts() && ming() != first })
    }
}
