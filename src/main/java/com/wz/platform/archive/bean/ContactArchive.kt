package com.wz.platform.archive.bean

import com.nlf.calendar.Solar
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An archive: a person's name, solar birth time and gender, with the server record it belongs to
 * and the paid services bought for it.
 */
class ContactArchive(
    var name: String = "",
    /** Birth time in epoch milliseconds (device time zone). */
    var birthday: Long = 0L,
    /** 1 male, 0 female. */
    var gender: Int = 1,
) : Serializable {

    /** The server record id; the local example archive has "-1". */
    var recordId: String? = null
    /** The server record, serialised. */
    var recordModelStr: String? = null
    var remarks: String? = null
    /** The region of the birthplace, for true solar time; empty or "-1" when none was chosen. */
    var appRealTimeRegionId: String? = null
    var appRealTimeValue: String? = null
    var groupId: String? = null
    var isExample = false
    /** A chart of the current moment rather than of a person. */
    var isCurrentTimeQuickQiPan = false
    val paidServiceItems = ArrayList<String>()
    val baZiPaidServiceItemMonthList = ArrayList<String>()
    val baZiPaidServiceItemYearList = ArrayList<String>()
    val elreVanPaidServiceItemMonthList = ArrayList<String>()
    val elreVanPaidServiceItemYearList = ArrayList<String>()

    val isMale: Boolean
        get() = gender == 1

    /** Archives of the "名人" group (id 13). */
    val isCelebrityPersonArchive: Boolean
        get() = groupId == CELEBRITY_GROUP_ID

    val genderShowStr: String
        get() = if (isMale) "男" else "女"

    val apiRequestGenderStr: String
        get() = if (isMale) "male" else "female"

    val apiRequestBirthdayStr: String
        get() = getBirthFormatByFormatStr("yyyy-MM-dd HH:mm:ss")

    /** The birth time as the chart APIs and server records take it. */
    val professionalPanApiRequestBirthdayStr: String
        get() = getBirthFormatByFormatStr("yyyyMMddHHmmss")

    /** The birthplace region id for requests, or "" when none was chosen. */
    val apiRequestAppRegionId: String
        get() = appRealTimeRegionId.orEmpty().takeIf { it != "-1" }.orEmpty()

    val solarBirthStr: String
        get() = getBirthFormatByFormatStr("yyyy-MM-dd HH:mm")

    /** The lunar birth date and hour, e.g. "一九九〇年五月初七 辰时". */
    val lunarBirthStr: String
        get() {
            val lunar = Solar.fromDate(Date(birthday)).lunar
            return "${lunar.yearInChinese}年${lunar.monthInChinese}月${lunar.dayInChinese} ${lunar.timeZhi}时"
        }

    /** The four pillars of the birth time, year to hour, comma separated (e.g. "庚午,辛巳,甲子,戊辰"). */
    val archiveBaZiGanZhi: String
        get() {
            val lunar = Solar.fromDate(Date(birthday)).lunar
            return listOf(lunar.yearInGanZhiExact, lunar.monthInGanZhiExact, lunar.dayInGanZhiExact, lunar.timeInGanZhi)
                .joinToString(",")
        }

    fun getBirthFormatByFormatStr(format: String): String =
        SimpleDateFormat(format, Locale.CHINA).format(Date(birthday))

    fun clearAllPaidServices() {
        paidServiceItems.clear()
        baZiPaidServiceItemMonthList.clear()
        baZiPaidServiceItemYearList.clear()
        elreVanPaidServiceItemMonthList.clear()
        elreVanPaidServiceItemYearList.clear()
    }

    companion object {
        private const val CELEBRITY_GROUP_ID = "13"
    }
}
