package com.wz.platform.compass

import android.os.Looper
import android.widget.Spinner
import com.wz.platform.compass.modules.smart.ui.activity.DiMuJiuXingPanActivity
import com.wz.platform.compass.modules.smart.ui.activity.ErSiTianXingPanActivity
import com.wz.platform.compass.modules.smart.ui.activity.FuXingFanGuaPanActivity
import com.wz.platform.compass.modules.smart.ui.activity.LaiGongWuXingPanActivity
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

    /** 二十四天星: every mountain's star, with the stars the chosen house sits under and faces. */
    @Test
    fun erSiTianDialMarksTheStarsOfTheChosenSittingAndFacing() {
        val activity = Robolectric.buildActivity(ErSiTianXingPanActivity::class.java).setup().get()
        activity.findViewById<Spinner>(R.id.ErSiTianXingSpinner).setSelection(3)
        shadowOf(Looper.getMainLooper()).idle()
        // 坐艮向坤: 艮 lies under 天市, 坤 under 天钺.
        val rings = activity.findViewById<DataCompassView>(R.id.ErSiTianXingCompassView).model!!.datas
        assertEquals("【艮】", rings[0].items[3])
        assertEquals(listOf("天市", "坐"), rings.drop(1).map { it.items[3] })
        assertEquals(listOf("天钺", "向"), rings.drop(1).map { it.items[15] })
    }

    /** 地母九星: from the sitting trigram, the lines turned in turn give 贪狼, 巨门, 禄存, 文曲, 廉贞, 武曲, 破军, 辅弼. */
    @Test
    fun diMuDialTurnsTheStarsFromTheSittingTrigram() {
        val activity = Robolectric.buildActivity(DiMuJiuXingPanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 坐子 (坎): 巽 贪狼, 艮 巨门, 离 禄存 (午), 乾 文曲 (甲), 坤 破军, 坎 辅弼 (子).
        val rings = activity.findViewById<DataCompassView>(R.id.DiMuJiuXingCompassView).model!!.datas
        assertEquals("【子】", rings[0].items[0])
        assertEquals(listOf("贪狼", "巨门", "禄存", "文曲", "破军", "辅弼"), listOf(9, 3, 12, 5, 15, 0).map { rings[1].items[it] })
        assertEquals(listOf("吉", "凶"), listOf(9, 12).map { rings[2].items[it] })
    }

    /** 赖公五行: each mountain takes the element of its pair's branch (壬子 水, 癸丑 金, 艮寅 火, 乾亥 木). */
    @Test
    fun laiGongDialGivesEachMountainItsPairsElement() {
        val activity = Robolectric.buildActivity(LaiGongWuXingPanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rings = activity.findViewById<DataCompassView>(R.id.LaiGongWuXingCompassView).model!!.datas
        assertEquals(listOf("水", "金", "金", "火", "木", "水"), listOf(0, 1, 2, 3, 21, 23).map { rings[1].items[it] })
        assertEquals("申子辰", rings[2].items[23])
    }
}
