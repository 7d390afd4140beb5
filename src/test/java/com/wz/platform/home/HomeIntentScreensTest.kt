package com.wz.platform.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.velviria.elrevan.professionalpanlib.config.ProConfig
import com.wz.platform.home.ui.activity.DrawPrizeActivity
import com.wz.platform.home.ui.activity.GoldenBeanExchangeActivity
import com.wz.platform.home.ui.activity.MelteRioOrderListPagerActivity
import com.wz.platform.home.ui.activity.SignInActivity
import com.wz.platform.home.ui.activity.TotalVellaVexSettingActivity
import com.wz.platform.home.ui.activity.TzRankListActivity
import com.wz.platform.home.viewmodel.SignInViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.Screens

/**
 * The screens HomeIntentHelper opens (the golden-bean screens, the teacher rank list, the pan settings,
 * the consult orders), opened with the intents its goSignIn, goGoldenBeanExchange, goDrawPrize, goRankList,
 * goVellaVexSetting and goMelteRioOrderList build.
 */
@RunWith(RobolectricTestRunner::class)
class HomeIntentScreensTest {
    @get:Rule val backend = BackendRule()

    private fun open(cls: Class<out android.app.Activity>): ActivityScenario<android.app.Activity> {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        return ActivityScenario.launch(Intent(ApplicationProvider.getApplicationContext(), cls))
    }

    private fun shows(text: String) = BackendRule.awaitMain { Screens.screenTexts().any { text in it } }

    /** Taps the index-th clickable Compose node on screen whose text (merged) includes text. */
    private fun tap(text: String, index: Int = 0) {
        val found = ArrayList<SemanticsNode>()
        fun add(n: SemanticsNode) {
            val texts = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            if (n.config.contains(SemanticsActions.OnClick) && (text in texts || (text.isEmpty() && n.config.contains(SemanticsProperties.ToggleableState)))) found.add(n)
            n.children.forEach(::add)
        }
        fun walk(v: View) {
            if (v is ViewRootForTest) add(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        Screens.windows().forEach(::walk)
        found[index].config[SemanticsActions.OnClick].action!!.invoke()
        Screens.idle()
    }

    /** Sign-in shows the week's rewards from the server; signing in earns day 1's beans, and the sign-in task's reward can be received. */
    @Test
    fun signInShowsTheRewardsAndSigns() {
        open(SignInActivity::class.java).use { scenario ->
            shows("立即签到")
            var vm: SignInViewModel? = null
            scenario.onActivity { vm = ViewModelProvider(it as SignInActivity)[SignInViewModel::class.java] }
            BackendRule.awaitMain { vm!!.getGoldenUserData().value?.data != null } // the beans come in their own request
            assertTrue(Screens.screenTexts().containsAll(listOf("每日签到", "第1天", "+5", "第7天", "+30")))
            // the account is the device's, shared with the draw's test
            val beans = vm!!.getGoldenUserData().value!!.data!!.bean_num
            shows("我的金豆：$beans")
            tap("立即签到")
            shows("今日已签到")
            shows("我的金豆：${beans + 5}")
            shows("领取")
            tap("领取")
            shows("我的金豆：${beans + 10}")
        }
    }

    /** The exchange list comes from the server; an exchange the beans don't cover is refused. */
    @Test
    fun exchangeListsItsItemsAndRefusesWithoutBeans() {
        open(GoldenBeanExchangeActivity::class.java).use {
            shows("20元测算优惠券")
            tap("兑换", 1)
            BackendRule.awaitMain { ShadowToast.getTextOfLatestToast() == "金豆不足" }
        }
    }

    /** The wheel shows today's free draws; a draw names its prize and uses one. */
    @Test
    fun drawPrizeDrawsOnce() {
        open(DrawPrizeActivity::class.java).use {
            shows("今日剩余免费抽奖 3 次（已抽 0 次）")
            tap("抽奖")
            shows("抽中：")
            shows("今日剩余免费抽奖 2 次（已抽 1 次）")
        }
    }

    /** The rank list shows the teachers by rating, best first. */
    @Test
    fun rankListShowsTheTeachersByRating() {
        open(TzRankListActivity::class.java).use {
            shows("竹影老师")
            val names = Screens.screenTexts().filter { it.endsWith("老师") && it != "老师排行榜" }
            assertEquals(listOf("云鹤老师", "清风老师", "明月老师", "静心老师", "松石老师", "竹影老师"), names)
        }
    }

    /** A pan setting switched on is kept for the charts. */
    @Test
    fun panSettingIsSaved() {
        open(TotalVellaVexSettingActivity::class.java).use {
            shows("简洁盘面")
            tap("")
            assertTrue(ProConfig.getBoolean("is_enable_simplicity_vellavex", false))
        }
    }

    /** The consult orders: the chat and Q&A order lists under their tabs. */
    @Test
    fun consultOrdersShowTheirTabs() {
        open(MelteRioOrderListPagerActivity::class.java).use {
            shows("咨询订单")
            assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("咨询", "问答")))
        }
    }
}
