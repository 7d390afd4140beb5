package com.wz.platform.common.bean

import com.velviria.feast.core.Feast
import oms.mmc.numerology.Lunar
import java.util.Calendar

/**
 * One day of the almanac (黄历), as `almanac.AlmanacCalculator` works it out: the solar and lunar
 * date, the four pillars' stems and branches, 宜/忌, the day's gods, directions and hours. List
 * values are joined with '#'; `cyclicalDayStr` holds its stem and branch as "甲#子".
 */
class AlmanacData {
    @JvmField var solar: Calendar = Calendar.getInstance()
    @JvmField var lunarYear = 0
    @JvmField var lunarMonth = 0
    @JvmField var lunarDay = 0
    @JvmField var maxLunarDays = 30
    @JvmField var lunarMonthStr = ""
    @JvmField var lunarDayStr = ""
    @JvmField var lunarDateStr = ""
    @JvmField var weekCNStr = ""
    /** The day of the week as Calendar numbers it (1 = Sunday). */
    @JvmField var week = 0
    /** The lunar date of the day, which the date texts are written from (formatLunarDate). */
    lateinit var lunar: Lunar
    @JvmField var weekENStr = ""
    @JvmField var cyclicalYearStr = ""
    @JvmField var cyclicalMonthStr = ""
    @JvmField var cyclicalDayStr = ""
    @JvmField var tianGanWuXingStr = ""
    @JvmField var diZhiWuXingStr = ""
    @JvmField var nayinwuxingStr = ""
    @JvmField var xingXiuStr = ""
    @JvmField var jianChuStr = ""
    @JvmField var huangdaoStr = ""
    @JvmField var xingshenStr = ""
    @JvmField var yidata: CharSequence = ""
    @JvmField var jidata: CharSequence = ""
    @JvmField var jishen = ""
    @JvmField var xiongshen = ""
    @JvmField var taishen = ""
    @JvmField var xishenfwStr = ""
    @JvmField var caishenfwStr = ""
    @JvmField var guishenfwStr = ""
    @JvmField var shengmenfwStr = ""
    @JvmField var animalfwStr = ""
    /** Zodiac indexes (0 = 鼠) of the day's branch, of the branch it clashes with, and of its 六合/三合 branches. */
    @JvmField var animal = 0
    @JvmField var animalzc = 0
    @JvmField var luckyzodiac = IntArray(3)
    @JvmField var animalzcStr = ""
    @JvmField var animalcsnsStr = ""
    /** The hour (时辰) the calendar's time falls in, as "hh:00-hh:59". */
    @JvmField var solarShichen = ""
    /** One entry per hour from 子 to 亥: -1 for an unlucky (凶) hour, 1 for a lucky one. */
    @JvmField var shichenxiongji = IntArray(12)
    /** Index of the solar term (节气) that falls on this day, or -1. */
    @JvmField var jieqi = -1
    @JvmField var jieQiName = ""
    @JvmField var isHoliday = false
    @JvmField var isPublicHoliday = false
    @JvmField var festivalList: MutableList<Feast> = ArrayList()

}
