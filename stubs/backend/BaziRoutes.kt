// Stand-in backend (see BackendServer): the BaZi algorithm paths (app.bazi.BaziAlgorithmApi, called
// through api.BaZiApi), worked out from the person's birth time with the served lunar calendar
// (cn.6tail:lunar, com.nlf.calendar): the four pillars, 十神, 五行, 大运 and the almanac of a day,
// and readings put together from those facts. Answers are the app's own beans in the data envelope.
package backend

import com.nlf.calendar.EightChar
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean
import com.wz.platform.bazi.bean.BaZiNewFortuneDayBean
import com.wz.platform.bazi.bean.BaZiShenShaAnalysisTotalBean
import com.wz.platform.bazi.bean.BaZiWeekFortuneInfoBean
import com.wz.platform.bazi.bean.CaiYunQinPiBean
import com.wz.platform.bazi.bean.CaiYunQinPiZongJieBean
import com.wz.platform.bazi.bean.CommonTgdzSingleItemBean
import com.wz.platform.bazi.bean.CommonTitleAndDecBean
import com.wz.platform.bazi.bean.CommonTitleAndDecBeanListBean
import com.wz.platform.bazi.bean.CommonTitleAndDecListBean
import com.wz.platform.bazi.bean.BaZiGeJu
import com.wz.platform.bazi.bean.BaZiShenSha
import com.wz.platform.bazi.bean.BaZiXingMing
import com.wz.platform.bazi.bean.BaseDesc
import com.wz.platform.bazi.bean.BenMingFo
import com.wz.platform.bazi.bean.FengShuiKaiYun
import com.wz.platform.bazi.bean.GanZhiChongHe
import com.wz.platform.bazi.bean.HoursOmenData
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.bean.RelationPage
import com.wz.platform.bazi.bean.SelfInfo
import com.wz.platform.bazi.bean.WuXingBuWang
import com.wz.platform.bazi.bean.WuXingWangQue
import com.wz.platform.bazi.bean.WuXingXinXi
import com.wz.platform.bazi.bean.MingZhuXingGeBean
import com.wz.platform.bazi.bean.MingZhuXingGePartBean
import com.wz.platform.bazi.bean.ShiYeQinPiBean
import com.wz.platform.bazi.bean.ShiYeQinPiNengLiBean
import com.wz.platform.bazi.bean.SingleValueBean
import com.wz.platform.bazi.bean.TitleDecListBean
import com.wz.platform.bazi.bean.WeekFortuneLabelBean
import com.wz.platform.bazi.bean.WeekFortuneTipsBean
import com.wz.platform.bazi.bean.WeekFortuneTitleDecBean
import com.wz.platform.bazi.bean.YinYuanQinPiBean
import com.wz.platform.bazi.bean.YinYuanQinPiTaoHuaBean
import com.wz.platform.bazi.bean.YinYuanQinPiYuCeBean
import com.wz.platform.bazi.bean.TelsaTraAnalysisDataBean
import com.wz.platform.bazi.bean.TelsaTraZhiShuBean
import com.wz.platform.bazi.bean.VellaVexBean
import com.wz.platform.bazi.bean.VellaVexDataTuShiInfoBean
import com.wz.platform.bazi.bean.WanJiuFangAnBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object BaziRoutes : Routes {
    override fun register(router: Router) {
        router.get("/algorithm/v1/bazi/yunshi") { req ->
            withChart(req) { BackendResponse.data(BaziReadings.fortuneInfo(it)) }
        }
        router.get("/algorithm/v1/newyunshi") { req ->
            withChart(req) { BackendResponse.data(BaziReadings.newFortune(it)) }
        }
        router.get("/algorithm/omen/hour") { req ->
            val day = req.param("date")?.let { runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(it) }.getOrNull() }
            BackendResponse.data(BaziReadings.hoursOmen(day ?: Date()))
        }
        router.get("/algorithm/bazi/bazimingshu") { req ->
            withChart(req) { BackendResponse.data(BaziReadings.mingShu(it)) }
        }
        router.get("/algorithm/mll/result/page") { req ->
            val year = req.param("year")?.toIntOrNull() ?: Calendar.getInstance().get(Calendar.YEAR)
            withChart(req) { BackendResponse.data(BaziReadings.mllResult(it, year)) }
        }
        // The user's records with the services bought for them (pay.user.RecordRepository): the pay
        // stand-ins never take a payment, so no service has been bought.
        router.get("/v3/records/services") {
            BackendResponse.data(mapOf("list" to emptyList<Any>()))
        }
        ArchiveRoutes.register(router)
        router.get("/algorithm/bazi/shensha") { req ->
            withChart(req) { BackendResponse.data(BaziReadings.shenSha(it)) }
        }
        router.get("/algorithm/v1/bazi/vellavex") { req ->
            val year = req.param("year")?.toIntOrNull() ?: return@get BackendResponse.error(400, "年份参数错误")
            withChart(req) { BackendResponse.data(BaziReadings.yunCheng(it, year, req.param("filter").orEmpty())) }
        }
        // 排盘: the 基本盘, 细盘, the periods now, 起运/交运 and the 流月/流日/流时 lists of a chart.
        router.get("/algorithm/bazi/zhuanye/base") { req -> withChart(req) { BackendResponse.data(VellaVexCharts.baseInfo(it)) } }
        router.get("/algorithm/bazi/zhuanye/xipan") { req -> withChart(req) { BackendResponse.data(VellaVexCharts.xiPan(it)) } }
        // 合盘: the four pillars, their elements and the day master of two people (the _a and _b parameters).
        router.get("/algorithm/bazi/zhuanye/hepan") { req ->
            val pans = listOf("a", "b").map { side ->
                val birthday = req.param("birthday_$side").orEmpty()
                val birth = BaziChart.parseBirth(birthday) ?: return@get BackendResponse.error(400, "生日参数错误")
                val chart = BaziChart(req.param("name_$side").orEmpty(), birth, req.param("gender_$side") != "female")
                MingPanDataBean(
                    chart.name, req.param("gender_$side").orEmpty(), birthday, chart.ec.year, chart.ec.month, chart.ec.day, chart.ec.time,
                    listOf(chart.ec.yearWuXing, chart.ec.monthWuXing, chart.ec.dayWuXing, chart.ec.timeWuXing), chart.dayGan,
                )
            }
            BackendResponse.data(HePanPanInfoBean(pans[0], pans[1]))
        }
        router.get("/algorithm/bazi/zhuanye/vellavex") { req -> withChart(req) { BackendResponse.data(VellaVexCharts.now(it)) } }
        router.get("/algorithm/bazi/zhuanye/dayunpan") { req -> withChart(req) { BackendResponse.data(VellaVexCharts.qiYunJiaoYun(it)) } }
        router.get("/algorithm/bazi/zhuanye/yun/liuyue") { req ->
            withChart(req) { chart ->
                val year = VellaVexCharts.yearOf(chart, req.param("dayun_index"), req.param("liunian_index"))
                    ?: return@withChart BackendResponse.error(400, "大运或流年参数错误")
                BackendResponse.data(mapOf("list" to VellaVexCharts.liuYue(chart, year)))
            }
        }
        router.get("/algorithm/bazi/zhuanye/yun/liuri") { req ->
            withChart(req) { chart ->
                val year = VellaVexCharts.yearOf(chart, req.param("dayun_index"), req.param("liunian_index"))
                val month = req.param("liuyue_index")?.toIntOrNull()
                if (year == null || month == null || month !in 0..11) return@withChart BackendResponse.error(400, "流月参数错误")
                BackendResponse.data(mapOf("list" to VellaVexCharts.liuRi(chart, year, month)))
            }
        }
        router.get("/algorithm/bazi/zhuanye/yun/liushi") { req ->
            withChart(req) { chart ->
                val year = VellaVexCharts.yearOf(chart, req.param("dayun_index"), req.param("liunian_index"))
                val month = req.param("liuyue_index")?.toIntOrNull()
                val day = req.param("liuri_index")?.toIntOrNull()
                if (year == null || month == null || month !in 0..11 || day == null || day < 0) return@withChart BackendResponse.error(400, "流日参数错误")
                BackendResponse.data(mapOf("list" to VellaVexCharts.liuShi(chart, VellaVexCharts.dayOf(year, month, day))))
            }
        }
        router.get("/algorithm/v2/bazi/telsatra2021") { req ->
            val male = BaziChart.parseBirth(req.param("male_birthday"))
            val female = BaziChart.parseBirth(req.param("female_birthday"))
            if (male == null || female == null) return@get BackendResponse.error(400, "生日参数错误")
            val year = req.param("year")?.toIntOrNull() ?: Calendar.getInstance().get(Calendar.YEAR)
            BackendResponse.data(
                BaziReadings.telsaTra(
                    BaziChart(req.param("male_name").orEmpty(), male, true),
                    BaziChart(req.param("female_name").orEmpty(), female, false),
                    year,
                )
            )
        }
    }

    /** Answers 400 when the request names no readable birth time. */
    private fun withChart(req: BackendRequest, answer: (BaziChart) -> BackendResponse): BackendResponse {
        val chart = BaziChart.from(req) ?: return BackendResponse.error(400, "生日参数错误")
        return answer(chart)
    }
}

