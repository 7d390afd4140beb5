package com.wz.platform.home

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.resources.ResourceUtils
import backend.BackendRule
import com.wz.platform.base.view.CommonSwitchCompat
import com.wz.platform.home.ui.activity.MineSettingActivity
import com.wz.platform.home.ui.activity.MoreCeSuanActivity
import com.wz.platform.home.ui.activity.NotificationSettingActivity
import com.wz.platform.home.ui.activity.PrivacyWebActivity
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.home.util.HomeIntentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Screens
import user.UserManager
import user.signInAs

/** The home part's secondary screens, opened the way their callers open them. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    @get:Rule val backend = BackendRule()

    /** The "more" page (route moreCeSuan) shows the ad page it was opened for, under its title. */
    @Test
    fun moreCeSuanShowsItsPage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MoreCeSuanActivity::class.java).putExtra("pageId", "558")
        ActivityScenario.launch<MoreCeSuanActivity>(intent).use {
            BackendRule.awaitMain { "紫微排盘" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("更多测算", "排盘测算", "八字排盘")))
        }
    }

    /**
     * Notification settings: the local switch shows and saves the preference; a prayer reminder
     * turned on is saved on the server and shows on when the screen opens again.
     */
    @Test
    fun notificationSettingsKeepTheLocalSwitchAndTheServersReminders() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        GuidePreferences.instance.isNotifyOpen = false
        ActivityScenario.launch(NotificationSettingActivity::class.java).use { scenario ->
            scenario.onActivity { a ->
                val notify = a.findViewById<CommonSwitchCompat>(R.id.bBtnNotify)
                assertFalse(notify.isChecked)
                notify.performClick()
                assertTrue(GuidePreferences.instance.isNotifyOpen)
                a.findViewById<CommonSwitchCompat>(R.id.switchGodIncense).performClick()
            }
            // read as the app's requests are, with its common access-token header (the settings are the token's)
            fun saved() = java.net.URL("http://localhost:${System.getProperty("backend.port")}/order_app/init_config").openConnection()
                .apply { http.HttpRequests.getInstance().getCommonHeaders().get("access-token")?.let { setRequestProperty("access-token", it) } }
                .getInputStream().reader().readText()
            BackendRule.awaitMain { "\"god_incense\":\"open\"" in saved() }
        }
        ActivityScenario.launch(NotificationSettingActivity::class.java).use { scenario ->
            var incense: CommonSwitchCompat? = null
            scenario.onActivity { a -> incense = a.findViewById(R.id.switchGodIncense) }
            BackendRule.awaitMain { incense!!.isChecked }
            scenario.onActivity { a ->
                assertTrue(a.findViewById<CommonSwitchCompat>(R.id.bBtnNotify).isChecked)
                assertFalse(a.findViewById<CommonSwitchCompat>(R.id.switchGodUnlock).isChecked)
            }
        }
    }

    /** The settings screen (HomeIntentHelper.goMineSetting): the recommend switch saves its preference, 隐私政策 opens the privacy page. */
    @Test
    fun mineSettingSavesTheRecommendSwitchAndOpensThePrivacyPage() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        GuidePreferences.instance.isRecommendOpen = true
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        HomeIntentHelper.goMineSetting(host)
        val opened = shadowOf(host).nextStartedActivity
        ActivityScenario.launch<MineSettingActivity>(opened).use { scenario ->
            scenario.onActivity { a ->
                assertTrue(Screens.texts(a.window.decorView).toString(), "隐私政策" in Screens.texts(a.window.decorView))
                a.findViewById<CommonSwitchCompat>(R.id.recommendSwitch).performClick()
                assertFalse(GuidePreferences.instance.isRecommendOpen)
                a.findViewById<android.view.View>(R.id.privacyItem).performClick()
                val privacy = shadowOf(a).nextStartedActivity
                assertEquals(PrivacyWebActivity::class.java.name, privacy.component?.className)
                assertEquals(2, privacy.getIntExtra("index", 0))
            }
        }
    }

    /** Starts what a HomeIntentHelper call opens from a plain activity, as its callers do. */
    private fun openThrough(go: (FragmentActivity) -> Unit): ActivityScenario<android.app.Activity> {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        go(host)
        return ActivityScenario.launch(shadowOf(host).nextStartedActivity)
    }

    /** The order list (goOrderList) shows its module tabs; the orders of one module (goOrderPager) load from the server, none paid. */
    @Test
    fun orderListShowsItsTabsAndOneModulesOrders() {
        openThrough { HomeIntentHelper.goOrderList(it) }.use {
            BackendRule.awaitMain { "我的订单" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("工具", "八字紫微", "合盘", "祈福")))
        }
        openThrough { HomeIntentHelper.goOrderPager(it, "bazi") }.use {
            BackendRule.awaitMain { "暂无数据" in Screens.screenTexts() }
        }
    }

    /** The message center: goServiceMessage and goSystemMessage each list their own type of message under its title. */
    @Test
    fun messagesListTheirType() {
        openThrough { HomeIntentHelper.goServiceMessage(it) }.use {
            BackendRule.awaitMain { "服务通知" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), "服务消息" in Screens.screenTexts() && "欢迎使用" !in Screens.screenTexts())
        }
        openThrough { HomeIntentHelper.goSystemMessage(it) }.use {
            BackendRule.awaitMain { "欢迎使用" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), "系统消息" in Screens.screenTexts())
        }
    }

    /** 全部已读 on the system messages, confirmed: the server clears them and the list says so. */
    @Test
    fun readAllClearsTheMessages() {
        openThrough { HomeIntentHelper.goSystemMessage(it) }.use {
            BackendRule.awaitMain { "欢迎使用" in Screens.screenTexts() }
            fun tapText(text: String) {
                fun find(v: android.view.View): android.view.View? = if (v is android.widget.TextView && v.text.toString() == text && v.isShown) v
                    else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                Screens.windows().asReversed().firstNotNullOf { find(it) }.performClick()
                Screens.idle()
            }
            tapText("全部已读")
            tapText("确定")
            BackendRule.awaitMain { "欢迎使用" !in Screens.screenTexts() }
            assertEquals("已清空消息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        }
    }

    /** 五帝钱 (goWuDiQianFetch): without a coupon (signed out) the goods show, the address form gives way to the no-coupon tip. */
    @Test
    fun wuDiQianWithoutACouponShowsTheTip() {
        openThrough { HomeIntentHelper.goWuDiQianFetch(it) }.use {
            BackendRule.awaitMain { "五帝钱" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), ResourceUtils.getString(R.string.goods_fetch_no_coupon) in Screens.screenTexts())
        }
    }

    /** The coupons (goCouponList, signed in): the three status tabs, and no coupon held. */
    @Test
    fun couponListShowsItsTabs() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        signInAs(app, "u_coupon")
        try {
            openThrough { HomeIntentHelper.goCouponList(it) }.use {
                BackendRule.awaitMain { "暂无优惠券" in Screens.screenTexts() }
                assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("可使用", "已使用", "已过期")))
            }
        } finally {
            UserManager.getInstance().logout(app)
        }
    }
}
