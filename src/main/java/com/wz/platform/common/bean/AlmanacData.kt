package com.wz.platform.common.bean

import com.velviria.feast.core.Feast
import java.util.Calendar

/**
 * One day of the almanac (黄历), as `almanac.AlmanacCalculator` works it out: the solar and lunar
 * date, the four pillars' stems and branches, 宜/忌, the day's gods, directions and hours. List
 * values are joined with '#'; `cyclicalDayStr` holds its stem and branch as "甲#子".
 */
class AlmanacData {
    var solar: Calendar = Calendar.getInstance()
    var lunarYear = 0
    var lunarMonth = 0
    var lunarDay = 0
    var maxLunarDays = 30
    var lunarMonthStr = ""
    var lunarDayStr = ""
    var lunarDateStr = ""
    var weekCNStr = ""
    var weekENStr = ""
    var cyclicalYearStr = ""
    var cyclicalMonthStr = ""
    var cyclicalDayStr = ""
    var tianGanWuXingStr = ""
    var diZhiWuXingStr = ""
    var nayinwuxingStr = ""
    var xingXiuStr = ""
    var jianChuStr = ""
    var huangdaoStr = ""
    var xingshenStr = ""
    var yidata: CharSequence = ""
    var jidata: CharSequence = ""
    var jishen = ""
    var xiongshen = ""
    var taishen = ""
    var xishenfwStr = ""
    var caishenfwStr = ""
    var guishenfwStr = ""
    var shengmenfwStr = ""
    var animalfwStr = ""
    /** Zodiac indexes (0 = 鼠) of the day's branch, of the branch it clashes with, and of its 六合/三合 branches. */
    var animal = 0
    var animalzc = 0
    var luckyzodiac = IntArray(3)
    var animalzcStr = ""
    var animalcsnsStr = ""
    /** The hour (时辰) the calendar's time falls in, as "hh:00-hh:59". */
    var solarShichen = ""
    /** One entry per hour from 子 to 亥: -1 for an unlucky (凶) hour, 1 for a lucky one. */
    var shichenxiongji = IntArray(12)
    /** Index of the solar term (节气) that falls on this day, or -1. */
    var jieqi = -1
    var jieQiName = ""
    var isHoliday = false
    var isPublicHoliday = false
    var festivalList: MutableList<Feast> = ArrayList()

}