/** One person's chart: the birth time's four pillars with their 十神, 五行 and luck periods. */
class BaziChart(val name: String, val birth: Date, val male: Boolean) {
    val lunar: Lunar = Solar.fromDate(birth).lunar
    val ec: EightChar = lunar.eightChar

    val gans = listOf(ec.yearGan, ec.monthGan, ec.dayGan, ec.timeGan)
    val zhis = listOf(ec.yearZhi, ec.monthZhi, ec.dayZhi, ec.timeZhi)
    val pillars = listOf(ec.year, ec.month, ec.day, ec.time)
    val dayGan: String = ec.dayGan
    val dayElement: String = wuXingOfGan(dayGan)

    /** How many of the eight characters belong to each element (金木水火土). */
    val elementCounts: Map<String, Int> = ELEMENTS.associateWith { e ->
        gans.count { wuXingOfGan(it) == e } + zhis.count { wuXingOfZhi(it) == e }
    }

    /** 日元: strong when the day master's own element and the one that feeds it hold half or more. */
    val strong: Boolean = (elementCounts[dayElement]!! + elementCounts[GENERATED_BY[dayElement]]!!) >= 4

    /** 用神: the element the chart wants, the weakest of those that balance the day master. */
    val yongShen: String = run {
        val wanted = if (strong) listOf(GENERATES[dayElement]!!, CONTROLS[dayElement]!!, CONTROLLED_BY[dayElement]!!)
        else listOf(GENERATED_BY[dayElement]!!, dayElement)
        wanted.minByOrNull { elementCounts[it]!! }!!
    }

    /** 忌神: the element that works against the 用神. */
    val jiShen: String = CONTROLLED_BY[yongShen]!!

    fun shiShen(gan: String): String = LunarUtil.SHI_SHEN_GAN[dayGan + gan] ?: ""

    fun shiShenOfZhi(zhi: String): String = shiShen(LunarUtil.ZHI_HIDE_GAN[zhi]!!.first())

    val diShi = listOf(ec.yearDiShi, ec.monthDiShi, ec.dayDiShi, ec.timeDiShi)

    val daYun by lazy { ec.getYun(if (male) 1 else 0).daYun.filter { it.ganZhi.isNotEmpty() } }

    companion object {
        private val FORMATS = listOf("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmm", "yyyy-MM-dd HH:mm", "yyyyMMdd")

        fun parseBirth(text: String?): Date? {
            if (text.isNullOrBlank()) return null
            for (f in FORMATS) {
                val format = SimpleDateFormat(f, Locale.CHINA).apply { isLenient = false }
                val date = runCatching { format.parse(text) }.getOrNull()
                if (date != null && format.format(date) == text) return date
            }
            return null
        }

        fun from(req: BackendRequest): BaziChart? {
            val birth = parseBirth(req.param("birthday")) ?: return null
            return BaziChart(req.param("name").orEmpty(), birth, req.param("gender") != "female")
        }
    }
}

val ELEMENTS = listOf("金", "木", "水", "火", "土")
val GENERATES = mapOf("木" to "火", "火" to "土", "土" to "金", "金" to "水", "水" to "木")
val GENERATED_BY = GENERATES.entries.associate { it.value to it.key }
val CONTROLS = mapOf("木" to "土", "土" to "水", "水" to "火", "火" to "金", "金" to "木")
val CONTROLLED_BY = CONTROLS.entries.associate { it.value to it.key }

fun wuXingOfGan(gan: String): String = LunarUtil.WU_XING_GAN[gan] ?: ""
fun wuXingOfZhi(zhi: String): String = LunarUtil.WU_XING_ZHI[zhi] ?: ""

/** The readings of a chart, each put together from what the chart holds. */
object BaziReadings {
    private val COLORS = mapOf("木" to "绿色", "火" to "红色", "土" to "黄色", "金" to "白色", "水" to "黑色")
    private val FOODS = mapOf("木" to "青菜", "火" to "红枣", "土" to "小米", "金" to "白萝卜", "水" to "黑豆")
    private val NUMBERS = mapOf("水" to "1、6", "火" to "2、7", "木" to "3、8", "金" to "4、9", "土" to "5、0")
    private val DIRECTIONS = mapOf("木" to "东方", "火" to "南方", "土" to "中央", "金" to "西方", "水" to "北方")
    private val ORGANS = mapOf("木" to "肝胆", "火" to "心脏与血液循环", "土" to "脾胃", "金" to "肺与呼吸", "水" to "肾与泌尿")
    private val TRAITS = mapOf(
        "木" to "为人仁慈正直，有上进心，做事有计划",
        "火" to "热情开朗，积极主动，富有感染力",
        "土" to "稳重守信，包容踏实，值得信赖",
        "金" to "果断刚毅，重情重义，讲究原则",
        "水" to "聪明灵活，善于变通，思维敏捷",
    )
    private val CAREERS = mapOf(
        "木" to "教育、文化、出版、园林、医药",
        "火" to "传媒、能源、餐饮、电子、演艺",
        "土" to "地产、建筑、农业、仓储、咨询",
        "金" to "金融、机械、法律、汽车、管理",
        "水" to "贸易、物流、旅游、互联网、水产",
    )
    private val SHI_SHEN_MEANING = mapOf(
        "比肩" to "自立自强，重视朋友与同伴",
        "劫财" to "敢作敢为，好胜心强，行动力足",
        "食神" to "温和乐观，才华横溢，懂得享受生活",
        "伤官" to "聪明好强，锋芒外露，创意十足",
        "正财" to "勤俭务实，财来有道，重视家庭",
        "偏财" to "慷慨大方，善于把握机会，人缘好",
        "正官" to "正直自律，有责任感，易得认可",
        "七杀" to "魄力十足，敢于担当，能成大事",
        "正印" to "仁厚好学，得长辈扶持，心态平和",
        "偏印" to "思维独特，善于钻研，喜好玄理",
    )
    private val DAY_SCORE = mapOf(
        "比肩" to 0, "劫财" to -6, "食神" to 8, "伤官" to -2, "正财" to 10,
        "偏财" to 8, "正官" to 6, "七杀" to -4, "正印" to 6, "偏印" to -2,
    )
    private val POSITIONS = listOf("年柱", "月柱", "日柱", "时柱")

