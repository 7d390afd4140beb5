package com.wz.platform.home

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.home.nav.HomeTabsManager
import app.route.ArouterNavigator
import backend.BackendRule
import com.wz.platform.home.ui.activity.HomeActivity
import oms.mmc.bcview.navigation.BCNavigation
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screens

/**
 * HomeActivity as the splash opens it: the tab provider set first (here the paid home's default
 * tabs of HomeTabsManager rather than the splash's ElrevanHomeConfig), then the bottom bar and
 * its pages.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTabsTest {
    @get:Rule val backend = BackendRule()

    /** The provider's default lists: the five paid tabs with their titles and icons. */
    class PaidTabs : HomeTabsManager.HomeTabsProvider() {
        override fun getTabIcons() = createDefaultTabIcons()
        override fun getPagerList() = createDefaultPagerList()
        override fun getTabStyle() = getSelectorColor()
    }

    /** The bar shows the five tabs; the mine tab, when chosen, shows the sign-in entry. */
    @Test
    fun homeShowsItsTabsAndTheMineTab() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        ArouterNavigator.init(ApplicationProvider.getApplicationContext()) // as PlatformInitializer does
        HomeTabsManager.instance.provider = PaidTabs()
        ActivityScenario.launch(HomeActivity::class.java).use { scenario ->
            Screens.idle()
            val texts = Screens.screenTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("首页", "服务", "工具", "消息", "我的")))
            scenario.onActivity { a ->
                val bar = a.findViewById<BCNavigation>(R.id.vBCNavigation)
                bar.check(bar.getChildAt(bar.childCount - 1).id)
            }
            BackendRule.awaitMain { "登录/注册" in Screens.screenTexts() }
        }
    }
}
