package com.wz.platform.compass

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.route.ArouterNavigator
import backend.BackendRule
import com.wz.platform.compass.modules.smart.ui.activity.ChooseCompassActivity
import com.wz.platform.compass.modules.smart.ui.activity.HdCompassIntroduceActivity
import com.wz.platform.compass.ui.activity.BuyCompassActivity
import com.wz.platform.pay.user.SettlementManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder
import start.Screens

/** The HD dial intro asks the compass module's product (wanzong_dorrorel, found through /compass/service) whether the dials are bought. */
@RunWith(RobolectricTestRunner::class)
class HdCompassUnlockTest {

    @get:Rule
    val backend = BackendRule()

    private fun openIntro(): String {
        ArouterNavigator.navigate("/compass/compasses_intro", Bundle().apply { putString("compassTag", "hd1") })
        val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        val activity: Activity = Robolectric.buildActivity(HdCompassIntroduceActivity::class.java, intent).setup().get()
        return activity.findViewById<TextView>(R.id.actionButton).text.toString()
    }

    @Test
    fun theIntroOffersTheUnlockUntilTheCompassIsBought() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        assertEquals("解锁高清罗盘", openIntro())
        // What a paid order does (BasePayHandler.onPaySuccess): the product counts as bought on the device.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettlementManager.getInstance().localUnlock(host, "wanzong_dorrorel")
        assertEquals("更换为此罗盘", openIntro())
        SettlementManager.getInstance().exitLoginClearCache(host)
    }

    /**
     * In the dial picker, 综合盘 opens its intro for a result; 解锁高清罗盘 there opens the buy page, whose
     * 立即购买 opens the checkout of the dial for good, under its name and at its price.
     */
    @Test
    fun theUnlockInTheIntroLeadsToTheDialsCheckout() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        val picker = Robolectric.buildActivity(ChooseCompassActivity::class.java).setup().get()
        picker.getViewPager()!!.setCurrentItem(0, false)
        BackendRule.awaitMain { "综合盘" in Screens.texts(picker.window.decorView) }
        fun cell(v: android.view.View): android.view.View? = if (v is TextView && v.text.toString() == "综合盘") v.parent as android.view.View
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { cell(g.getChildAt(it)) } }
        cell(picker.window.decorView)!!.performClick()
        val started = shadowOf(picker).nextStartedActivityForResult
        val intro = Robolectric.buildActivity(HdCompassIntroduceActivity::class.java, started.intent).setup().get()
        intro.findViewById<TextView>(R.id.actionButton).performClick()
        shadowOf(picker).receiveResult(started.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val buy = Screens.start(shadowOf(app).nextStartedActivity)
        assertEquals(BuyCompassActivity::class.java, buy.javaClass)
        buy.findViewById<android.view.View>(R.id.vCompassBuyGoPayBtn).performClick()
        val checkout = Screens.start(shadowOf(buy).nextStartedActivity)
        BackendRule.awaitMain { Screens.texts(checkout.window.decorView).containsAll(listOf("高级罗盘（永久）", "¥68.00")) }
    }
}
