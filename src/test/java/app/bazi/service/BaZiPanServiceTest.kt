package app.bazi.service

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.region2.ContactArchiveManager
import app.route.ArouterNavigator
import backend.BackendRule
import locator.ServiceLocator
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.Screens

@RunWith(AndroidJUnit4::class)
class BaZiPanServiceTest {
    @get:Rule val backend = BackendRule()

    /** The service's fragment (the 日运 tab other modules host) shows today's fortune of the selected archive. */
    @Test
    fun theDailyFortuneFragmentShowsTodaysFortuneOfTheSelectedArchive() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ArouterNavigator.init(app)
        var loaded = false
        ContactArchiveManager.getInstance().loadContacts { loaded = true }
        BackendRule.awaitMain { loaded }
        val fragment = ServiceLocator.getInstance().getBaZiPanService()!!.createFragment(Bundle(), true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        BackendRule.awaitMain { Screens.texts(host.window.decorView).any { it.startsWith("今日运势") } }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.any { it.startsWith("综合") } && "今日时辰" in texts && texts.any { it.startsWith("宜：") })
    }
}
