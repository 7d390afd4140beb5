package com.wz.platform.home

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.wz.platform.home.util.GuidePreferences
import app.home.promo.FortuneDrawState
import app.home.promo.PlatformInitializer
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.google.android.material.tabs.TabLayout
import com.wz.platform.home.ui.fragment.HomePaidServiceFragment
import com.wz.platform.home.ui.fragment.RecommendConfigAdFragment
import com.wz.platform.home.view.MelteRioCateAndTeacherListView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Screens
import java.util.Calendar

/** The home feed's cards that the ad pages' block flags bring in (CommonConfigAdViewModel, AdDataGenerator). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedCardsTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private fun <T : View> View.all(type: Class<T>): List<T> = if (type.isInstance(this)) listOf(type.cast(this)!!)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } }.orEmpty()

    /** The service tab's consult cards: the most asked teachers under 热门, a category's own teachers once its tab is chosen, and the ranking. */
    @Test
    @Config(qualifiers = "h6000dp")
    fun serviceTabShowsTheTeachersByCategory() {
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(ApplicationProvider.getApplicationContext(), false) // as the splash does once consent is given: the image loader
        val host = Robolectric.buildActivity(HomePaidTabsTest.Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, HomePaidServiceFragment()).commitNow()
        val root = host.window.decorView
        BackendRule.awaitMain { "擅长起名，已解答40个问题" in Screens.texts(root) }
        val texts = Screens.texts(root)
        assertTrue(texts.toString(), texts.containsAll(listOf("高级服务", "热门", "八字", "风水", "竹影老师", "从业10年")))
        assertTrue(texts.toString(), texts.any { it.endsWith("个待答") })

        val tabs = root.all(TabLayout::class.java).first()
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "风水" }.view.performClick()
        // the card is bound again with the category's teachers (a new row view while the old one animates away)
        BackendRule.awaitMain {
            root.all(MelteRioCateAndTeacherListView::class.java).any { v -> Screens.texts(v).filter { it.endsWith("老师") } == listOf("明月老师") }
        }
    }

    /** The 测算 tab's almanac and lot card: the day's 宜, then the lot is drawn on the first tap and shows its number and verses. */
    @Test
    @Config(qualifiers = "h2400dp")
    fun almanacAndLotCardDrawsTheLot() {
        val host = Robolectric.buildActivity(HomePaidTabsTest.Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, RecommendConfigAdFragment.newInstance("558", false)).commitNow()
        BackendRule.awaitMain { "每日灵签" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("今日黄历", "抽签", "诚心默念所求之事")))
        val yi = almanac.AlmanacCalculator.calculate(host, Calendar.getInstance()).yidata.split("#").first()
        assertTrue(texts.toString(), texts.any { it.startsWith(yi) })

        BackendRule.awaitMain { FortuneDrawState.instance.getData() != null } // today's lot, fetched when the card showed
        compose.onNodeWithText("每日灵签").performClick()
        compose.onNodeWithText("解签").assertExists()
        // the drawn lot: its number and luck, then its four verses
        val lot = Screens.texts(host.window.decorView)
        assertTrue(lot.toString(), lot.any { it.startsWith("第${FortuneDrawState.instance.getDrawIndex()}签 ") })
        assertTrue(lot.toString(), lot.any { it.split("\n").size == 4 })
    }

    /** The daily fortune page's wealth tips card: its button shows the guide to add the teacher on WeChat first. */
    @Test
    @Config(qualifiers = "h3000dp")
    fun wealthTipsCardShowsTheWechatGuide() {
        HomeFortuneTest.openToday().use {
            BackendRule.awaitMain { "获取更多秘籍" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), "今日财运秘籍" in Screens.screenTexts())
            compose.onNodeWithText("获取更多秘籍").performClick()
            BackendRule.awaitMain { "添加老师微信，领取一对一解读" in Screens.screenTexts() }
            assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("立即前往", "暂不需要", "放弃本次免费解读", "限今日领取有效")))
        }
    }
}
