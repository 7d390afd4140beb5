package oms.mmc.util

import android.content.Context
import com.nlf.calendar.Solar
import java.util.Calendar

/**
 * 干支 (stems and branches): their five-element colours, which branches pair with a stem, and the
 * times whose four pillars (year, month, day and hour 干支) are the ones given.
 */
object GanZhiUtils {

    private const val GAN = "甲乙丙丁戊己庚辛壬癸"
    private const val ZHI = "子丑寅卯辰巳午未申酉戌亥"

    /** The years searched for a four-pillar time. */
    const val FIRST_YEAR = 1901
    const val LAST_YEAR = 2099

    /** The five-element colour of a stem or branch (wood green, fire red, earth brown, metal gold, water blue). */
    @JvmStatic
    fun getColor(ganOrZhi: String): Int = when (ganOrZhi) {
        "甲", "乙", "寅", "卯" -> 0xFF50B983.toInt()
        "丙", "丁", "巳", "午" -> 0xFFF24A3E.toInt()
        "戊", "己", "辰", "戌", "丑", "未" -> 0xFF946E3C.toInt()
        "庚", "辛", "申", "酉" -> 0xFFF59B26.toInt()
        "壬", "癸", "亥", "子" -> 0xFF3A72CF.toInt()
        else -> 0xFF333333.toInt()
    }

    /** The branches a stem is paired with in the sixty-day cycle (yang with yang, yin with yin); all for no stem. */
    @JvmStatic
    fun getZhiListForGan(gan: String): List<String> {
        val index = GAN.indexOf(gan)
        val all = ZHI.map { it.toString() }
        return if (index < 0) all else all.filterIndexed { i, _ -> i % 2 == index % 2 }
    }

    /**
     * The times (milliseconds, at the start of the two-hour period) from [FIRST_YEAR] to
     * [LAST_YEAR] whose year, month, day and hour pillars are the ones given, earliest first.
     */
    @JvmStatic
    fun findCandidateTimes(
        context: Context,
        yearGan: String, yearZhi: String, monthGan: String, monthZhi: String,
        dayGan: String, dayZhi: String, hourGan: String, hourZhi: String,
    ): List<Long> {
        val hourIndex = ZHI.indexOf(hourZhi)
        if (hourIndex < 0) return emptyList()
        val year = yearGan + yearZhi
        val month = monthGan + monthZhi
        val day = dayGan + dayZhi
        val hour = hourGan + hourZhi
        val result = ArrayList<Long>()
        val calendar = Calendar.getInstance().apply { clear(); set(FIRST_YEAR, Calendar.JANUARY, 1, 12, 0) }
        // The day pillar repeats every 60 days: find the first day with it, then step by 60.
        var tries = 0
        while (Solar.fromCalendar(calendar).lunar.dayInGanZhi != day) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            if (++tries > 60) return emptyList()
        }
        while (calendar.get(Calendar.YEAR) <= LAST_YEAR) {
            val at = (calendar.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hourIndex * 2) }
            val lunar = Solar.fromCalendar(at).lunar
            if (lunar.yearInGanZhiExact == year && lunar.monthInGanZhiExact == month && lunar.timeInGanZhi == hour) {
                result.add(at.timeInMillis)
            }
            calendar.add(Calendar.DAY_OF_YEAR, 60)
        }
        return result
    }
}
