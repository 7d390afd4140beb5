package oms.mmc.numerology

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class LunarConverterTest {
    private fun at(y: Int, m: Int, d: Int, h: Int, min: Int = 0) =
        Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, min) }

    private fun pillars(l: Lunar) = listOf(l.cyclicalYear, l.cyclicalMonth, l.cyclicalDay, l.cyclicalTime)
        .joinToString(" ") { Lunar.getCyclicalString(it) }

    @Test
    fun solarDateGivesLunarDateAndPillars() {
        val l = LunarConverter.solarToLunar(at(2023, 4, 20, 12))
        assertEquals("癸卯三月初一", Lunar.getLunarYearString(l.lunarYear) + Lunar.getLunarDateString(l))
        assertEquals("癸卯 丙辰 戊申 戊午", pillars(l))
        assertEquals(3, l.animal) // rabbit
    }

    @Test
    fun leapMonthIsMonthPlusTwelveBothWays() {
        val l = LunarConverter.solarToLunar(2023, 3, 22)
        assertEquals(14, l.lunarMonth)
        assertEquals("闰二月初一", Lunar.getLunarDateString(l))
        val solar = LunarConverter.lunarToSolar(2023, 14, 1)
        assertEquals(listOf(2023, Calendar.MARCH, 22), listOf(solar[Calendar.YEAR], solar[Calendar.MONTH], solar[Calendar.DATE]))
    }

    @Test
    fun yearTurnsAtLiChunAndDayAtEleven() {
        assertEquals("癸卯", Lunar.getCyclicalString(LunarConverter.solarToLunar(at(2024, 2, 4, 10)).cyclicalYear))
        assertEquals("甲辰", Lunar.getCyclicalString(LunarConverter.solarToLunar(at(2024, 2, 4, 18)).cyclicalYear))
        val late = LunarConverter.solarToLunar(at(2023, 3, 22, 23, 30))
        assertEquals("庚辰 丙子", Lunar.getCyclicalString(late.cyclicalDay) + " " + Lunar.getCyclicalString(late.cyclicalTime))
    }
}