    private fun day(date: Date): Lunar = Solar.fromDate(date).lunar

    private fun dayReading(chart: BaziChart, date: Date): BaZiFortuneInfoBean.TodayBean {
        val lunar = day(date)
        val gan = lunar.dayGanExact
        val zhi = lunar.dayZhiExact
        val shiShen = chart.shiShen(gan)
        val clash = LunarUtil.ZHI.indexOf(zhi).let { LunarUtil.ZHI[(it + 5) % 12 + 1] } == chart.ec.dayZhi
        val helps = wuXingOfGan(gan) == chart.yongShen || wuXingOfZhi(zhi) == chart.yongShen
        val base = 70 + (DAY_SCORE[shiShen] ?: 0) + (if (helps) 8 else 0) - (if (clash) 10 else 0)
        fun clamp(v: Int) = v.coerceIn(40, 99)
        val wealth = clamp(base + if (shiShen.endsWith("财")) 10 else 0)
        val career = clamp(base + if (shiShen == "正官" || shiShen == "七杀" || shiShen == "正印") 10 else 0)
        val emotion = clamp(base + when {
            chart.male && shiShen.endsWith("财") -> 10
            !chart.male && (shiShen == "正官" || shiShen == "七杀") -> 10
            shiShen == "食神" -> 6
            else -> 0
        })
        val today = clamp((wealth + career + emotion + base) / 4)
        val comment = buildString {
            append("今日${lunar.dayInGanZhiExact}日，${gan}为你的${shiShen}，${SHI_SHEN_MEANING[shiShen]}。")
            if (helps) append("当日五行补益你的喜用神${chart.yongShen}，做事较为顺手。")
            if (clash) append("日支与你的日柱相冲，宜稳不宜急。")
        }
        return BaZiFortuneInfoBean.TodayBean(
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date), lunar.dayInGanZhiExact,
            today, emotion, career, wealth,
            COLORS[chart.yongShen]!!, FOODS[chart.yongShen]!!, NUMBERS[chart.yongShen]!!,
            lunar.dayPositionCaiDesc, comment,
        )
    }

    fun fortuneInfo(chart: BaziChart, now: Date = Date()): BaZiFortuneInfoBean {
        val tomorrow = Calendar.getInstance().apply { time = now; add(Calendar.DAY_OF_MONTH, 1) }.time
        return BaZiFortuneInfoBean(
            dayReading(chart, now), dayReading(chart, tomorrow),
            BaZiFortuneInfoBean.SelfBean(chart.name, if (chart.male) "男" else "女", chart.pillars),
        )
    }

    fun newFortune(chart: BaziChart, now: Date = Date()): BaZiNewFortuneDataBean {
        val today = dayReading(chart, now)
        val lunar = day(now)
        val shiShen = chart.shiShen(lunar.dayGanExact)
        val good = WeekFortuneTitleDecBean("宜", lunar.dayYi.take(4).joinToString("、"))
        val bad = WeekFortuneTitleDecBean("忌", lunar.dayJi.take(4).joinToString("、"))
        val dayBean = BaZiNewFortuneDayBean(
            labels = listOf(
                WeekFortuneLabelBean("综合", today.score_today.toString()),
                WeekFortuneLabelBean("财运", today.score_wealth.toString()),
                WeekFortuneLabelBean("事业", today.score_career.toString()),
                WeekFortuneLabelBean("感情", today.score_emotion.toString()),
            ),
            tag = shiShen,
            positiveEnergy = listOf(COLORS[chart.yongShen]!!, DIRECTIONS[chart.yongShen]!!),
            positiveType = chart.yongShen,
            negativeEnergy = listOf(COLORS[chart.jiShen]!!, DIRECTIONS[chart.jiShen]!!),
            negativeType = chart.jiShen,
            generalComment = today.commentary,
            tips = listOf(WeekFortuneTipsBean("财位", today.cai_wei), WeekFortuneTipsBean("幸运数字", today.num)),
            guideContent = WeekFortuneTitleDecBean("今日指引", SHI_SHEN_MEANING[shiShen]!!),
            good = good,
            bad = bad,
            worst = WeekFortuneTitleDecBean("冲煞", lunar.dayChongDesc),
        )
        val monday = Calendar.getInstance().apply {
            time = now
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }
        val format = SimpleDateFormat("MM.dd", Locale.CHINA)
        val days = (0 until 7).map { i ->
            val d = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, i) }.time
            val r = dayReading(chart, d)
            WeekFortuneTitleDecBean("${format.format(d)} ${r.ganZhi}", "${r.score_today}分")
        }
        val sunday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 6) }.time
        val scores = days.map { it.dec.removeSuffix("分").toInt() }
        val best = days[scores.indexOf(scores.max())]
        val week = BaZiWeekFortuneInfoBean(
            "本周运势", "${format.format(monday.time)}-${format.format(sunday)}", scores.average().toInt(),
            "本周运势最佳的一天是${best.title}，宜把重要的事放在这一天。", days,
        )
        return BaZiNewFortuneDataBean(dayBean, week)
    }

    fun hoursOmen(date: Date): HoursOmenData {
        val lunar = day(date)
        val names = LunarUtil.ZHI.drop(1)
        val list = lunar.times.take(12).mapIndexed { i, t ->
            HoursOmenData.HourOmen(
                names[i] + "时", "${t.minHm}-${t.maxHm}", t.ganZhi, t.tianShenLuck, t.chongDesc, t.yi, t.ji,
            )
        }
        return HoursOmenData(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date), list)
    }

    private fun section(title: String, vararg parts: Pair<String, List<String>>) =
        CommonTitleAndDecBean(title, parts.map { TitleDecListBean(it.first, it.second, null) }, null)

    private fun part(title: String, vararg lines: String) = MingZhuXingGePartBean(title, lines.toList())

    private fun countsText(chart: BaziChart) =
        ELEMENTS.joinToString("，") { "$it${chart.elementCounts[it]}" }

    private fun taoHua(zhi: String): String = when (zhi) {
        "申", "子", "辰" -> "酉"
        "寅", "午", "戌" -> "卯"
        "巳", "酉", "丑" -> "午"
        else -> "子"
    }

    private fun yiMa(zhi: String): String = when (zhi) {
        "申", "子", "辰" -> "寅"
        "寅", "午", "戌" -> "申"
        "巳", "酉", "丑" -> "亥"
        else -> "巳"
    }

    private fun guiRen(gan: String): List<String> = when (gan) {
        "甲", "戊", "庚" -> listOf("丑", "未")
        "乙", "己" -> listOf("子", "申")
        "丙", "丁" -> listOf("亥", "酉")
        "壬", "癸" -> listOf("巳", "卯")
        else -> listOf("寅", "午")
    }

    private fun wenChang(gan: String): String =
        mapOf("甲" to "巳", "乙" to "午", "丙" to "申", "丁" to "酉", "戊" to "申", "己" to "酉", "庚" to "亥", "辛" to "子", "壬" to "寅", "癸" to "卯")[gan]!!

    fun mingShu(chart: BaziChart, now: Date = Date()): ArchiveAnalysisTotalBean {
        val ec = chart.ec
        val self = "日主${chart.dayGan}${chart.dayElement}"
        val ganShiShen = chart.gans.mapIndexed { i, g -> if (i == 2) "日主" else chart.shiShen(g) }
        val monthShiShen = chart.shiShenOfZhi(ec.monthZhi)
        val geJu = if (monthShiShen == "比肩" || monthShiShen == "劫财") "建禄格" else "${monthShiShen}格"
        val wife = if (chart.male) listOf("正财", "偏财") else listOf("正官", "七杀")
        val spouseStars = chart.gans.indices.filter { it != 2 && chart.shiShen(chart.gans[it]) in wife }.map { POSITIONS[it] }
        val peach = taoHua(ec.yearZhi)
        val hasPeach = peach in chart.zhis
        val nobles = guiRen(chart.dayGan)
        val nobleAt = chart.zhis.indices.filter { chart.zhis[it] in nobles }.map { POSITIONS[it] }
        val weakest = ELEMENTS.minByOrNull { chart.elementCounts[it]!! }!!
        val caiElement = CONTROLS[chart.dayElement]!!
        val year = Calendar.getInstance().apply { time = now }.get(Calendar.YEAR)
        val daYun = chart.daYun
        val table = chart.gans.indices.map { i ->
            listOf(
                CommonTgdzSingleItemBean(chart.gans[i], null, listOf(SingleValueBean(null, ganShiShen[i], null, null, wuXingOfGan(chart.gans[i]), null, null, null, null))),
                CommonTgdzSingleItemBean(chart.zhis[i], null, LunarUtil.ZHI_HIDE_GAN[chart.zhis[i]]!!.map { SingleValueBean(it, chart.shiShen(it), null, null, wuXingOfGan(it), null, null, null, null) }),
            )
        }.let { cols -> listOf(cols.map { it[0] }, cols.map { it[1] }) }
        return ArchiveAnalysisTotalBean(
            mingPanZhenDuanZongJie = section(
                "命盘诊断总结",
                "四柱八字" to chart.pillars.mapIndexed { i, p -> "${POSITIONS[i]}：$p（${ganShiShen[i]}）" },
                "五行分布" to listOf(countsText(chart)),
                "日元强弱" to listOf("$self，生于${ec.monthZhi}月，日元${if (chart.strong) "偏旺" else "偏弱"}，喜用神为${chart.yongShen}，忌${chart.jiShen}。"),
            ),
            mingZhuXingGeTeDian = MingZhuXingGeBean(
                "命主性格特点",
                part("性格特点", "$self，${TRAITS[chart.dayElement]}。", "月令${monthShiShen}当令，${SHI_SHEN_MEANING[monthShiShen]}。"),
                part("优点", TRAITS[chart.yongShen]!! + "的一面是你的助力。"),
                part("不足", "五行${weakest}最弱，遇事时${TRAITS[weakest]!!.substringBefore("，")}的一面较难发挥。"),
            ),
            baZiMingGeQinPi = section("八字命格亲批", "命格" to listOf("你的八字为$geJu。", SHI_SHEN_MEANING[monthShiShen]!! + "。")),
            yinYuanQinPi = YinYuanQinPiBean(
                "姻缘亲批",
                part("妻星", if (spouseStars.isEmpty()) "天干不透${wife.joinToString("、")}，缘分多来得较晚。" else "${wife.joinToString("、")}透于${spouseStars.joinToString("、")}。"),
                part("夫妻宫", "日支${ec.dayZhi}为夫妻宫，${chart.shiShenOfZhi(ec.dayZhi)}坐宫。"),
                YinYuanQinPiTaoHuaBean(
                    "桃花", table, listOf(listOf("桃花在$peach")),
                    listOf(CommonTitleAndDecListBean("桃花", listOf(if (hasPeach) "命带桃花（$peach），异性缘佳。" else "命中桃花（$peach）不现，感情专一。"))),
                ),
                YinYuanQinPiYuCeBean("婚恋预测", daYun.filter { d -> d.ganZhi.take(1).let { chart.shiShen(it) } in wife }
                    .map { "${it.startYear}-${it.endYear}年大运${it.ganZhi}，${wife.first()}到运，姻缘易动。" }
                    .ifEmpty { listOf("大运中${wife.first()}不显，感情宜主动经营。") }),
                listOf(CommonTitleAndDecListBean("相处之道", listOf("喜用神为${chart.yongShen}，与五行${chart.yongShen}旺的人相处更融洽。"))),
            ),
            shiYeQinPi = ShiYeQinPiBean(
                "事业亲批",
                ShiYeQinPiNengLiBean("能力", table, ganShiShen, listOf("月令${monthShiShen}，${SHI_SHEN_MEANING[monthShiShen]}。")),
                part("适合方向", "喜用神${chart.yongShen}，适合${CAREERS[chart.yongShen]}等行业。"),
            ),
            caiYunQinPi = CaiYunQinPiBean(
                "财运亲批",
                part("财富格局", "日主${chart.dayElement}，以${caiElement}为财，命中${caiElement}有${chart.elementCounts[caiElement]}个。"),
                part("正财", if (ganShiShen.contains("正财")) "正财透干，收入稳定。" else "正财不透，宜靠专业积累。"),
                part("偏财", if (ganShiShen.contains("偏财")) "偏财透干，常有意外之财。" else "偏财不透，投资宜谨慎。"),
                part("流年财运", "$year 年流年${Lunar.fromDate(now).yearInGanZhi}，为你的${chart.shiShen(Lunar.fromDate(now).yearGan)}之年。"),
                CaiYunQinPiZongJieBean("财运总结", listOf(CommonTitleAndDecBeanListBean("求财方位", listOf(section("方位", "财位" to listOf(DIRECTIONS[chart.yongShen]!!)))))),
            ),
            jianKangWeiJiQinPi = section("健康危机亲批", "注意" to listOf("五行${weakest}最弱，平日宜留意${ORGANS[weakest]}。")),
            jiaTingQinPi = section(
                "家庭亲批",
                "祖上" to listOf("年柱${ec.year}，${ganShiShen[0]}。"),
                "父母" to listOf("月柱${ec.month}，${ganShiShen[1]}。"),
                "子女" to listOf("时柱${ec.time}，${ganShiShen[3]}。"),
            ),
            guiRenXiaoRenQinPi = section(
                "贵人小人亲批",
                "贵人" to listOf("天乙贵人在${nobles.joinToString("、")}" + if (nobleAt.isEmpty()) "，命中不现。" else "，现于${nobleAt.joinToString("、")}。"),
                "小人" to listOf("忌神为${chart.jiShen}，五行${chart.jiShen}旺的人事宜多加提防。"),
            ),
            daYunZongLun = section("大运总论", "大运" to daYun.map { "${it.startAge}-${it.endAge}岁（${it.startYear}-${it.endYear}）${it.ganZhi}，${chart.shiShen(it.ganZhi.take(1))}运" }),
            shiNianYunShiYuCe = section("十年运势预测", "流年" to (0 until 10).map { i ->
                val l = Lunar.fromYmd(year + i, 6, 1)
                "${year + i}年${l.yearInGanZhi}，${chart.shiShen(l.yearGan)}之年"
            }),
            mingGongJieXi = section("命宫解析", "命宫" to listOf("命宫${ec.mingGong}（${ec.mingGongNaYin}），身宫${ec.shenGong}（${ec.shenGongNaYin}）。")),
            shiShenJieXi = section("十神解析", *chart.gans.indices.filter { it != 2 }.map { i ->
                "${POSITIONS[i]}${ganShiShen[i]}" to listOf(SHI_SHEN_MEANING[ganShiShen[i]]!! + "。")
            }.toTypedArray()),
            diShiMiMi = section("地势秘密", "十二长生" to chart.diShi.mapIndexed { i, d -> "${POSITIONS[i]}坐$d" }),
        )
    }

    fun shenSha(chart: BaziChart): BaZiShenShaAnalysisTotalBean {
        val ec = chart.ec
        val found = ArrayList<Pair<String, List<String>>>()
        guiRen(chart.dayGan).filter { it in chart.zhis }.forEach { found.add("天乙贵人" to listOf("${it}为天乙贵人，逢凶化吉，多得贵人相助。")) }
        taoHua(ec.yearZhi).let { if (it in chart.zhis) found.add("桃花" to listOf("${it}为桃花，人缘佳，异性缘旺。")) }
        yiMa(ec.yearZhi).let { if (it in chart.zhis) found.add("驿马" to listOf("${it}为驿马，一生多奔波走动，利外出发展。")) }
        wenChang(chart.dayGan).let { if (it in chart.zhis) found.add("文昌" to listOf("${it}为文昌，聪明好学，利考试文书。")) }
        if (found.isEmpty()) found.add("神煞" to listOf("命中未见天乙贵人、桃花、驿马、文昌。"))
        return BaZiShenShaAnalysisTotalBean(
            CommonTitleAndDecBeanListBean("命盘解读", listOf(section("八字神煞", *found.toTypedArray())))
        )
    }

    private val ASPECT_OF = mapOf(
        "比肩" to "宜与人合作，凡事量力而行", "劫财" to "开销增多，谨防破财与口舌",
        "食神" to "心情舒畅，才艺与口福俱佳", "伤官" to "思路活跃，但言语易得罪人",
        "正财" to "收入稳定，踏实经营有回报", "偏财" to "偏财运旺，有意外进账的机会",
        "正官" to "事业有贵人提携，利升迁考核", "七杀" to "压力较大，迎难而上可成事",
        "正印" to "得长辈照顾，利学习进修", "偏印" to "思考深入，宜独处钻研",
    )

    /** 流年运程 of year, or the 流月运程 of its twelve months (filter "LiuYueYunCheng"). */
    fun yunCheng(chart: BaziChart, year: Int, filter: String, now: Date = Date()): VellaVexBean {
        val yearLunar = Lunar.fromYmd(year, 6, 1)
        if (filter == "LiuYueYunCheng") {
            val months = (1..12).map { m ->
                // The 节 month starting near the 6th of each solar month from 立春 (Feb) on.
                val solarMonth = if (m == 12) 1 else m + 1
                val solarYear = if (m == 12) year + 1 else year
                val lunar = Solar.fromYmd(solarYear, solarMonth, 15).lunar
                val gan = lunar.monthGanExact
                val shiShen = chart.shiShen(gan)
                val meaning = ASPECT_OF[shiShen]!!
                VellaVexBean.YueYunChengBean(
                    "${m}月", lunar.monthInGanZhiExact,
                    listOf("本月${lunar.monthInGanZhiExact}，${gan}为你的${shiShen}，$meaning。"),
                    listOf(if (shiShen in listOf("正财", "偏财", "正官", "七杀", "食神")) "感情运势平稳向好，宜多陪伴。" else "感情上宜多沟通，少计较。"),
                    listOf(if (shiShen.endsWith("财")) "财星当月，财运较旺。" else if (shiShen == "劫财") "劫财当月，守财为上。" else "财运平稳，量入为出。"),
                    listOf(if (shiShen == "正官" || shiShen == "正印") "与长辈上司相处融洽，易得赏识。" else "对上宜谦逊，少顶撞。"),
                    listOf(if (shiShen == "食神" || shiShen == "伤官") "与晚辈下属交流顺畅。" else "对晚辈宜多耐心。"),
                )
            }
            val cal = Calendar.getInstance().apply { time = now }
            val index = if (cal.get(Calendar.YEAR) == year) {
                // Months before the 6th belong to the previous 节 month; January is the 12th.
                val m = cal.get(Calendar.MONTH) + 1
                val day = cal.get(Calendar.DAY_OF_MONTH)
                val jie = if (day >= 6) m - 1 else m - 2
                ((jie - 1) % 12 + 12) % 12
            } else 0
            return VellaVexBean(emptyList(), listOf(VellaVexBean.LiuYueYunChengBean(year, index, months)))
        }
        val gan = yearLunar.yearGan
        val shiShen = chart.shiShen(gan)
        val clash = LunarUtil.ZHI.indexOf(yearLunar.yearZhi).let { LunarUtil.ZHI[(it + 5) % 12 + 1] } == chart.ec.yearZhi
        val reading = listOf(
            VellaVexBean.YunChengBean("整体运势", listOf("${year}年为${yearLunar.yearInGanZhi}年，${gan}为你的${shiShen}，${ASPECT_OF[shiShen]}。") +
                (if (clash) listOf("流年地支冲你的年柱，是为冲太岁，诸事宜稳。") else emptyList())),
            VellaVexBean.YunChengBean("事业运势", listOf(if (shiShen == "正官" || shiShen == "七杀" || shiShen == "正印") "官印之年，事业有进展的机会。" else "事业平稳，宜积累实力。")),
            VellaVexBean.YunChengBean("财运运势", listOf(if (shiShen.endsWith("财")) "财星之年，求财顺利。" else if (shiShen == "比肩" || shiShen == "劫财") "比劫之年，合伙求财须防分财。" else "财运平稳，宜稳健理财。")),
            VellaVexBean.YunChengBean("感情运势", listOf(if ((chart.male && shiShen.endsWith("财")) || (!chart.male && (shiShen == "正官" || shiShen == "七杀"))) "配偶星到运，感情易有进展。" else "感情宜用心经营。")),
            VellaVexBean.YunChengBean("健康运势", listOf("留意五行${ELEMENTS.minByOrNull { chart.elementCounts[it]!! }}所主的身体部位。")),
        )
        return VellaVexBean(listOf(VellaVexBean.LiuNianYunChengBean(year, yearLunar.yearInGanZhi, reading)), emptyList())
    }

    private val LIU_HE = setOf("子丑", "寅亥", "卯戌", "辰酉", "巳申", "午未")
    private val SAN_HE = listOf("申子辰", "亥卯未", "寅午戌", "巳酉丑")
    private val GAN_HE = setOf("甲己", "乙庚", "丙辛", "丁壬", "戊癸")

    private fun pair(a: String, b: String, set: Set<String>) = (a + b) in set || (b + a) in set
    private fun clash(a: String, b: String) = LunarUtil.ZHI.indexOf(a).let { LunarUtil.ZHI[(it + 5) % 12 + 1] } == b
    private fun sanHe(a: String, b: String) = a != b && SAN_HE.any { it.contains(a) && it.contains(b) }

    /** 合婚: how the two charts meet, scored and read tab by tab. */
    fun telsaTra(male: BaziChart, female: BaziChart, year: Int): TelsaTraAnalysisDataBean {
        val points = ArrayList<Pair<String, Int>>()
        val my = male.ec.yearZhi
        val fy = female.ec.yearZhi
        when {
            pair(my, fy, LIU_HE) -> points.add("生肖${LunarUtil.SHENGXIAO[LunarUtil.ZHI.indexOf(my)]}与${LunarUtil.SHENGXIAO[LunarUtil.ZHI.indexOf(fy)]}六合，情投意合" to 15)
            sanHe(my, fy) -> points.add("年支三合，相处融洽" to 12)
            clash(my, fy) -> points.add("年支相冲，性格易有摩擦" to -12)
            else -> points.add("年支平和，无冲无合" to 0)
        }
        if (pair(male.dayGan, female.dayGan, GAN_HE)) points.add("日干${male.dayGan}${female.dayGan}相合，心意相通" to 15)
        when {
            pair(male.ec.dayZhi, female.ec.dayZhi, LIU_HE) -> points.add("日支六合，夫妻宫和睦" to 12)
            clash(male.ec.dayZhi, female.ec.dayZhi) -> points.add("日支相冲，夫妻宫不稳" to -12)
        }
        if (female.elementCounts[male.yongShen]!! >= 2) points.add("女方五行${male.yongShen}旺，补益男方喜用" to 10)
        if (male.elementCounts[female.yongShen]!! >= 2) points.add("男方五行${female.yongShen}旺，补益女方喜用" to 10)
        val score = (60 + points.sumOf { it.second }).coerceIn(30, 98)
        val level = when {
            score >= 85 -> "上等婚配"
            score >= 70 -> "中上婚配"
            score >= 60 -> "中等婚配"
            else -> "须用心经营"
        }
        fun sec(title: String, vararg lines: String) = section(title, "" to lines.toList())
        val wife = female.shiShen(male.dayGan)
        val husband = male.shiShen(female.dayGan)
        val yearLunar = Lunar.fromYmd(year, 6, 1)
        return TelsaTraAnalysisDataBean(
            zhiShu = TelsaTraZhiShuBean("合婚指数", score, level, points.map { TitleDecListBean(if (it.second >= 0) "+${it.second}" else "${it.second}", listOf(it.first), null) }),
            dianPing = sec("合婚点评", "${male.name}（${male.pillars.joinToString(" ")}）与${female.name}（${female.pillars.joinToString(" ")}）合婚得${score}分，为$level。"),
            xingGe = section(
                "性格分析",
                male.name to listOf("日主${male.dayGan}${male.dayElement}，${TRAITS[male.dayElement]}。"),
                female.name to listOf("日主${female.dayGan}${female.dayElement}，${TRAITS[female.dayElement]}。"),
            ),
            wangFuQi = section(
                "旺夫旺妻",
                "男方" to listOf("男方日干对女方而言为$husband，${SHI_SHEN_MEANING[husband]}。"),
                "女方" to listOf("女方日干对男方而言为$wife，${SHI_SHEN_MEANING[wife]}。"),
            ),
            caiFu = sec("财富分析", "男方以${CONTROLS[male.dayElement]}为财，女方命中${CONTROLS[male.dayElement]}有${female.elementCounts[CONTROLS[male.dayElement]]}个。",
                "女方以${CONTROLS[female.dayElement]}为财，男方命中${CONTROLS[female.dayElement]}有${male.elementCounts[CONTROLS[female.dayElement]]}个。"),
            hunHouShengHuo = sec("婚后生活", if (pair(male.ec.dayZhi, female.ec.dayZhi, LIU_HE) || sanHe(male.ec.dayZhi, female.ec.dayZhi)) "夫妻宫相合，婚后生活和谐美满。" else "婚后宜多沟通，彼此包容。"),
            weiJi = sec("婚姻危机", *points.filter { it.second < 0 }.map { it.first + "，宜多包容。" }.ifEmpty { listOf("两人八字未见明显冲克。") }.toTypedArray()),
            wanJiuFangAn = WanJiuFangAnBean(
                "不合化解",
                TitleDecListBean("化解方案", listOf("居家多用${COLORS[male.yongShen]}与${COLORS[female.yongShen]}，补益双方喜用神。", "卧室宜设在${DIRECTIONS[male.yongShen]}。"), null),
                TitleDecListBean("注意事项", listOf("少在${COLORS[male.jiShen]}、${COLORS[female.jiShen]}多的环境中争执。"), null),
            ),
            yunShi = sec("${year}年运势", "${year}年为${yearLunar.yearInGanZhi}年，对男方为${male.shiShen(yearLunar.yearGan)}之年，对女方为${female.shiShen(yearLunar.yearGan)}之年。"),
        )
    }

    private val BEN_MING_FO = mapOf(
        "鼠" to "千手观音菩萨", "牛" to "虚空藏菩萨", "虎" to "虚空藏菩萨", "兔" to "文殊菩萨",
        "龙" to "普贤菩萨", "蛇" to "普贤菩萨", "马" to "大势至菩萨", "羊" to "大日如来",
        "猴" to "大日如来", "鸡" to "不动尊菩萨", "狗" to "阿弥陀佛", "猪" to "阿弥陀佛",
    )

    /** 命盘解读 of a chart for year: the facts of the chart and the readings built on them. */
    fun mllResult(chart: BaziChart, year: Int): MllResultData {
        val ec = chart.ec
        val total = chart.elementCounts.values.sum()
        val clashes = ArrayList<String>()
        for (i in 0 until 4) for (j in i + 1 until 4) {
            if (pair(chart.gans[i], chart.gans[j], GAN_HE)) clashes.add("${POSITIONS[i]}${chart.gans[i]}与${POSITIONS[j]}${chart.gans[j]}相合")
            if (pair(chart.zhis[i], chart.zhis[j], LIU_HE)) clashes.add("${POSITIONS[i]}${chart.zhis[i]}与${POSITIONS[j]}${chart.zhis[j]}六合")
            if (clash(chart.zhis[i], chart.zhis[j])) clashes.add("${POSITIONS[i]}${chart.zhis[i]}与${POSITIONS[j]}${chart.zhis[j]}相冲")
        }
        val monthShiShen = chart.shiShenOfZhi(ec.monthZhi)
        val geJu = if (monthShiShen == "比肩" || monthShiShen == "劫财") "建禄格" else "${monthShiShen}格"
        val weakest = ELEMENTS.minByOrNull { chart.elementCounts[it]!! }!!
        val shengXiao = chart.lunar.yearShengXiaoExact
        val yearLunar = Lunar.fromYmd(year, 6, 1)
        val yearShiShen = chart.shiShen(yearLunar.yearGan)
        val shenSha = shenSha(chart).mingPanJieDu.list.flatMap { s -> s.dec.map { it.title } }
        return MllResultData(
            selfInfo = SelfInfo(chart.name, if (chart.male) "男" else "女", chart.lunar.toString(), chart.lunar.solar.toYmdHms(), shengXiao, chart.yongShen, chart.pillars),
            ganZhiChongHe = GanZhiChongHe("干支冲合", clashes.ifEmpty { listOf("四柱之间无明显冲合。") }),
            baZiWuXing = countsText(chart),
            baZiGeJu = BaZiGeJu("八字格局", geJu, listOf("月令${ec.monthZhi}藏${monthShiShen}，成$geJu。", SHI_SHEN_MEANING[monthShiShen]!! + "。")),
            wuXingWangQue = WuXingWangQue(
                "五行旺缺",
                ELEMENTS.map { e ->
                    val n = chart.elementCounts[e]!!
                    WuXingXinXi(e, "${n * 100 / total}%", if (n >= 3) "旺" else if (n == 0) "缺" else if (n == 1) "弱" else "平", null)
                },
                countsText(chart),
                if (chart.strong) "偏旺" else "偏弱",
                chart.yongShen,
                BaseDesc("用神${chart.yongShen}", listOf("日元${if (chart.strong) "偏旺，宜泄耗" else "偏弱，宜生扶"}，以${chart.yongShen}为用。")),
                chart.jiShen,
                "五行${weakest}最弱",
                listOf("命中${countsText(chart)}。"),
            ),
            baZiXingMing = BaZiXingMing(
                "八字姓名", listOf(chart.name), listOf(COLORS[chart.yongShen]!!),
                listOf("姓名用字宜取五行属${chart.yongShen}之字。"), listOf("忌用五行属${chart.jiShen}之字。"), listOf("日主${chart.dayGan}${chart.dayElement}。"),
            ),
            baZiShenSha = BaZiShenSha("八字神煞", shenSha.filter { it != "神煞" }, emptyList(), emptyList(), shenSha.ifEmpty { listOf("命中无特殊神煞。") }),
            benMingFo = BenMingFo("本命佛", shengXiao, "", BEN_MING_FO[shengXiao] ?: "", "", listOf("属${shengXiao}之人的守护佛为${BEN_MING_FO[shengXiao]}。"), listOf("常怀善念，可得${BEN_MING_FO[shengXiao]}护佑。")),
            wuXingBuWang = WuXingBuWang("五行补旺", "补益${chart.yongShen}", "", listOf("多用${COLORS[chart.yongShen]}，多往${DIRECTIONS[chart.yongShen]}走动。")),
            fengShuiKaiYun = FengShuiKaiYun("风水开运", listOf(
                BaseDesc("开运颜色", listOf("${COLORS[chart.yongShen]}为你的幸运色。")),
                BaseDesc("开运方位", listOf("${DIRECTIONS[chart.yongShen]}为你的吉方。")),
                BaseDesc("开运数字", listOf("${NUMBERS[chart.yongShen]}为你的幸运数字。")),
            )),
            fengShuiFangWei = listOf(BaseDesc("吉方", listOf(DIRECTIONS[chart.yongShen]!!)), BaseDesc("凶方", listOf(DIRECTIONS[chart.jiShen]!!))),
            weiJiDian = listOf(BaseDesc("健康", listOf("留意${ORGANS[weakest]}。"))) +
                (if (clash(yearLunar.yearZhi, ec.yearZhi)) listOf(BaseDesc("冲太岁", listOf("${year}年冲太岁，诸事宜稳。"))) else emptyList()),
            yunShiDianPing = BaseDesc("${year}年运势点评", listOf("${year}年为${yearLunar.yearInGanZhi}年，为你的${yearShiShen}之年，${ASPECT_OF[yearShiShen]}。")),
            xiYongShenPage = RelationPage("喜用神", listOf("喜用神为${chart.yongShen}"), BaseDesc("喜用神", listOf("日元${if (chart.strong) "偏旺" else "偏弱"}，喜${chart.yongShen}。")),
                listOf(BaseDesc("喜用神的作用", listOf("补益喜用神可趋吉避凶。"))), emptyList()),
        )
    }
}

