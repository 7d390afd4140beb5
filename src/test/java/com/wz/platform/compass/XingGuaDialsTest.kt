package com.wz.platform.compass

import android.os.Looper
import android.widget.Spinner
import com.wz.platform.compass.modules.smart.ui.activity.FuXingFanGuaPanActivity
import com.wz.platform.compass.ui.view.DataCompassView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XingGuaDialsTest {

    /** 辅星翻卦: the dial shows each mountain's star for the house the chosen sitting mountain makes. */
    @Test
    fun fuXingDialShowsTheStarsOfTheChosenSittingMountain() {
        val activity = Robolectric.buildActivity(FuXingFanGuaPanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dial = activity.findViewById<DataCompassView>(R.id.FuXingFanGuaCompassView)
        // 坐子: a 坎 house; 午 (离) is 延年 武曲, 坤 is 绝命 破军.
        var rings = dial.model!!.datas
        assertEquals("【子】", rings[0].items[0])
        assertEquals(listOf("武曲", "吉"), rings.drop(1).map { it.items[12] })
        assertEquals(listOf("破军", "凶"), rings.drop(1).map { it.items[15] })

        // 坐午: a 离 house; 子 (坎) is 延年 武曲, 坤 is 六煞 文曲.
        activity.findViewById<Spinner>(R.id.FuXingFanGuaSpinner).setSelection(12)
        shadowOf(Looper.getMainLooper()).idle()
        rings = dial.model!!.datas
        assertEquals("【午】", rings[0].items[12])
        assertEquals(listOf("武曲", "吉"), rings.drop(1).map { it.items[0] })
        assertEquals(listOf("文曲", "凶"), rings.drop(1).map { it.items[15] })
    }
}
