/*
 * Converts between Date, Calendar, epoch millis and strings with SimpleDateFormat under
 * Locale.CHINA, and derives display values such as relative times, week and two-hour period
 * indexes, lunar strings and Chinese weekday names. Relative time flows from parseDate into
 * friendlyDate, which hands gaps of under a day to formatElapsed. The parsers differ on failure:
 * parseDate and parseDateTime return null, while parseDateWithFormat returns the current time. The
 * relative-time helpers return an empty string instead of throwing.
 */
package com.wz.platform.base.ext

import android.text.TextUtils
import oms.mmc.numerology.Lunar
import oms.mmc.R
import appcontext.AppContextProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Copies only year, month and day into cleared calendars, so time of day drops out. The result is
 * positive when the receiver is later: receiver 3 March 22:00 and other 1 March 08:00 give 2.
 */
fun Calendar.daysBetween(otherTime: Calendar): Int {
    val start = Calendar.getInstance().apply {
        clear()
        set(Calendar.YEAR, this@daysBetween.get(Calendar.YEAR))
        set(Calendar.MONTH, this@daysBetween.get(Calendar.MONTH))
        set(Calendar.DAY_OF_MONTH, this@daysBetween.get(Calendar.DAY_OF_MONTH))
    }
    val end = Calendar.getInstance().apply {
        clear()
        set(Calendar.YEAR, otherTime.get(Calendar.YEAR))
        set(Calendar.MONTH, otherTime.get(Calendar.MONTH))
        set(Calendar.DAY_OF_MONTH, otherTime.get(Calendar.DAY_OF_MONTH))
    }
    return ((start.timeInMillis - end.timeInMillis) / (1000 * 3600 * 24)).toInt()
}

fun formatMillis(ms:Long, format: String?): String{
    return Date(ms).formatDate(format)
}

fun Calendar.formatCalendar(format: String): String = time.formatDate(format)

/**
 * 将 Date 按指定格式输出
 * @param format 日期格式 e.g. "yyyy年MM月dd日 HH:mm:ss"
 */