/**
 * The chart (排盘) answers, in the shape of the app's VellaVexData beans: every column a pillar or
 * period with its stem, branch, 十神, 藏干, 纳音 and 自坐 worked out against the chart's day master.
 * A 流月 runs from its 节 (month 0 is 寅月, from 立春); a 流日 is a day counted from that 节.
 */
object VellaVexCharts {
    private val POS = listOf("年柱", "月柱", "日柱", "时柱")
    private val GAN_HE = mapOf("甲己" to "合土", "乙庚" to "合金", "丙辛" to "合水", "丁壬" to "合木", "戊癸" to "合火")
    private val ZHI_HE = mapOf("子丑" to "合土", "寅亥" to "合木", "卯戌" to "合火", "辰酉" to "合金", "巳申" to "合水", "午未" to "合土")
    private val ZHI_CHONG = setOf("子午", "丑未", "寅申", "卯酉", "辰戌", "巳亥")
    private val JIE = listOf("立春", "惊蛰", "清明", "立夏", "芒种", "小暑", "立秋", "白露", "寒露", "立冬", "大雪", "小寒")

    private fun value(v: String, wuXing: String, sub: String? = null) =
        SingleValueBean(null, v, sub, null, wuXing, null, null, null, null)

    /** A column for a 干支 seen from the chart's day master. */
    fun column(chart: BaziChart, ganZhi: String, title: String, dayPillar: Boolean = false): Map<String, Any?> {
        val gan = ganZhi.substring(0, 1)
        val zhi = ganZhi.substring(1, 2)
        val zhuXing = if (dayPillar) (if (chart.male) "元男" else "元女") else chart.shiShen(gan)
        return mapOf(
            "title" to title,
            "tianGan" to value(gan, wuXingOfGan(gan), zhuXing),
            "diZhi" to value(zhi, wuXingOfZhi(zhi), chart.shiShenOfZhi(zhi)),
            "zhuXing" to zhuXing,
            "zangGan" to LunarUtil.ZHI_HIDE_GAN[zhi]!!.map { value(it, wuXingOfGan(it), chart.shiShen(it)) },
            "naYin" to (LunarUtil.NAYIN[ganZhi] ?: ""),
            "ziZuo" to (ZHANG_SHENG[gan]?.let { start -> stage(gan, zhi, start) } ?: ""),
            "shenSha" to emptyList<Any>(),
            "tianGanTuShi" to tuShi(chart.gans + gan, GAN_HE, emptySet()),
            "diZhiTuShi" to tuShi(chart.zhis + zhi, ZHI_HE, ZHI_CHONG),
        )
    }

