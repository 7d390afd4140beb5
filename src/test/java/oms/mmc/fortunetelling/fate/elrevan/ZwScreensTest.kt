package oms.mmc.fortunetelling.fate.elrevan

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.archive.ArchiveRecordMapper
import app.region2.ContactArchiveManager
import app.route.ArouterNavigator
import backend.BackendRule
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.viewmodel.HePanArchiveInputViewModel
import com.wz.platform.tools.clothes.ui.activity.WuXingClothesActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwArchiveAddActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanHePanActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanHePanVellaVexActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanPanAllActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwWuXingClothesActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwElreVanHePanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import routerinit.ArouterInitializer
import start.Screens
import java.util.Calendar

/** The Zi Wei screens ElrevanRouter opens by class (the pairing page with its picker and chart, the clothes guide) and the full chart ElrevanModuleService counts operations on. */
@RunWith(RobolectricTestRunner::class)
class ZwScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Two archives picked and 开始合盘: the pair is saved and the Zi Wei pairing chart shows both. */
    @Test
    fun pairingPageOpensTheZiWeiPairingChart() {
        val page = Screens.start(Intent(app, ZwElreVanHePanActivity::class.java)) as FragmentActivity
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("紫微合盘", "选择档案", "开始合盘")))
        val fragment = page.supportFragmentManager.fragments.first { it is ZwElreVanHePanFragment }
        val model = ViewModelProvider(fragment)[HePanArchiveInputViewModel::class.java]
        model.archive1LiveData.value = ContactArchive("王五", Calendar.getInstance().apply { set(1990, 2, 8, 9, 30) }.timeInMillis, 1)
        model.archive2LiveData.value = ContactArchive("李梅", Calendar.getInstance().apply { set(1992, 6, 1, 20, 0) }.timeInMillis, 0)
        compose.onNodeWithText("开始合盘").performClick()
        assertTrue(Screens.await { shadowOf(app).peekNextStartedActivity() != null })
        val chart = Screens.next()
        assertTrue(chart.toString(), chart is ZwElreVanHePanVellaVexActivity)
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("王五", "李梅", "三合盘", "飞星盘")))
    }

    /** 选择档案 opens the Zi Wei add page as a picker; the saved archive picked there fills the pairing page's slot. */
    @Test
    fun pairingPagePicksASavedArchive() {
        var added = false
        ContactArchiveManager.getInstance().addContact(ArchiveRecordMapper.toRecordModel(ContactArchive("钱八", 642_000_000_000L, 1))) { ok, _ -> added = ok }
        BackendRule.awaitMain { added }
        val page = Screens.start(Intent(app, ZwElreVanHePanActivity::class.java)) as FragmentActivity
        compose.onAllNodesWithText("选择档案")[0].performClick()
        val started = shadowOf(page).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ZwArchiveAddActivity::class.java, started.intent).setup().get()
        compose.onNodeWithText("钱八").performSemanticsAction(SemanticsActions.OnClick)
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        compose.waitForIdle()
        assertTrue(Screens.texts(page.window.decorView).toString(), "钱八" in Screens.texts(page.window.decorView))
    }

    /** The full chart of an archive: its three charts; unpaid, the change button on 四化 is refused. */
    @Test
    fun fullChartShowsTheArchiveAndRefusesTheChangeUnpaid() {
        val archive = ContactArchive("王五", Calendar.getInstance().apply { set(1990, 2, 8, 9, 30) }.timeInMillis, 1)
        Screens.start(Intent(app, ZwElreVanPanAllActivity::class.java).putExtra("archive", archive).putExtra("tabIndex", 1))
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("王五", "三合", "四化", "飞星")))
        Screens.click(R.id.vChangeMingShuOrVellaVex)
        assertEquals("解锁后可在四化、飞星盘中更换命盘", ShadowToast.getTextOfLatestToast())
    }

    /** The Zi Wei skin hides the guide while the app is in review (app_check_config; on in this build, which names no market channel). */
    @Test
    fun ziWeiClothesGuideShowsNothingInReview() {
        Screens.start(Intent(app, ZwWuXingClothesActivity::class.java))
        compose.waitForIdle()
        val texts = Screens.screenTexts()
        assertTrue(texts.toString(), "穿衣指南" in texts && texts.none { "五行属" in it || it == "大吉" })
    }

    /** The tools' own guide, by its route: unpaid, only the best colours show, behind the unlock. */
    @Test
    fun clothesGuideRouteLocksTheRestUnpaid() {
        ArouterInitializer.initialize(app)
        ArouterNavigator.navigate("/tools/clothes_guide")
        assertTrue(Screens.next() is WuXingClothesActivity)
        compose.waitForIdle()
        val texts = Screens.screenTexts()
        assertTrue(texts.toString(), "大吉" in texts && "解锁查看全部穿衣颜色" in texts && "不宜" !in texts)
        // 大吉 is the element that generates the day stem's (today on the device's calendar, as the screen reads it)
        val today = Calendar.getInstance()
        val day = LunarUtil.WU_XING_GAN[Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)).lunar.dayGan]!!
        val gen = mapOf("木" to "水", "火" to "木", "土" to "火", "金" to "土", "水" to "金").getValue(day)
        assertTrue(texts.toString(), texts.any { it.endsWith("今日五行属$day") } && "（$gen）" in texts)
    }
}
