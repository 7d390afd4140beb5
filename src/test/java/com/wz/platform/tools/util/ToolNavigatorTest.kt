package com.wz.platform.tools.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.talvavan.pay.model.RecordModel
import com.wz.platform.belnetor.view.MahJongCompassView
import com.wz.platform.tools.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder
import app.activity.ActivityStack
import com.wz.wz_bridge.EngineBridge
import com.wz.wz_bridge.WzFlutterActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import start.Screens
import user.UserManager

/** The tool screens as ToolNavigator (the router's and the home cards' entry) opens them. */
@RunWith(RobolectricTestRunner::class)
class ToolNavigatorTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
    }

    @After
    fun dropEngine() = FlutterEngineCache.getInstance().remove("com.wz/bridge_engine")

    /** Runs [open] from a host page and shows the screen it starts. */
    @Suppress("UNCHECKED_CAST")
    private fun open(open: (Context) -> Unit): Activity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        open(host)
        val intent = shadowOf(host).nextStartedActivity
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { Screens.idle() }
    }

    private fun texts(page: Activity) = Screens.texts(page.window.decorView)

    /** 十二时辰 shows the present hour's span and advice from the server. */
    @Test
    fun twelveHourShowsThePresentHour() {
        val page = open(ToolNavigator::openTwelveHour)
        BackendRule.awaitMain { texts(page).any { "时（" in it } }
        assertTrue(texts(page).toString(), texts(page).any { it.startsWith("宜") })
    }

    /** 节日 lists the coming festivals of the first tab, and another tab's on a tap. */
    @Test
    fun festivalListsTheComingDaysByTab() {
        val page = open(ToolNavigator::openFestival)
        BackendRule.awaitMain { texts(page).any { it.endsWith("天后") } }
        assertTrue(texts(page).containsAll(listOf("神佛", "初一十五", "传统", "节气", "斋日")))
        Screens.windows().last().findViewById<android.view.ViewGroup>(R.id.festivalTabs).getChildAt(3).performClick()
        BackendRule.awaitMain { texts(page).any { it in listOf("立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒") } }
    }

    /** 生肖运势 shows the month's fortune of the first zodiac, and another's on a tap. */
    @Test
    fun shengXiaoShowsTheMonthOfThePickedZodiac() {
        val page = open(ToolNavigator::openShengXiaoYunShi)
        BackendRule.awaitMain { texts(page).any { it.startsWith("属鼠") } }
        page.findViewById<android.view.ViewGroup>(R.id.shengXiaoRow).getChildAt(6).performClick()
        BackendRule.awaitMain { texts(page).any { it.startsWith("属马") } }
    }

    /** 分贝仪 shows its reading (none until the microphone may be used). */
    @Test
    fun decibelShowsItsReading() {
        val page = open(ToolNavigator::openDecibel)
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf("分贝仪", "0 分贝")))
    }

    /** Signed out, 招财神 asks to sign in for the direction and shows the score; the first add is free and raises it. */
    @Test
    fun obreRaAddsCaiYunOnceFree() {
        UserManager.getInstance().logout(ApplicationProvider.getApplicationContext())
        val page = open(ToolNavigator::openObreRa)
        BackendRule.awaitMain { texts(page).contains("0%") }
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf("今日财神方位", "登录后查看")))
        page.findViewById<android.view.View>(R.id.obreRaAddTv).performClick()
        BackendRule.awaitMain { texts(page).contains("10%") }
        assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().contains("财运 +10%，当前 10%"))
    }

    /** 麻将方位 shows the almanac's mahjong compass and stays behind its unlock until paid (the pay stand-in answers unpaid). */
    @Test
    fun mahJongStaysLockedUnpaid() {
        val page = open(ToolNavigator::openMahJong)
        assertTrue(page.findViewById<android.view.ViewGroup>(R.id.dorrorelContainer).getChildAt(0) is MahJongCompassView)
        assertTrue(texts(page).toString(), texts(page).contains("解锁麻将方位"))
        page.findViewById<android.view.View>(R.id.mahjongBuyBtn).performClick()
        Screens.idle()
        assertTrue(page.findViewById<android.view.View>(R.id.mahjongBuyBtn).isShown)
        assertTrue(!page.findViewById<android.view.View>(R.id.alcDorrorelValue).isShown)
    }

    /** 八字性格底色: the input page, and the card it leads to with the reading from the server. */
    @Test
    fun xingGeCardShowsThePersonality() {
        val input = open(ToolNavigator::openXingGeCardInput)
        assertTrue(texts(input).toString(), texts(input).containsAll(listOf("八字性格底色", "生成性格卡片")))
        val record = RecordModel().apply { name = "小明"; gender = "male"; birthday = "19900102153000" }
        val card = open { ToolNavigator.openXingGeResult(it as FragmentActivity, record) }
        BackendRule.awaitMain { texts(card).any { it.startsWith("日主") } }
    }

    /** The Flutter module's tools pages open by name: the Flutter page starts and the Dart program is told the page. */
    @Test
    fun toolsPagesOpenByNameInTheFlutterPage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val toDart = ArrayList<Pair<String, Any?>>()
        MethodChannel(EngineBridge.getOrCreateEngine(app).dartExecutor.dartMessenger, "com.wz/bridge_method_channel")
            .setMethodCallHandler { call, result -> toDart.add(call.method to call.arguments); result.success(null) }
        ServiceLocator.getInstance().getFlutterBoostService()!!.init(app)
        Screens.idle()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The stack's lifecycle callbacks were registered on the first test's application.
        if (ActivityStack.instance.topActivity !== host) ActivityStack.instance.pushActivity(host)
        ToolNavigator.openToolsRank(host)
        ToolNavigator.openFlutterPage("""{"pageName":"tools_detail","toolId":"7"}""")
        Screens.idle()
        for (i in 0..1) assertEquals(WzFlutterActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        val pages = toDart.filter { it.first == "navigateTo" }.map { (it.second as Map<*, *>).let { m -> m["pageName"] to m["arguments"] } }
        assertEquals(listOf("tools_rank" to emptyMap<String, Any>(), "tools_detail" to mapOf("pageName" to "tools_detail", "toolId" to "7")), pages)
    }
}
