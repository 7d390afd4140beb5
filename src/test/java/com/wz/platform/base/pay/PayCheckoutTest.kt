package com.wz.platform.base.pay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.status.PaidStatusManager
import backend.BackendRule
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.wz.platform.base.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayCheckoutTest {

    @get:Rule
    val backend = BackendRule()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The checkout screen pays through the pay SDK: the payment ends unpaid, the failure prompt shows, nothing unlocks. */
    @Test
    fun paymentEndsUnpaid() {
        // As ElreVanApplication does at start.
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val params = PayParams.genPayParams(
            context, "app", "bazi", "contact", RecordModel(), listOf(PayParams.Products("103580017"))
        ).apply { customAmount = 9.9f }
        val intent = Intent(context, WzCommonPayActivity::class.java).putExtra("com_velviria_pay_intent_params", params)
        val activity = Robolectric.buildActivity(WzCommonPayActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.CompassCommonPayTvPayNow).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(activity.getString(R.string.pay_fail_tip)))
        assertFalse(PaidStatusManager.getInstance().isUnlocked())
    }
}
