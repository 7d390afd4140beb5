package oms.mmc.fortunetelling.fate.elrevan.home

import android.os.Bundle
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.wz.platform.bazi.ui.activity.BaZiHePanInputActivity
import com.wz.platform.compass.modules.house.ui.HouseConfirmPositionActivity
import com.wz.platform.compass.modules.jiajvfengshui.ui.activity.ZaltaRaConfirmPositionActivity
import com.wz.platform.compass.modules.lijichi.ui.activity.LiJiChiIntroductionActivity
import com.wz.platform.compass.modules.shijing.activity.ShiJingActivity
import com.wz.platform.compass.modules.smart.ui.activity.FengShuiXingGuaEnterActivity
import com.wz.platform.compass.modules.smart.ui.activity.SmartCompassInfoActivity
import com.wz.platform.compass.modules.xunlongchi.ui.activity.HuntActivity
import com.wz.platform.home.ui.activity.GoldenBeanExchangeActivity
import com.wz.platform.home.ui.activity.OrderListPagerActivity
import com.wz.platform.home.util.AdPageInitializer
import com.wz.platform.tools.obrera.ui.MahJongActivity
import com.wz.platform.tools.obrera.ui.ObreRaActivity
import com.wz.platform.tools.school.SchoolActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwCompassIndexActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwWuXingClothesActivity
import oms.mmc.fu.ui.activity.LfHomeActivity
import org.robolectric.annotation.Config
import user.signInAs
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.pay.WzCommonPayActivity
import backend.BackendRule
import backend.BackendServer
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwMineSettingActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeFortuneFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeIndexFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeMineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remoteconfig.RemoteConfig
import router.ARouterHolder
import start.Screens
import java.util.Calendar

