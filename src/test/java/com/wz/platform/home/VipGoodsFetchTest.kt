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

    /** 所在地区 lists the server's regions (loaded at start, as HomeViewModel does): province, city, district picked in turn. */
    @Test
    fun addressPickerListsTheRegions() {
        val regions = app.region2.AddressRegionRepository.getInstance()
        regions.loadRegions()
        BackendRule.awaitMain { regions.getRegions().isNotEmpty() }
        val intent = Intent(ApplicationProvider.getApplicationContext(), VipGoodsFetchActivity::class.java)
            .putExtra("goodsFlag", "wudiqian").putExtra("couponCode", "c1")
        ActivityScenario.launch<VipGoodsFetchActivity>(intent).use { scenario ->
            scenario.onActivity { it.findViewById<android.view.View>(R.id.VipGoodsFetchEtAddress).performClick() }
            Screens.idle()
            for (name in listOf("广东省", "深圳市", "南山区")) {
                val list = Screens.find<android.view.View>(R.id.SelectAddressDialog_selectView)!!.let { (it as android.view.ViewGroup).getChildAt(1) as android.widget.ListView }
                val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
                list.performItemClick(null, position, 0)
                Screens.idle()
            }
            scenario.onActivity { assertEquals("广东省 深圳市 南山区", it.findViewById<android.widget.TextView>(R.id.VipGoodsFetchEtAddress).text.toString()) }
        }
    }
}
