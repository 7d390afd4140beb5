package com.wz.platform.home

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.wz.platform.home.ui.activity.VipGoodsFetchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.Screens

/** The VIP goods fetch page, opened as HomeIntentHelper.goVipGoodsFetch opens it. */
@RunWith(RobolectricTestRunner::class)
class VipGoodsFetchTest {
    @get:Rule val backend = BackendRule()

    /** It shows the goods of its flag, and asks for the receiver's name before anything is sent. */
    @Test
    fun showsTheGoodsAndAsksForTheReceiver() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), VipGoodsFetchActivity::class.java)
            .putExtra("goodsFlag", "wudiqian").putExtra("couponCode", "c1")
        ActivityScenario.launch<VipGoodsFetchActivity>(intent).use { scenario ->
            assertTrue(Screens.screenTexts().toString(), Screens.screenTexts().containsAll(listOf("五帝钱", "立即领取")))
            scenario.onActivity { it.findViewById<android.view.View>(R.id.VipGoodsFetchTvConfirm).performClick() }
            assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast())
        }
    }
}