    // 十二长生: the branch where each stem is born, and its direction (yang forward, yin back).
    private val ZHANG_SHENG = mapOf("甲" to "亥", "丙" to "寅", "戊" to "寅", "庚" to "巳", "壬" to "申", "乙" to "午", "丁" to "酉", "己" to "酉", "辛" to "子", "癸" to "卯")
    private val STAGES = listOf("长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养")
    private fun stage(gan: String, zhi: String, start: String): String {
        val zhiList = LunarUtil.ZHI.drop(1)
        val forward = LunarUtil.GAN.indexOf(gan) % 2 == 1
        val steps = (zhiList.indexOf(zhi) - zhiList.indexOf(start) + 12) % 12
        return STAGES[if (forward) steps else (12 - steps) % 12]
    }

    /** The pairs among [chars] that make a 合 or a 冲, as 图示 entries. */
    private fun tuShi(chars: List<String>, he: Map<String, String>, chong: Set<String>): List<VellaVexDataTuShiInfoBean> {
        val result = mutableListOf<VellaVexDataTuShiInfoBean>()
        for (i in chars.indices) for (j in i + 1 until chars.size) {
            val a = chars[i]; val b = chars[j]
            (he[a + b] ?: he[b + a])?.let { result += VellaVexDataTuShiInfoBean(a + b, it) }
            if ((a + b) in chong || (b + a) in chong) result += VellaVexDataTuShiInfoBean(a + b, "相冲")
        }
        return result.distinct()
    }

