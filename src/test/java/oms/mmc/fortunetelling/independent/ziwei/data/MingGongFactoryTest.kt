package oms.mmc.fortunetelling.independent.ziwei.data

import oms.mmc.numerology.LunarConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

class MingGongFactoryTest {
    private val factory = MingGongFactory.getInstance(null)
    private fun lunar(y: Int, m: Int, d: Int, h: Int) =
        LunarConverter.solarToLunar(Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, 0) })
    private fun stars(c: MingPanComponent, zhi: Int) = c.getGong(zhi).stars.joinToString(" ")

    @Test
    fun natalChartFromBirthDate() {
        // 1990-06-15 10:00 = 庚午年五月廿三巳时: 命宫丑, 身宫亥, 己丑 = 霹雳火 -> 火六局, 紫微 in 辰
        val pan = factory.createMingPan(lunar(1990, 6, 15, 10), 1)
        assertEquals(1, pan.mingGongIndex)
        assertEquals("命宫 己丑", pan.getGongData(1).gongName + " " + pan.getGongData(1).ganZhi)
        assertEquals(11, pan.shenGongIndex)
        assertEquals("火六局", pan.wuXingJuName)
        assertEquals("紫微 天相", stars(pan, 4).split(" ").filter { it in Star.NAMES.take(14) }.joinToString(" "))
        assertEquals(listOf("太阳禄", "太阴科"), pan.getGongData(1).stars.filter { it.type == Star.TYPE_MAIN }.map { it.toString() })
        assertEquals("太阳", pan.findStar("sihuataiyang").relatedStar.name)
        assertEquals("兄弟", pan.getGongData(0).gongName)
        // a yang-year man's periods run with the branches from the bureau's age
        assertEquals(listOf(6, 16), listOf(pan.getGongData(1).daXianStart, pan.getGongData(2).daXianStart))
        assertEquals(36, factory.createMingPan(lunar(1990, 6, 15, 10), 0).getGongData(10).daXianStart)
    }

    @Test
    fun yearMonthAndDayCharts() {
        val pan = factory.createMingPan(lunar(1990, 6, 15, 10), 1)
        assertNull(factory.getLiuNianComponent(pan, 1989))
        val year = factory.getLiuNianComponent(pan, 2024)!! // 甲辰: 命宫 at 辰, 廉贞化禄
        assertEquals(4, year.mingGongIndex)
        assertEquals("命宫", year.getGong(4).gongName)
        assertEquals("化禄", year.findStar("sihualianzhen").name)
        // 斗君: from 辰 back to the fifth month (子), on to the 巳 hour -> 巳; 2024-04-20 is the third month
        val day = lunar(2024, 4, 20, 12)
        val month = factory.getLiuYueComponent(year, day)
        assertEquals(7, month.mingGongIndex)
        val d = factory.getLiuRiComponent(month, day) // 三月十二, a 甲 day
        assertEquals(listOf(12, 6), listOf(d.day, d.mingGongIndex))
        assertEquals("化忌", d.findStar("sihuataiyang").name)
    }
}
