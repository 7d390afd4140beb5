package almanac

import android.content.Context
import com.nlf.calendar.LunarMonth
import com.nlf.calendar.Solar
import com.nlf.calendar.util.HolidayUtil
import com.nlf.calendar.util.LunarUtil
import com.velviria.feast.core.Feast
import com.wz.platform.common.bean.AlmanacData
import oms.mmc.numerology.LunarConverter
import java.util.Calendar
import java.util.concurrent.Executors

/**
 * Works out a day of the almanac (黄历) with the served lunar calendar (cn.6tail lunar,
 * `com.nlf.calendar`): lunar date, pillars, 宜/忌, gods and directions, hours, solar terms and
 * festivals.
 */
object AlmanacCalculator {

    private val ZODIAC = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    private val WEEK_EN = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    @Volatile
    private var last: Pair<Long, AlmanacData>? = null

    /** Works out today's almanac off the main thread, so the first page that shows it finds it ready. */
    fun init(context: Context) {
        Executors.newSingleThreadExecutor().execute { calculate(context, Calendar.getInstance()) }
    }

    fun buildData(context: Context, calendar: Calendar): AlmanacData = calculate(context, calendar)

    fun getBelneTor(context: Context, calendar: Calendar): AlmanacData = calculate(context, calendar)

    /**
     * The whole day, as [calculate], whatever [brief] says: the home cards that pass true show the
     * day's 宜/忌 (黄历与灵签) and the 财神's direction (方向与位置).
     */
    fun getAlmanacData(context: Context, calendar: Calendar, brief: Boolean): AlmanacData = calculate(context, calendar)

    fun calculate(context: Context, calendar: Calendar): AlmanacData {
        val key = calendar.get(Calendar.YEAR) * 100000L + calendar.get(Calendar.DAY_OF_YEAR) * 100L +
            calendar.get(Calendar.HOUR_OF_DAY)
        last?.let { if (it.first == key) return it.second }
        return compute(calendar, true).also { last = key to it }
    }

    private fun compute(calendar: Calendar, full: Boolean): AlmanacData {
        val solar = Solar.fromYmdHms(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0
        )
        val lunar = solar.lunar
        val data = AlmanacData()
        data.solar = calendar.clone() as Calendar
        data.lunarYear = lunar.year
        data.lunarMonth = Math.abs(lunar.month)
        data.lunarDay = lunar.day
        data.maxLunarDays = LunarMonth.fromYm(lunar.year, lunar.month).dayCount
        data.lunarMonthStr = lunar.monthInChinese + "月"
        data.lunarDayStr = lunar.dayInChinese
        data.lunarDateStr = data.lunarMonthStr + data.lunarDayStr
        data.weekCNStr = "星期" + solar.weekInChinese
        data.week = solar.week + 1
        data.lunar = LunarConverter.solarToLunar(calendar)
        data.weekENStr = WEEK_EN[solar.week]
        data.cyclicalYearStr = lunar.yearInGanZhi
        data.cyclicalMonthStr = lunar.monthInGanZhi
        data.cyclicalDayStr = lunar.dayGan + "#" + lunar.dayZhi
        data.tianGanWuXingStr = lunar.dayGan + LunarUtil.WU_XING_GAN[lunar.dayGan]
        data.diZhiWuXingStr = lunar.dayZhi + LunarUtil.WU_XING_ZHI[lunar.dayZhi]
        data.nayinwuxingStr = lunar.dayNaYin
        data.xingXiuStr = lunar.xiu + lunar.zheng + lunar.animal
        data.jianChuStr = lunar.zhiXing
        data.huangdaoStr = lunar.dayTianShenType
        data.xingshenStr = lunar.dayTianShen

        val branch = LunarUtil.ZHI.indexOf(lunar.dayZhi) - 1
        data.animal = branch
        data.animalzc = (branch + 6) % 12
        // The branch's 六合 partner, then its two 三合 partners.
        data.luckyzodiac = intArrayOf((13 - branch) % 12, (branch + 4) % 12, (branch + 8) % 12)
        data.animalzcStr = ZODIAC[branch] + "日冲" + ZODIAC[data.animalzc]
        data.animalcsnsStr = "煞" + lunar.daySha

        val times = lunar.times
        for (i in 0 until 12) {
            data.shichenxiongji[i] = if (times[i].tianShenLuck == "凶") -1 else 1
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val start = if (hour % 2 == 1) hour else (hour + 23) % 24
        data.solarShichen = String.format("%02d:00-%02d:59", start, (start + 1) % 24)

        val jieQi = lunar.jieQi
        if (jieQi.isNotEmpty()) {
            data.jieQiName = jieQi
            data.jieqi = LunarUtil.JIE_QI.indexOf(jieQi)
        }
        solar.festivals.forEach { data.festivalList.add(Feast(it, Feast.TYPE_SOLAR)) }
        lunar.festivals.forEach { data.festivalList.add(Feast(it, Feast.TYPE_LUNAR)) }
        lunar.otherFestivals.forEach { data.festivalList.add(Feast(it, Feast.TYPE_OTHER)) }
        val holiday = HolidayUtil.getHoliday(solar.year, solar.month, solar.day)
        data.isPublicHoliday = holiday != null && !holiday.isWork
        data.isHoliday = holiday == null && (solar.week == 0 || solar.week == 6)

        if (full) {
            data.yidata = lunar.dayYi.joinToString("#")
            data.jidata = lunar.dayJi.joinToString("#")
            data.jishen = lunar.dayJiShen.joinToString("#")
            data.xiongshen = lunar.dayXiongSha.joinToString("#")
            data.taishen = lunar.dayPositionTai
            data.xishenfwStr = lunar.dayPositionXiDesc
            data.caishenfwStr = lunar.dayPositionCaiDesc
            data.guishenfwStr = lunar.dayPositionYangGuiDesc
            // The calendar names no 生门; the 福神's direction stands for it.
            data.shengmenfwStr = lunar.dayPositionFuDesc
            data.animalfwStr = lunar.dayPositionXiDesc
        }
        return data
    }
}