fun Date.formatDate(format: String?): String {
    return try {
        SimpleDateFormat(format, Locale.CHINA).format(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

/**
 * 将时间字符串格式化为相对时间串
 *
 * @param format 时间字符串的格式
 * @return 相对时间串
 */
fun String.formatRelativeTime(format: String?): String {
    // An empty receiver yields an empty string. So does any exception from parsing or formatting,
    // including one from a null or invalid pattern.
    try {
        return if (!TextUtils.isEmpty(this)) {
            val targetTime = parseDate(format)
            friendlyDate(targetTime)
        } else ""
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

/**
 * 友好的时间显示
 *
 * @param date 时间
 * @return 不足一天显示几小时前/几分钟前，一天显示昨天，两天显示前天，更早用年月日显示
 */
fun friendlyDate(date: Date?): String {
    try {
        // A null date skips the block and falls through to the empty string.
        date?.run {
            val otherTime = Calendar.getInstance().apply { setTime(this@run) }
            val nowTime = Calendar.getInstance()
            var diff = nowTime.timeInMillis - otherTime.timeInMillis
            // Counts whole elapsed 24-hour periods, not calendar days. A time of 23:00 yesterday
            // seen at 08:00 today is 9 hours old, so days is 0 and the text is 9小时前.
            val days = (diff / (1000 * 3600 * 24)).toInt()
            return when (days) {
                0 -> formatElapsed(diff)
                1 -> "昨天"
                2 -> "前天"
                else -> date.formatDate("yyyy年MM月dd日")
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}


fun formatElapsed(ms: Long): String {
    try {
        // Hours and minutes are truncated: 5,400,000 ms gives 1 hour, and 90,000 ms gives 0 hours
        // and 1 minute. A gap of under a minute still shows 1分钟前.
        var hours = (ms / (1000 * 3600)).toInt()
        if (hours == 0) {
            var elapsed = (ms / (1000 * 60)).toInt()
            return if (elapsed == 0) "1分钟前" else "${elapsed}分钟前"
        } else {
            return "${hours}小时前"
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}


/**
 * 将日期字符串按指定格式解析
 * @param format 日期格式 e.g. "yyyy年MM月dd日 HH:mm:ss"
 */
fun String.parseDate(format: String?): Date? {
    // Only ParseException is caught, so a pattern that the SimpleDateFormat constructor rejects
    // throws to the caller.
    return try {
        SimpleDateFormat(format, Locale.CHINA).parse(this)

    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}

/**
 * 获取星期下标：0=星期一 . . .
 */
fun Calendar.getWeekIndex(): Int {
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 2 makes Monday 0 and wraps
    // Sunday's -1 to 6.
    val w = get(Calendar.DAY_OF_WEEK) - 2
    return if (w < 0) w + 7 else w // 0~6
}

fun Calendar.getShichenIndex(): Int {
    val hour = get(Calendar.HOUR_OF_DAY)
    // Maps the 24-hour clock onto 0..11 in two-hour steps: 0 gives 0, 1 and 2 give 1, and 21 and
    // 22 give 11. Hour 23 is pinned to 11 instead of the 12 the formula would give.
    return if (hour == 23) 11 else (hour + 1) / 2
}

fun getLunarTimeString2(millis: Long, isManYue: Boolean): String {
    val calendar = Calendar.getInstance().apply { timeInMillis = millis }
    var hourOfDay = calendar[Calendar.HOUR_OF_DAY]
    // Odd hours round up to the next even hour before halving, so 1 gives index 1, 4 gives 2 and
    // 23 gives 12. The index passed on therefore ranges over 0..12.
    if (hourOfDay % 2 != 0) {
        hourOfDay++
    }
    return Lunar.getLunarTimeString(hourOfDay / 2, isManYue)
}


fun Lunar.formatLunarDate(isIncludeTime: Boolean): String {
    val context = AppContextProvider.instance.context
    getSolarHour()
    // Each part comes from Lunar's static string lookups for this instance's lunar fields; only
    // the year gets a suffix from app resources.
    val year = Lunar.getLunarYearString(getLunarYear()) + context.getString(R.string.oms_mmc_year)
    val month = Lunar.getLunarMonthString(getLunarMonth())
    val day = Lunar.getLunarDayString(getLunarDay())
    val timeString = Lunar.getLunarTimeString(getLunarTime(), false)
    return if (isIncludeTime) String.format("%s%s%s%s", year, month, day, timeString)
    else String.format("%s%s%s", year, month, day)
}

/**
 * 输出带中文的日期
 */
fun Calendar.formatChineseDateTime(isIncludeTime: Boolean): String {
    val context = AppContextProvider.instance.context
    val year = "${get(Calendar.YEAR)}${context.getString(R.string.oms_mmc_year)}"
    // Calendar.MONTH is zero-based, hence the +1. The hour is read on the 24-hour clock.
    val month = "${get(Calendar.MONTH) + 1}${context.getString(R.string.oms_mmc_month)}"
    val day = "${get(Calendar.DAY_OF_MONTH)}${context.getString(R.string.oms_mmc_day)}"
    val hours = "${get(Calendar.HOUR_OF_DAY)}${context.getString(R.string.oms_mmc_hour)}"
    return if (isIncludeTime) String.format("%s%s%s%s", year, month, day, hours)
    else String.format("%s%s%s", year, month, day)
}

fun getWeekdayName(weekday: Int): String {
    return getWeekdayNameWithPrefix(weekday, "星期")
}

fun getWeekdayNameWithPrefix(weekday: Int, pre: String): String {
    // Expects Calendar.DAY_OF_WEEK numbering with 1 as Sunday; any other value yields just the
    // prefix.
    val week = when (weekday) {
        1 -> "日"
        2 -> "一"
        3 -> "二"
        4 -> "三"
        5 -> "四"
        6 -> "五"
        7 -> "六"
        else -> ""
    }
    return "$pre$week"
}

fun isSameDayMillis(t1: Long, t2: Long): Boolean {
    val c1 = Calendar.getInstance().apply { timeInMillis = t1 }
    val c2 = Calendar.getInstance().apply { timeInMillis = t2 }
    return c1.isSameDay(c2)
}

fun Calendar.isSameDay(otherTime: Calendar): Boolean {
    return get(Calendar.YEAR) == otherTime.get(Calendar.YEAR)
            && get(Calendar.MONTH) == otherTime.get(Calendar.MONTH)
            && get(Calendar.DAY_OF_MONTH) == otherTime.get(Calendar.DAY_OF_MONTH)
}

fun String.parseDateWithFormat(sourceFormat: String = "yyyyMMddHHmmss"): Date {
    val sdf = SimpleDateFormat(sourceFormat, Locale.CHINA)
    return try {
        sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        // A parse failure returns the current time rather than null, so callers cannot tell a bad
        // string from now.
        Date()
    }
}

fun String.parseDateTime(): Date? {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    return try {
        sdf.parse(this)
    } catch (e: Exception) {
        // Every exception, not just ParseException, maps to null.
        null
    }
}
