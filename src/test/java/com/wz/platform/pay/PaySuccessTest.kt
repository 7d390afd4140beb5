package com.wz.platform.pay

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.pay2.PaySuccessNavigator
import backend.BackendRule
import com.wz.platform.archive.ui.activity.ArchiveListActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Screens

@RunWith(AndroidJUnit4::class)
class PaySuccessTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aVipOrderShowsItsHeaderAboveTheRecommendations() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ActivityScenario.launch(ArchiveListActivity::class.java).use { host ->
            var intent: android.content.Intent? = null
            host.onActivity { PaySuccessNavigator.startPaySuccessType2(it); intent = shadowOf(it).nextStartedActivity }
            ActivityScenario.launch<com.wz.platform.pay.ui.PaySuccessActivity>(intent!!).use {
                BackendRule.awaitMain { "开通会员" in Screens.screenTexts() }
                val texts = Screens.screenTexts()
                assertTrue(texts.toString(), "会员开通成功" in texts && texts.indexOf("会员开通成功") < texts.indexOf("开通会员"))
            }
        }
    }
}
