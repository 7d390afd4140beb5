package bazi

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean

/**
 * 八字排盘：由姓名、生日（yyyy-MM-dd HH:mm[:ss]，公历）与性别排出四柱，在本机用农历历法算
 */
class BaZiPanHelper {
    companion object {

        /** 排一个人的命盘；生日读不出时回调 null */
        fun requestMingPanData(name: String, birthday: String, gender: String, callback: (MingPanDataBean?) -> Unit) {
            callback(panOf(name, birthday, gender))
        }

        /** 排两个人的合盘；任一方生日读不出时该方为 null */
        fun requestHePanInfo(
            nameA: String, nameB: String, birthdayA: String, birthdayB: String, genderA: String, genderB: String,
            callback: (HePanPanInfoBean?) -> Unit
        ) {
            callback(HePanPanInfoBean(panOf(nameA, birthdayA, genderA), panOf(nameB, birthdayB, genderB)))
        }

        private fun panOf(name: String, birthday: String, gender: String): MingPanDataBean? {
            val parts = Regex("\\d+").findAll(birthday).map { it.value.toInt() }.toList()
            if (parts.size < 3) return null
            val lunar: Lunar = try {
                Solar.fromYmdHms(parts[0], parts[1], parts[2], parts.getOrElse(3) { 0 }, parts.getOrElse(4) { 0 }, 0).lunar
            } catch (e: IllegalArgumentException) {
                return null
            }
            val eightChar = lunar.eightChar
            return MingPanDataBean(
                name = name, gender = gender, birthday = birthday,
                yearPillar = eightChar.year, monthPillar = eightChar.month, dayPillar = eightChar.day, hourPillar = eightChar.time,
                wuXing = listOf(eightChar.yearWuXing, eightChar.monthWuXing, eightChar.dayWuXing, eightChar.timeWuXing),
                dayMaster = eightChar.dayGan
            )
        }
    }
}