    private fun siZhu(chart: BaziChart) = chart.pillars.mapIndexed { i, p -> column(chart, p, POS[i], i == 2) }

    private fun info(chart: BaziChart) = mapOf(
        "name" to chart.name,
        "gender" to if (chart.male) "男" else "女",
        "solarText" to SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(chart.birth),
        "lunarText" to "${chart.lunar.yearInChinese}年${chart.lunar.monthInChinese}月${chart.lunar.dayInChinese} ${chart.lunar.timeZhi}时",
    )

    private fun yun(chart: BaziChart) = chart.ec.getYun(if (chart.male) 1 else 0)

    private fun qiYunText(chart: BaziChart): String = yun(chart).let {
        "出生后${it.startYear}年${it.startMonth}个月${it.startDay}天起运（${it.startSolar.toYmd()}）"
    }

    fun daYun(chart: BaziChart): List<Map<String, Any?>> = chart.daYun.mapIndexed { i, d ->
        column(chart, d.ganZhi, "大运") + mapOf(
            "index" to i, "year" to d.startYear, "age" to "${d.startAge}岁",
            "liuNian" to d.liuNian.map { n ->
                column(chart, n.ganZhi, "流年") + mapOf("index" to n.index, "year" to n.year, "age" to "${n.age}岁")
            },
        )
    }

