/*
 * Holds calendar-day helpers: converting epoch milliseconds to calendars and comparing them by
 * year, month and day, and turning a calendar into a compact numeric date key.
 */
package app.calendar

import java.util.Calendar

object CalendarDates {

    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Both instants are read in the default time zone and locale, so two instants count as the
     * same day only if their local year, month and day all match.
     */
    fun isSameDayMillis(todayMillis: Long, lastDateMillis: Long): Boolean {
        val today = Calendar.getInstance()
        today.clear()
        today.timeInMillis = todayMillis
        val lastDate = Calendar.getInstance()
        lastDate.clear()
        lastDate.timeInMillis = lastDateMillis
        return isSameDay(today, lastDate)
    }

    /**
     * Compares only the year, month and day-of-month fields, so any difference in time of day is
     * ignored.
     */
    fun isSameDay(now: Calendar, last: Calendar): Boolean {
        return now.get(Calendar.YEAR) == last.get(Calendar.YEAR) && (now.get(Calendar.MONTH) == last.get(
            Calendar.MONTH
        ) && now.get(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Builds a year-month-day key with the month and day padded to two digits, so month index 0
     * with day 5 gives a key ending in "0105".
     */
    @JvmStatic
    fun formatDateKey(calendar: Calendar): String {
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        var monthText: String? = month.toString()
        if (month <= 9) {
            monthText = "0$month"
        }
        var dayText: String? = day.toString()
        if (day <= 9) {
            dayText = "0$day"
        }

        return "$year$monthText$dayText"
    }

}
