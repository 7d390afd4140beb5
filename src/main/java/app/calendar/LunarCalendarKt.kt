/*
 * Builds date ranges for lunar months with LunarConverter and moves a calendar from one lunar
 * month to another. Each range is the solar date of the month's first day and of its last day,
 * joined by "~". shiftCalendarMonth picks a month, builds its range text, then reads the start
 * date back out of that text. listNextMonths chains shiftCalendarMonth to step forward month by
 * month.
 */
package app.calendar

import java.util.Calendar
import oms.mmc.numerology.LunarConverter

// 按阴历年月生成 "起始~结束" 格式的日期范围
internal fun buildMonthRange(lunarMonth: Int, lunarYear: Int, isCustom: Boolean): StringBuilder {
    val sb = StringBuilder()
    // A month above 12 is reduced by 12, so 13 is treated as month 1 within the same lunarYear.
    val cur = if (lunarMonth > 12) {
        lunarMonth - 12
    } else {
        lunarMonth
    }
    val preStartCalendar = LunarConverter.lunarToSolar(lunarYear, cur, 1)
    // The end point is the first solar day of the following lunar month. Month 12 rolls over to
    // month 1 of the next year. The formatters are then called with changeDate true, which moves
    // this date back one day to the last day of the month.
    val curEndCalendar = if (cur == 12) LunarConverter.lunarToSolar(lunarYear + 1, 1, 1) else LunarConverter.lunarToSolar(lunarYear, cur + 1, 1)
    // The non-custom form is "year-month-day~year-month-day". The custom form is
    // "month.day~month.day". Neither form pads values with zeros.
    if (!isCustom) {
        sb.append(formatFullDate(preStartCalendar, false) + "~" +
              formatFullDate(curEndCalendar, true))
    } else {
        sb.append(formatMonthDay(preStartCalendar, false) + "~"
            + formatMonthDay(curEndCalendar, true))
    }
    return sb
}

private fun nextLunarMonthRange(cal: Calendar): StringBuilder {
    val lunar = LunarConverter.solarToLunar(cal)
    val mMonth = lunar.lunarMonth
    return if (mMonth == 12) {
        buildMonthRange(1, lunar.lunarYear + 1, false)
    } else {
        buildMonthRange(mMonth + 1, lunar.lunarYear, false)
    }
}

private fun previousLunarMonthRange(cal: Calendar): StringBuilder {
    val lunar = LunarConverter.solarToLunar(cal)
    val mMonth = lunar.lunarMonth
    return if (mMonth == 1) {
        buildMonthRange(12, lunar.lunarYear - 1, false)
    } else {
        buildMonthRange(mMonth - 1, lunar.lunarYear, false)
    }
}

/**
 * scrollStatus -1 picks the previous lunar month and 1 the next one, both relative to the given
 * date. 0 picks the lunar month containing today, and 2 the month containing the given date. Any
 * other value returns the current time unchanged.
 */
fun shiftCalendarMonth(scrollStatus: Int, oMingPanDate: Calendar): Calendar {
    val cNow = Calendar.getInstance()
    val result = when (scrollStatus) {
        -1 -> previousLunarMonthRange(oMingPanDate)
        0 -> LunarConverter.solarToLunar(cNow).let { buildMonthRange(it.lunarMonth, it.lunarYear, false) }
        1 -> nextLunarMonthRange(oMingPanDate)
        2 -> LunarConverter.solarToLunar(oMingPanDate).let { buildMonthRange(it.lunarMonth, it.lunarYear, false) }
        else -> null
    } ?: return cNow
    // Only the start half of the text is parsed. Its year, month and day are split on "-", and the
    // month is lowered by one because Calendar months are zero-based. The hour, minute and second
    // still come from the current time.
    val range = result.toString().split("~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val startDate = range[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    cNow[Calendar.YEAR] = startDate[0].toInt()
    cNow[Calendar.MONTH] = startDate[1].toInt() - 1
    cNow[Calendar.DAY_OF_MONTH] = startDate[2].toInt()
    return cNow
}

fun listNextMonths(offset: Int, currentCalendar: Calendar): List<String> {
    var cal = currentCalendar
    val months = ArrayList<String>()
    // The range is inclusive, so it yields 13 - offset keys; for example, offset 10 gives three.
    // Each step moves one lunar month past the previous result. An offset above 12 gives an empty
    // list.
    for (i in offset..12) {
        cal = shiftCalendarMonth(1, cal)
        months.add(CalendarDates.formatDateKey(cal))
    }
    return months
}

fun formatMonthDay(calendar: Calendar, changeDate: Boolean): String {
    // When changeDate is true, the caller's calendar is itself moved back one day.
    if (changeDate) {
        calendar.add(Calendar.DATE, -1)
    }
    val m = calendar[Calendar.MONTH] + 1
    val d = calendar[Calendar.DAY_OF_MONTH]
    return String.format("%d.%d", *arrayOf(m, d))
}

fun formatFullDate(calendar: Calendar, changeDate: Boolean): String {
    // When changeDate is true, the caller's calendar is itself moved back one day, just as in
    // formatMonthDay.
    if (changeDate) {
        calendar.add(Calendar.DATE, -1)
    }
    val m = calendar[Calendar.MONTH] + 1
    val d = calendar[Calendar.DAY_OF_MONTH]
    val y = calendar[Calendar.YEAR]
    return String.format("%d-%d-%d", *arrayOf(y, m, d))
}