    private fun xiaoYun(chart: BaziChart): List<Map<String, Any?>> =
        yun(chart).daYun.firstOrNull()?.xiaoYun.orEmpty().filter { it.ganZhi.isNotEmpty() }.map { x ->
            column(chart, x.ganZhi, "小运") + mapOf("index" to x.index, "year" to x.year, "age" to "${x.age}岁")
        }

    fun xiPan(chart: BaziChart) = mapOf(
        "info" to info(chart),
        "pan" to mapOf(
            "siZhu" to siZhu(chart),
            "daYun" to daYun(chart),
            "xiaoYun" to xiaoYun(chart),
            "tianGanTuShi" to tuShi(chart.gans, GAN_HE, emptySet()),
            "diZhiTuShi" to tuShi(chart.zhis, ZHI_HE, ZHI_CHONG),
            "qiYun" to qiYunText(chart),
        ),
    )

    fun baseInfo(chart: BaziChart): Map<String, Any?> = info(chart) + mapOf(
        "shengXiao" to chart.lunar.yearShengXiao,
        "xingZuo" to Solar.fromDate(chart.birth).xingZuo + "座",
        "siZhu" to siZhu(chart),
        "wuXingCount" to ELEMENTS.map { value(it, it, chart.elementCounts[it].toString()) },
        "riYuan" to chart.dayGan + chart.dayElement,
        "riYuanStrength" to if (chart.strong) "身强" else "身弱",
        "yongShen" to chart.yongShen,
        "jiShen" to chart.jiShen,
        "qiYun" to qiYunText(chart),
        "daYun" to daYun(chart).map { it - "liuNian" },
    )

