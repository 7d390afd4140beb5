package com.velviria.bountycommunity.bean

import com.talvavan.pay.model.RecordModel
import com.nlf.calendar.Solar
import com.velviria.bountycommunity.R
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A user's archive as the community sends it: one person (name, gender, birthday, calendar type,
 * default hour, timezone), or a pair of people (the A and B fields) for a couple chart.
 */
class CommunityRecordModel : Serializable {
    var id: String? = null
    var avatar: String? = null
    var name: String? = null
    var gender: String? = null
    var birthday: String? = null
    var calendarType: String? = null
    var defaultHour: String? = null
    var timezone: String? = null

    var nameA: String? = null
    var genderA: String? = null
    var birthdayA: String? = null
    var calendar_typeA: String? = null
    var default_hourA: String? = null
    var timezoneA: Any? = null
    var nameB: String? = null
    var genderB: String? = null
    var birthdayB: String? = null
    var calendar_typeB: String? = null
    var default_hourB: String? = null
    var timezoneB: Any? = null

    /** 性别的中文（男/女） */
    val cnGender: String get() = cnGender(gender)
    val cnGenderA: String get() = cnGender(genderA)
    val cnGenderB: String get() = cnGender(genderB)

    /** 性别图标 */
    val genderIcon: Int get() = if (cnGender(gender) == "女") R.drawable.community_gender_female else R.drawable.community_gender_male

    /** 合盘档案有效：A、B 两人的性别都有且不同 */
    fun isEfficientHePanArchive(): Boolean = cnGenderA.isNotEmpty() && cnGenderB.isNotEmpty() && cnGenderA != cnGenderB

    /** 公历生日 */
    val solarDate: String get() = birthday.orEmpty()
    val solarDateA: String get() = birthdayA.orEmpty()
    val solarDateB: String get() = birthdayB.orEmpty()

    /** 农历生日，由公历生日推算；读不出日期时为空 */
    val lunarDate: String get() = lunarOf(birthday)

    /** 真太阳时：档案里没有出生地经度，不做推算，为空 */
    val sunTime: String get() = ""

    /** 支付 SDK 的档案（姓名、性别、生日；合盘档案另有 A、B 两人的） */
    fun toRecordModel(): RecordModel = RecordModel().also {
        it.setName(name)
        it.setGender(gender)
        it.setBirthday(birthday)
        it.setNameA(nameA)
        it.setGenderA(genderA)
        it.setBirthdayA(birthdayA)
        it.setNameB(nameB)
        it.setGenderB(genderB)
        it.setBirthdayB(birthdayB)
    }

    private fun cnGender(value: String?): String = when (value) {
        "1", "male" -> "男"
        "0", "2", "female" -> "女"
        else -> value.orEmpty()
    }

    private fun lunarOf(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            val parsed = try {
                SimpleDateFormat(pattern, Locale.CHINA).parse(date)
            } catch (e: Exception) {
                null
            }
            if (parsed != null) return Solar.fromDate(parsed).lunar.toString()
        }
        return ""
    }
}