/** The Zi Wei home tabs (ElrevanHomeConfig's pages), each in a host as HomeActivity's pager holds it. */
@RunWith(RobolectricTestRunner::class)
class ZwHomeTabsTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    class Host : SupportActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    private fun show(tab: androidx.fragment.app.Fragment): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, tab).commitNow()
        return host
    }

    /** Fetches the online configuration from the stand-in server, as the app's start does. */
    private fun fetchOnlineConfig() {
        val config = RemoteConfig.getInstance()
        config.setHost("generalapi.${BackendServer.host}") // as PlatformInitializer does at start
        var fetched = false
        config.fetch("app_check_config", "") { fetched = true }
        BackendRule.awaitMain { fetched }
    }

    /** Selects a male archive born at [hour] on the given day. */
    private fun select(name: String, year: Int, month: Int, day: Int, hour: Int) {
        val birth = Calendar.getInstance().apply { set(year, month, day, hour, 0, 0) }.timeInMillis
        ContactArchiveManager.getInstance().setSelectedArchive(ContactArchive(name, birth, 1))
    }

    /** The home tab shows its title and the blocks of its ad page (447) from the server. */
    @Test
    @Config(qualifiers = "h2000dp") // tall enough for every block of the page to be laid out
    fun indexTabShowsItsPage() {
        val host = show(ZwHomeIndexFragment())
        BackendRule.awaitMain { "紫微排盘" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("首页", "排盘测算", "八字排盘", "实用工具", "会员专享")))
    }

    /**
     * The home tab's page carries an entry for each job that only a server's page offers (FunctionJumpController's
     * modules): a tap opens its screen, unpaid the Zi Wei skin where it has one; 检查更新 asks first.
     */
    @Test
    @Config(qualifiers = "h2000dp") // tall enough for every block of the page to be laid out
    fun indexTabEntriesOpenTheirScreens() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ARouterHolder.init(app) // as the app's start does once privacy is agreed: the router's screens and services,
        AdPageInitializer.configureAdPages() // and the ad pages' taps handed to the central router
        signInAs(app, "u_home1") // 金豆兑换 is a signed-in user's
        val host = show(ZwHomeIndexFragment())
        BackendRule.awaitMain { "检查更新" in Screens.texts(host.window.decorView) }
        fun tap(text: String, v: View = host.window.decorView): Boolean =
            if (v is TextView && v.text.toString() == text) (v.parent as View).performClick()
            else v is ViewGroup && (0 until v.childCount).any { tap(text, v.getChildAt(it)) }
        val screens = mapOf(
            "八字合盘" to BaZiHePanInputActivity::class, "罗盘" to ZwCompassIndexActivity::class, "实景罗盘" to ShiJingActivity::class,
            "方位罗盘" to SmartCompassInfoActivity::class, "风水星卦" to FengShuiXingGuaEnterActivity::class,
            "宅主分析" to HouseConfirmPositionActivity::class, "家居风水" to ZaltaRaConfirmPositionActivity::class,
            "寻龙尺" to HuntActivity::class, "招财神" to ObreRaActivity::class, "麻将方位" to MahJongActivity::class,
            "穿衣指南" to ZwWuXingClothesActivity::class, "学堂" to SchoolActivity::class, "请灵符" to LfHomeActivity::class,
            "立极尺说明" to LiJiChiIntroductionActivity::class,
            "我的订单" to OrderListPagerActivity::class, "金豆兑换" to GoldenBeanExchangeActivity::class,
        ).mapValues { it.value.java.name }
        val opened = screens.mapValues { (title, _) -> tap(title); shadowOf(app).nextStartedActivity?.component?.className }
        assertEquals(screens, opened)
        tap("检查更新")
        Screens.idle()
        assertTrue(Screens.windows().last() !== host.window.decorView && "检查更新" in Screens.texts(Screens.windows().last()))
    }

    /** The mine tab: a signed-out header and its three entries; the settings entry opens the settings page. */
    @Test
    fun mineTabShowsItsEntriesAndOpensSettings() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        val host = show(ZwHomeMineFragment())
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("点击登录", "常用功能", "联系客服", "设置", "打赏开发者")))
        compose.onNodeWithText("设置").performClick()
        compose.waitForIdle()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ZwMineSettingActivity::class.java.name, intent.component!!.className)
        val settings = Screens.start(intent)
        assertTrue(Screens.texts(settings.window.decorView).toString(), "隐私政策" in Screens.texts(settings.window.decorView))
    }

    /** The mine tab's 打赏开发者: the tip dialog at the order server's price; tipping goes to the checkout. */
    @Test
    fun mineTabTipsTheDeveloperThroughTheCheckout() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ARouterHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext()) // as the app's start does once privacy is agreed
        val host = show(ZwHomeMineFragment())
        compose.onNodeWithText("打赏开发者").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("打赏6.6元").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("打赏6.6元").performClick()
        compose.waitForIdle()
        assertEquals(WzCommonPayActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    /** An install from a store (the online config puts it under no review): the mine tab shows its price banner at the server's price. */
    @Test
    fun mineTabShowsThePriceBannerOfAReleasedInstall() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        fetchOnlineConfig()
        show(ZwHomeMineFragment())
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1元解锁全部紫微命盘").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The fortune tab: today's scores and lucky things of the selected archive from the server; tomorrow stays locked unpaid. */
    @Test
    fun fortuneTabShowsTodayAndLocksTomorrow() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        select("张三", 1988, Calendar.MARCH, 12, 14)
        val host = show(ZwHomeFortuneFragment())
        Screens.await { compose.waitForIdle(); "运势指数" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("运势指数", "张三", "今日能量", "感情", "幸运颜色：")))
        compose.onNodeWithText("明日能量").performClick()
        compose.waitForIdle()
        val tomorrow = Screens.texts(host.window.decorView)
        assertTrue(tomorrow.toString(), "解锁明日能量，提前知晓明天的运势" in tomorrow && "运势指数" !in tomorrow)
    }

    /** Selecting another archive reloads the fortune tab: it then shows what the tab opened on that archive shows. */
    @Test
    fun fortuneTabFollowsTheSelectedArchive() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        select("张三", 1988, Calendar.MARCH, 12, 14)
        val host = show(ZwHomeFortuneFragment())
        Screens.await { compose.waitForIdle(); "运势指数" in Screens.texts(host.window.decorView) }
        select("周八", 1986, Calendar.MAY, 3, 9)
        Screens.await { compose.waitForIdle(); "周八" in Screens.texts(host.window.decorView) }
        val fresh = show(ZwHomeFortuneFragment())
        Screens.await { compose.waitForIdle(); "运势指数" in Screens.texts(fresh.window.decorView) }
        assertEquals(Screens.texts(fresh.window.decorView), Screens.texts(host.window.decorView))
    }

    /** The online config shows the daily lot: the tab draws the day's lot, and 1元解签 opens its checkout (unpaid). */
    @Test
    @Config(qualifiers = "h2000dp") // tall enough for the lot under the fortune card to be laid out
    fun fortuneTabShowsTheDailyLotAndItsCheckout() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ARouterHolder.init(ApplicationProvider.getApplicationContext()) // as the app's start does once privacy is agreed
        fetchOnlineConfig()
        select("张三", 1988, Calendar.MARCH, 12, 14)
        val host = show(ZwHomeFortuneFragment())
        Screens.await { compose.waitForIdle(); "1元解签" in Screens.texts(host.window.decorView) }
        assertTrue(Screens.texts(host.window.decorView).toString(), "每日一签" in Screens.texts(host.window.decorView))
        compose.onNodeWithText("1元解签").performClick()
        compose.waitForIdle()
        val checkout = Screens.start(shadowOf(host).nextStartedActivity)
        BackendRule.awaitMain { Screens.texts(checkout.window.decorView).containsAll(listOf("紫微命盘解析", "¥1.00")) }
    }
}