    fun qiYunJiaoYun(chart: BaziChart) = mapOf(
        "qiYun" to qiYunText(chart),
        "jiaoYun" to "${yun(chart).startSolar.toYmd()}交运，此后每十年交一步大运",
    )

    /** The year of 流年 [liuNian] of 大运 [daYun] (indices as xiPan gives them). */
    fun yearOf(chart: BaziChart, daYun: String?, liuNian: String?): Int? {
        val d = chart.daYun.getOrNull(daYun?.toIntOrNull() ?: return null) ?: return null
        return d.liuNian.getOrNull(liuNian?.toIntOrNull() ?: return null)?.year
    }

    /** The first day of 流月 [month] (0 寅月) of [year]: its 节. */
    private fun monthStart(year: Int, month: Int): Solar {
        // A lunar year's table holds its own 节 under their names and the next 小寒 as XIAO_HAN.
        val table = Lunar.fromYmd(year, 6, 1).jieQiTable
        return table.getValue(if (month == 11) "XIAO_HAN" else JIE[month])
    }

    fun liuYue(chart: BaziChart, year: Int): List<Map<String, Any?>> = (0 until 12).map { m ->
        val start = monthStart(year, m)
        column(chart, start.lunar.monthInGanZhiExact, LunarUtil.ZHI[(m + 2) % 12 + 1] + "月") + mapOf("index" to m)
    }

    fun dayOf(year: Int, month: Int, day: Int): Solar = monthStart(year, month).next(day)

    fun liuRi(chart: BaziChart, year: Int, month: Int): List<Map<String, Any?>> {
        val start = monthStart(year, month)
        val end = if (month == 11) monthStart(year + 1, 0) else monthStart(year, month + 1)
        return (0 until start.subtract(end).let { -it }).map { i ->
            val day = start.next(i)
            column(chart, day.lunar.dayInGanZhiExact, "${day.month}/${day.day}") + mapOf("index" to i)
        }
    }

    fun liuShi(chart: BaziChart, day: Solar): List<Map<String, Any?>> = (0 until 12).map { h ->
        val time = Solar.fromYmdHms(day.year, day.month, day.day, (h * 2) % 24, 30, 0)
        column(chart, time.lunar.timeInGanZhi, LunarUtil.ZHI[h + 1] + "时") + mapOf("index" to h)
    }

    /** Indices of the 大运, 流年, 流月, 流日 and 流时 now, with this month's days and today's hours. */
    fun now(chart: BaziChart, now: Date = Date()): Map<String, Any?> {
        val today = Solar.fromDate(now)
        val d = chart.daYun.indexOfFirst { today.year in it.startYear..it.endYear }
        val n = chart.daYun.getOrNull(d)?.liuNian?.indexOfFirst { it.year == today.year } ?: -1
        // The 流年 runs from 立春: before it, the month belongs to last year's 流年.
        val liuYear = if (today.isBefore(monthStart(today.year, 0))) today.year - 1 else today.year
        val m = (0 until 12).last { !today.isBefore(monthStart(liuYear, it)) }
        val r = monthStart(liuYear, m).subtract(today).let { -it }
        val s = ((Calendar.getInstance().apply { time = now }.get(Calendar.HOUR_OF_DAY) + 1) / 2) % 12
        return mapOf(
            "nowIndex" to listOf(d, n, m, r, s),
            "liuYue" to liuYue(chart, liuYear),
            "liuRi" to liuRi(chart, liuYear, m),
            "liuShi" to liuShi(chart, today),
        )
    }
}
