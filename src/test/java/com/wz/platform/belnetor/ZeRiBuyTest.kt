package com.wz.platform.belnetor

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.wz.platform.belnetor.databinding.ActivityZeriBuyBinding
import com.wz.platform.belnetor.ui.activity.ZeRiBuyActivity
import com.wz.platform.base.pay.WzCommonPayActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Screens

@RunWith(AndroidJUnit4::class)
class ZeRiBuyTest {
    @get:Rule val backend = BackendRule()

    /** 择日 is sold (BelneTorService names its product): buying goes to the checkout at its price, and the page stays open unpaid. */
    @Test
    fun buyingZeRiEndsUnpaidAndKeepsThePageOpen() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        router.ARouterHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext()) // as the app's start does once privacy is agreed
        ActivityScenario.launch(ZeRiBuyActivity::class.java).use { page ->
            page.onActivity {
                val root = it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
                ActivityZeriBuyBinding.bind(root).belnetorZeriBuy.performClick()
            }
            Screens.idle()
            var checkout: android.content.Intent? = null
            page.onActivity {
                assertFalse(it.isFinishing)
                checkout = shadowOf(it).nextStartedActivity
                assertEquals(WzCommonPayActivity::class.java.name, checkout!!.component!!.className)
            }
            // the checkout shows the price the order server gives 择日's pay point
            Screens.start(checkout!!)
            BackendRule.awaitMain { "¥19.90" in Screens.screenTexts() }
        }
    }
}
