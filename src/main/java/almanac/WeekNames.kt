package almanac

import com.wz.platform.base.ext.getWeekdayNameWithPrefix

/**
 * Weekday names for the almanac pages.
 */
object WeekNames {

    /** [dayOfWeek] is Calendar.DAY_OF_WEEK as text ("1" is Sunday); gives "日", "一", ... "六". */
    @JvmStatic
    fun getWeekName(dayOfWeek: String): String = getWeekdayNameWithPrefix(dayOfWeek.toInt(), "")
}
