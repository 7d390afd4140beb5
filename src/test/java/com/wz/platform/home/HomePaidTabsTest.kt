package com.wz.platform.home

import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStack
import app.home.promo.PlatformInitializer
import app.region2.ContactArchiveManager
import backend.BackendRule
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.wz.platform.base.ui.activity.WzWebBrowserActivity
import config.api.JumpRoutes
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melterio.sdk.code.ui.list.TeacherListActivity
import com.wz.platform.home.ui.activity.TzRankListActivity
import com.wz.platform.home.ui.fragment.HomePaidMessageFragment
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.ui.fragment.HomePaidServiceFragment
import com.wz.platform.home.ui.fragment.HomePaidToolsFragment
import com.wz.platform.home.viewmodel.HomeToolsViewModel
import androidx.lifecycle.ViewModelProvider
import com.wz.platform.home.ui.fragment.RecommendConfigAdFragment
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import com.wz.wz_bridge.WzFlutterActivity
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.ARouterHolder
import start.Screens
import user.signInAs

/** The paid home's tabs (HomeTabsManager's default list), each in a host as HomeActivity's pager holds it. */
@RunWith(RobolectricTestRunner::class)
class HomePaidTabsTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    class Host : SupportActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    /** The service tab shows the blocks of its ad page (593) from the server, the teacher rank, answers, recommended teachers, tests and bounty questions cards among them; a teacher (whose page shows them), the rank's 更多 and the recommended teachers' 更多 open their pages. */
    @Test
    @Config(qualifiers = "h4000dp") // tall enough for the rank, answers, recommended teachers and tests cards to be laid out
    fun serviceTabShowsItsPage() {
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(ApplicationProvider.getApplicationContext(), false) // as the splash does once consent is given: the image loader
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, HomePaidServiceFragment()).commitNow()
        BackendRule.awaitMain { "开通会员" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.containsAll(listOf("会员专享", "玄机子", "清风居士", "大咖动态", "清风老师解答了一个紫微斗数问题：先看整体格局，再看流年变化。")))
        assertTrue(texts.toString(), "大咖推荐" in texts && texts.any { it.startsWith("已服务 ") })
        assertTrue(texts.toString(), texts.containsAll(listOf("热门测算", "正缘何时出现", "12860人已测")))
        assertTrue(texts.toString(), texts.containsAll(listOf("悬赏问答", "下半年财运如何？", "我和男朋友八字合不合？", "我也要问")))

        // the teacher cards open their pages through the central router, which asks for a login first
        signInAs(host, "20041")
        compose.onAllNodesWithText("玄机子")[0].performClick()
        val teacher = shadowOf(host).nextStartedActivity
        assertEquals(com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity::class.java.name, teacher?.component?.className)
        assertEquals("t101", teacher.getStringExtra("TEACHER_UID"))
        // the page shows that teacher (the backend's one directory of teachers)
        val page = Robolectric.buildActivity(com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity::class.java, teacher).setup().get()
        BackendRule.awaitMain { "专注八字命理二十年，擅长事业与财运" in Screens.texts(page.window.decorView) }
        assertTrue(Screens.texts(page.window.decorView).toString(), "玄机子" in Screens.texts(page.window.decorView))
        compose.onAllNodesWithText("更多")[0].performClick()
        assertEquals(TzRankListActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        host.findViewById<android.view.View>(R.id.vBlockMore).performClick()
        assertEquals(TeacherListActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    /** The address the app's web page, started by this intent, loads. */
    private fun webUrl(intent: Intent): String {
        val page = Robolectric.buildActivity(WzWebBrowserActivity::class.java, intent).setup()
        fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        return shadowOf(web(page.get().window.decorView)!!).lastLoadedUrl.also { page.pause().stop().destroy() }
    }

    /** The service tab's 高级服务 更多 opens the teacher list, its 热门测算 更多 the tests' home (a web page), through the central router. */
    @Test
    @Config(qualifiers = "h2400dp")
    fun serviceTabsMoreLinksOpenTheTeachersAndTheTests() {
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(ApplicationProvider.getApplicationContext(), false) // as the splash does once consent is given: the image loader
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, HomePaidServiceFragment()).commitNow()
        BackendRule.awaitMain { Screens.texts(host.window.decorView).containsAll(listOf("高级服务", "正缘何时出现")) }
        fun more(title: String) {
            fun find(v: View): View? = if (v is TextView && v.id == R.id.vAd_titleTv && v.text == title) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            (find(host.window.decorView)!!.parent as View).findViewById<View>(R.id.vAd_MoreTv).performClick()
        }
        signInAs(host, "20043")
        more("高级服务")
        assertEquals(TeacherListActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        more("热门测算")
        val url = webUrl(shadowOf(host).nextStartedActivity)
        assertTrue(url, url.contains("&l=packageB/pages/sc/home"))
    }

    /** The 推荐 tab (ad page 592) leads with the day's almanac, its twelve hours and the coming festivals, then the ask entry with the categories' questions; its 紫微排盘 card opens the Zi Wei chart, its VIP button the VIP page, its hours card the hours' web page and its 悬赏提问 the ask page, through the central router. */
    @Test
    @Config(qualifiers = "h2400dp")
    fun recommendTabShowsTheDayCards() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, RecommendConfigAdFragment.newInstance("592", false)).commitNow()
        BackendRule.awaitMain { "节日提醒" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.any { it.startsWith("农历") } && texts.any { it == "今天" || it.endsWith("天后") })
        assertTrue(texts.toString(), texts.containsAll(listOf("悬赏提问", "去提问", "今年适合换工作吗", "输入生辰，排出十二宫命盘")))

        ARouterHolder.init(ApplicationProvider.getApplicationContext()) // as the app's start does once privacy is agreed
        ContactArchiveManager.getInstance().getContacts().add(ContactArchive("张三", 0L, 1))
        compose.onAllNodesWithText("子\n", substring = true)[0].performClick()
        assertTrue(webUrl(shadowOf(host).nextStartedActivity).startsWith(JumpRoutes.hoursCardRoute()))
        compose.onNodeWithText("紫微排盘").performClick()
        assertEquals(ZwElreVanTotalActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        compose.onNodeWithText("开通").performClick()
        assertEquals(VipPayVipWebActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        // 悬赏提问 opens the community's ask page (a Flutter page) through the central router
        signInAs(host, "20042")
        if (ActivityStack.instance.topActivity !== host) ActivityStack.instance.pushActivity(host)
        compose.onNodeWithText("悬赏提问").performClick()
        assertEquals(WzFlutterActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    /** The message tab with no system message left: tapping the latest service message marks it (a service message) read. */
    @Test
    fun messageTabMarksTheServiceMessageRead() {
        val headers = http.HttpRequests.getInstance().getCommonHeaders()
        headers.put("access-token", "tk-message-tab") // this user's own inbox on the stand-in
        fun call(path: String, method: String = "GET") = (java.net.URL("http://localhost:${System.getProperty("backend.port")}$path").openConnection() as java.net.HttpURLConnection)
            .apply { requestMethod = method; setRequestProperty("access-token", "tk-message-tab") }.inputStream.reader().readText()
        try {
            call("/message/wanzong/read/all?type=system", "POST")
            val host = Robolectric.buildActivity(Host::class.java).setup().get()
            val tab = HomePaidMessageFragment()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, tab).commitNow()
            repeat(100) { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) } // the messages load
            // the tab's view made again with the messages in (here the list shows rows only when first composed)
            host.supportFragmentManager.beginTransaction().detach(tab).commitNow()
            host.supportFragmentManager.beginTransaction().attach(tab).commitNow()
            BackendRule.awaitMain { "服务通知" in Screens.texts(host.window.decorView) }
            fun row(n: SemanticsNode): SemanticsNode? = if (n.config.contains(SemanticsActions.OnClick) &&
                "服务通知" in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }) n else n.children.firstNotNullOfOrNull(::row)
            fun root(v: android.view.View): ViewRootForTest? = v as? ViewRootForTest
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
            row(root(host.window.decorView)!!.semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
            BackendRule.awaitMain { "\"unread\":0" in call("/message/wanzong/stat") }
        } finally {
            headers.remove("access-token")
        }
    }

    /** The tools tab (ad page 590, which here holds no tools block) still finishes its load: the archives and the refresh time. */
    @Test
    fun toolsTabFinishesItsLoadWithoutAToolsBlock() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = HomePaidToolsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, tab).commitNow()
        val viewModel = ViewModelProvider(tab)[HomeToolsViewModel::class.java]
        BackendRule.awaitMain { viewModel.lastRefreshTime.value != null }
    }
}
