package app.dorvania

import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.belnetor.ui.activity.ZeRiBuyActivity
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiTotalActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwCompassIndexActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanHePanActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwWuXingClothesActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder
import start.Screens
import java.util.Calendar

/** The app module service (ElrevanModuleService, found by ARouter) opening the Zi Wei charts from the central router's routes. */
@RunWith(RobolectricTestRunner::class)
class ElrevanModuleServiceTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var host: FragmentActivity

    @Before
    fun archiveAndModules() {
        ARouterHolder.init(app) // as the app's start does once privacy is agreed
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        val archive = ContactArchive("张三", birth, 1)
        ContactArchiveManager.getInstance().getContacts().add(archive)
        ContactArchiveManager.getInstance().setSelectedArchive(archive)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** The Zi Wei chart route opens the Zi Wei chart screen (unpaid) with the route's tab. */
    @Test
    fun ziWeiChartRouteOpensTheZiWeiChart() {
        FunctionJumpController.instance.openModule(host, JumpRoutes.elreVanVellaVex, "x")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ZwElreVanTotalActivity::class.java.name, intent.component?.className)
        assertEquals("x", intent.getStringExtra("tab"))
    }

    /** The BaZi chart route opens the Zi Wei BaZi chart: its 排盘 and 命书 tabs, the 排盘 tab's own tabs and the archive's chart. */
    @Test
    fun baZiChartRouteShowsTheZiWeiBaZiChart() {
        FunctionJumpController.instance.openModule(host, JumpRoutes.baziVellaVexCheck, "x")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ZwBaZiTotalActivity::class.java.name, intent.component?.className)
        Screens.start(intent)
        Screens.await { compose.waitForIdle(); "戊" in Screens.screenTexts() }
        val shown = Screens.screenTexts()
        assertTrue(shown.toString(), listOf("排盘", "命书", "基本盘", "喜忌五行", "大运盘", "张三", "戊").all { it in shown })
    }

    /** Unpaid, a route whose screen has a Zi Wei skin opens that skin (合盘, the clothes guide, the compass); 择日 has none. */
    @Test
    fun routesOpenTheSkinOfTheirOwnScreen() {
        val opened = listOf(JumpRoutes.relationVellaVex, JumpRoutes.compassNewCheck, JumpRoutes.compassGroupA, JumpRoutes.nkFeature).map {
            FunctionJumpController.instance.openModule(host, it, null)
            shadowOf(host).nextStartedActivity?.component?.className
        }
        assertEquals(listOf(ZwElreVanHePanActivity::class.java.name, ZwWuXingClothesActivity::class.java.name,
            ZwCompassIndexActivity::class.java.name, ZeRiBuyActivity::class.java.name), opened)
    }
}
