/*
 * Each query walks forward one day at a time from a copy of the given calendar, asks
 * AlmanacCalculator for that day's data, and keeps the days that match a rule: lunar day 1 or 15,
 * a solar term, festivals of chosen types, or fixed lunar dates. The limit counts days scanned,
 * not results. getUpcomingDays builds on the festival scan and falls back to solar terms.
 * getLunarDayAndFestival reduces that result to a day-gap text and a name. All queries take their
 * context from AppContextProvider.
 */
package almanac.data

import com.velviria.feast.core.Feast
import com.wz.platform.base.ext.daysBetween
import com.wz.platform.common.bean.AlmanacData

import almanac.AlmanacCalculator

import java.util.Calendar

import appcontext.AppContextProvider

object AlmanacDayQuery {

    /** 从指定日期起查询满月/新月日 */
    fun getFullAndNewMoonDays(originCalendar: Calendar, limit: Int): List<AlmanacData> {
        // The scan works on a copy, so the caller's Calendar is not moved. A limit of zero or less
        // runs no iterations and returns an empty list.
        val queryCalendar = Calendar.getInstance().apply { timeInMillis = originCalendar.timeInMillis }
        val result = mutableListOf<AlmanacData>()
        val context = AppContextProvider.instance.context
        repeat(limit) {
            val data = AlmanacCalculator.getBelneTor(context, queryCalendar)
            val lunarDay = data.lunarDay
            // A 30-day scan usually yields about two entries, one for lunar day 1 and one for
            // lunar day 15.
            if (lunarDay == 1 || lunarDay == 15) {
                result += data
            }
            queryCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return result
    }

    /**
     * Keeps each scanned day that has at least one festival whose festivalType is in typeList. An
     * empty typeList matches every festival.
     */
    fun getFestivalsByType(originCalendar: Calendar, typeList: IntArray, limit: Int): MutableList<AlmanacData> {
        val queryCalendar = Calendar.getInstance().apply { timeInMillis = originCalendar.timeInMillis }
        val res = mutableListOf<AlmanacData>()
        repeat(limit) {
            val calendarData = AlmanacCalculator.getAlmanacData(AppContextProvider.instance.context, queryCalendar, false)
            val festivalList = calendarData.festivalList
            if (!festivalList.isNullOrEmpty()) {
                val temp = mutableListOf<Feast>()
                festivalList.forEach { f ->
                    if (typeList.isEmpty() || typeList.contains(f.festivalType)) {
                        temp.add(f)
                    }
                }
                if (temp.isNotEmpty()) {
                    // Overwrites the list on the returned object, so callers see only the matched
                    // festivals for that day.
                    calendarData.festivalList = temp
                    // Skips a day that is already in the list, as judged by AlmanacData's equals.
                    if (!res.contains(calendarData)) {
                        res.add(calendarData)
                    }
                }
            }
            queryCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return res
    }

    /** 从指定日期起查询全部节日日 */
    fun getAllFestivals(originCalendar: Calendar, limit: Int): MutableList<AlmanacData> {
        return getFestivalsByType(originCalendar, intArrayOf(), limit)
    }

    /** 从指定日期起查询节气日 */
    fun getJieqiDays(originCalendar: Calendar, limit: Int): MutableList<AlmanacData> {
        val queryCalendar = Calendar.getInstance().apply { timeInMillis = originCalendar.timeInMillis }
        val result = mutableListOf<AlmanacData>()
        val context = AppContextProvider.instance.context
        repeat(limit) {
            val data = AlmanacCalculator.getBelneTor(context, queryCalendar)
            // A value of -1 is treated as "no solar term on this day".
            if (data.jieqi != -1) {
                result += data
            }
            queryCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return result
    }

    /** 离此日最近的重要日：优先节日，否则节气 */
    fun getUpcomingDays(originCalendar: Calendar, limit: Int): MutableList<AlmanacData> {
        // The window is always 30 days, whatever the limit; limit only trims the result. For
        // example, limit 1 with festivals on days 12 and 20 returns only day 12.
        var days = getAllFestivals(originCalendar, 30)
        // 若 30 天内没有任何节日，则回退到节气日
        if (days.isEmpty()) {
            days = getJieqiDays(originCalendar, 30)
        }
        return days.take(limit).toMutableList()
    }

    /** 查询下一个重要日的差距天数与名称 */
    fun getLunarDayAndFestival(calendar: Calendar): Pair<String, String> {
        val upcomingList = getUpcomingDays(calendar, 1)
        // Returns empty strings when neither a festival nor a solar term falls within 30 days.
        if (upcomingList.isEmpty()) return Pair("", "")
        val item = upcomingList[0]
        val solar = item.solar
        // A gap of 0 or 1 gives an empty string; any other gap gives the number as text, e.g. "5".
        val dayDiff = solar.daysBetween(calendar)
        val lunarDay = when (dayDiff) {
            0 -> ""
            1 -> ""
            else -> "$dayDiff"
        }
        // Uses the day's first festival name, or an empty string when the list has no entry.
        val festivalName = item.festivalList.getOrNull(0)?.name ?: ""
        return Pair(lunarDay, festivalName)
    }

    /**
     * Same as getAllFestivals: no type filter, limit is days scanned.
     */
    fun getFestivalDays(originCalendar: Calendar, limit: Int): MutableList<AlmanacData> {
        return getFestivalsByType(originCalendar, intArrayOf(), limit)
    }

    fun getInauspiciousDays(originCalendar: Calendar, limit: Int): MutableList<AlmanacData> {
        val queryCalendar = Calendar.getInstance().apply { timeInMillis = originCalendar.timeInMillis }
        val result = mutableListOf<AlmanacData>()
        val context = AppContextProvider.instance.context
        repeat(limit) {
            val data = AlmanacCalculator.getBelneTor(context, queryCalendar)
            val day = data.lunarDay
            val month = data.lunarMonth
            // The empty array never contains a value, so only the four fixed lunar month/day pairs
            // below select a day.
            if (intArrayOf().contains(day) ||               // 常规
                (day == 27 && month == 2) ||                // 二月二十七
                (day == 7 && month == 1) ||                 // 正月初七
                (day == 7 && month == 7) ||                 // 七月初七
                (day == 5 && month == 10)                   // 十月初五
            ) {
                result += data
            }
            queryCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return result
    }
}
