package com.privira.yaoqian

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.privira.yaoqian.ui.activity.JieQianResultActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Screens

@RunWith(RobolectricTestRunner::class)
class JieQianPayTest {

    @get:Rule
    val backend = BackendRule()

    /** The drawn stick's 付费解签, confirmed in its dialog, opens the checkout of 解签 at its price. */
    @Test
    fun paidReadingChecksOutAtItsPrice() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        // as the shaking page hands the drawn stick on
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val result = Screens.start(Intent(app, JieQianResultActivity::class.java).putExtra("qianIndex", 8))
        Screens.click(R.id.payButton)
        Screens.click(R.id.vQianPayBtn)
        val checkout = Screens.start(shadowOf(result).nextStartedActivity)
        BackendRule.awaitMain { Screens.texts(checkout.window.decorView).containsAll(listOf("解签", "¥9.90")) }
    }
}
