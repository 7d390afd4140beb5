package oms.mmc.fortunetelling.fate.elrevan.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.archive.ArchiveRecordMapper
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwArchiveAddActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeArchiveFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeClassroomFragment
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

/** The Zi Wei home's archive and classroom tabs, and the archive add page the archive tab opens. */
@RunWith(RobolectricTestRunner::class)
class ZwArchiveTabsTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun appConfig() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
    }

    private fun show(tab: androidx.fragment.app.Fragment): ZwHomeTabsTest.Host {
        val host = Robolectric.buildActivity(ZwHomeTabsTest.Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, tab).commitNow()
        return host
    }

    /** The archive tab lists the archives saved on the server, each with its chart entries. */
    @Test
    fun archiveTabListsTheArchives() {
        val manager = ContactArchiveManager.getInstance()
        val birth = Calendar.getInstance().apply { set(1988, Calendar.JULY, 9, 6, 0, 0) }.timeInMillis
        var added = false
        manager.addContact(ArchiveRecordMapper.toRecordModel(ContactArchive("赵六", birth, 1))) { ok, _ -> added = ok }
        BackendRule.awaitMain { added }
        val host = show(ZwHomeArchiveFragment())
        manager.loadContacts()
        BackendRule.awaitMain { "赵六" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("赵六", "张三", "示例", "紫微排盘", "八字排盘", "当前档案")))
    }

    /** The classroom tab shows its page (113) with the classical books' card. */
    @Test
    fun classroomTabShowsItsBooks() {
        val host = show(ZwHomeClassroomFragment())
        BackendRule.awaitMain { "古籍精读" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("学堂", "古籍精读", "一元解锁古籍全文", "立即解锁", "排盘测算")))
    }

    /** Adding an archive saves it on the server and opens its Zi Wei chart. */
    @Test
    fun addingAnArchiveSavesItAndOpensTheChart() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ZwArchiveAddActivity::class.java)
            .putExtra("fromType", "just_add")
        Screens.start(intent)
        Screens.find<EditText>(R.id.etNickname)!!.setText("孙七")
        Screens.click(R.id.tvBirth)
        clickText("确定")
        Screens.tap("保存")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var started: Intent? = null
        BackendRule.awaitMain { shadowOf(app).peekNextStartedActivity()?.also { started = it } != null }
        assertEquals(ZwElreVanTotalActivity::class.java.name, started!!.component!!.className)
        assertEquals("孙七", (started!!.getSerializableExtra("archive") as ContactArchive).name)
        assertTrue(ContactArchiveManager.getInstance().getContacts().any { it.name == "孙七" && it.recordId != null })
        Screens.next()
        assertTrue(Screens.screenTexts().toString(), Screens.await { Screens.screenTexts().containsAll(listOf("命盘", "命书", "三合")) })
    }

    private fun clickText(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        Screens.windows().asReversed().firstNotNullOf { find(it) }.performClick()
        Screens.idle()
    }
}
