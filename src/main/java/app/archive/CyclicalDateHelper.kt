/*
 * Converts epoch milliseconds to lunar data with LunarConverter, using a Calendar in the default
 * time zone. It returns either a text of the four cyclical parts or a zodiac drawable id.
 */
package app.archive

import oms.mmc.numerology.Lunar
import com.wz.platform.archive.R
import oms.mmc.numerology.LunarConverter
import java.util.Calendar

object CyclicalDateHelper {
    /**
     * The result joins the year, month, day and time cyclical strings with commas and no spaces,
     * in that order.
     */
    fun formatCyclicalDate(timeMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        val lunar = LunarConverter.solarToLunar(calendar)
        return Lunar.getCyclicalString(lunar.cyclicalYear) + "," +
            Lunar.getCyclicalString(lunar.cyclicalMonth) + "," +
            Lunar.getCyclicalString(lunar.cyclicalDay) + "," +
            Lunar.getCyclicalString(lunar.cyclicalTime)
    }

    /**
     * Picks one of twelve icons by lunar.animal. An index below 0 or above 11, for example -1 or
     * 12, falls back to the first icon instead of throwing.
     */
    fun getZodiacIconRes(birthTimeMillis: Long): Int {
        val zodiacIconList = listOf(
            R.drawable.archive_shengxiao_icon_0,
            R.drawable.archive_shengxiao_icon_1,
            R.drawable.archive_shengxiao_icon_2,
            R.drawable.archive_shengxiao_icon_3,
            R.drawable.archive_shengxiao_icon_4,
            R.drawable.archive_shengxiao_icon_5,
            R.drawable.archive_shengxiao_icon_6,
            R.drawable.archive_shengxiao_icon_7,
            R.drawable.archive_shengxiao_icon_8,
            R.drawable.archive_shengxiao_icon_9,
            R.drawable.archive_shengxiao_icon_10,
            R.drawable.archive_shengxiao_icon_11
        )
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = birthTimeMillis
        val lunar = LunarConverter.solarToLunar(calendar)
        val iconIndex = lunar.animal
        return if (iconIndex < 0 || iconIndex >= zodiacIconList.size) {
            zodiacIconList[0]
        } else {
            zodiacIconList[iconIndex]
        }
    }
}
