package app.house

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.talvavan.pay.model.PayParams
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import com.wz.platform.pay.user.SettlementManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.PayCallback
import router.ARouterHolder

/** The house analysis is sold through the house module's provider, which SettlementManager finds by its unlock type (fxlp_zhaizhu_analysis). */
@RunWith(RobolectricTestRunner::class)
class HouseAnalysisPayTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun buyingTheAnalysisOpensThePayPageForTheRecord() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        val settlement = SettlementManager.getInstance()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val callback = object : PayCallback {
            override fun onPaySuccess(payOrderModel: com.talvavan.pay.model.PayOrderModel?, memberCouponId: String?) {}
        }

        // No record: nothing to pay for.
        settlement.unlock(activity, "fxlp_zhaizhu_analysis", callback)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        settlement.unlock(activity, "fxlp_zhaizhu_analysis", callback, HouseRecordModel().apply { id = "42" })
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AppConfigHolder.instance.appConfig.getPayActivityClass().name, intent.component?.className)
        val params = intent.getSerializableExtra("com_velviria_pay_intent_params") as PayParams
        assertTrue(params.productString, params.productString.contains("103580034"))
        assertTrue(params.productString, params.productString.contains("\"housetype_record_id\":\"42\""))
        // Nothing was paid: the records hold no house analysis.
        assertEquals(false, settlement.isUnlocked("fxlp_zhaizhu_analysis"))
    }
}
