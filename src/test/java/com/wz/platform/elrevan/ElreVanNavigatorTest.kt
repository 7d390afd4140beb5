package com.wz.platform.elrevan

import androidx.fragment.app.FragmentActivity
import app.calendar.ElreVanNavigator
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory
import oms.mmc.numerology.LunarConverter
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screens
import java.util.Calendar

/** The Zi Wei screens, opened through ElreVanNavigator as the router opens them. */
@RunWith(RobolectricTestRunner::class)
class ElreVanNavigatorTest {
    @get:Rule val backend = BackendRule()

    /** The screen the router is called from. */
    class Caller : FragmentActivity()

    private val caller by lazy { Robolectric.buildActivity(Caller::class.java).setup().get() }

    private val birth = Calendar.getInstance().apply { set(1990, Calendar.MARCH, 8, 9, 30, 0) }
    private val archive = ContactArchive("王五", birth.timeInMillis, 1)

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
}
