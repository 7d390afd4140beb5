// Stand-in backend (see BackendServer): the paths the compass, house, feng-shui and tool pages call.
package backend

import calc.CompassCalc
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.wz.platform.compass.common.algorithm.CommonData.BaZhai
import com.wz.platform.compass.common.algorithm.CommonData.FangWei
import com.wz.platform.compass.common.algorithm.CommonData.FangXiang
import com.wz.platform.compass.common.algorithm.CommonData.Gua
import com.wz.platform.compass.modules.house.model.BaZhaiMingGuaPan
import com.wz.platform.compass.modules.house.model.BaZiPan
import com.wz.platform.compass.modules.house.model.BaZiPanRow
import com.wz.platform.compass.modules.house.model.FengShuiWenTi
import com.wz.platform.compass.modules.house.model.FengShuiWenTiDec
import com.wz.platform.compass.modules.house.model.GaiShanFangFa
import com.wz.platform.compass.modules.house.model.GaiShanFangFaDesc
import com.wz.platform.compass.modules.house.model.HuaJie
import com.wz.platform.compass.modules.house.model.HuaJieDec
import com.wz.platform.compass.modules.house.model.MingGuaFenXi
import com.wz.platform.compass.modules.house.model.MingGuaPanItem
import com.wz.platform.compass.modules.house.model.XiongWeiHuaJie
import com.wz.platform.compass.modules.house.model.XiongWeiHuaJieFenXi
import com.wz.platform.compass.modules.house.model.ZhuZhaiBaZiPan
import com.wz.platform.compass.modules.house.model.ZhuZhaiFengShuiFenXi
import com.wz.platform.compass.modules.house.model.ZhuZhaiJianYi
import com.wz.platform.compass.modules.house.model.ZhuZhaiModel
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

object CompassRoutes : Routes {

    /** Knock totals of the wooden fish ("1") and the prayer beads ("2"), per user and type. */
    private val knocks = ConcurrentHashMap<String, Long>()

    /** A saved home feng shui layout, kept for the token that saved it. */
    private class FengShuiRecord(val token: String, val id: Int, var name: String, val degree: String, val rooms: String) {
        fun json() = mapOf("id" to id, "name" to name, "precise_degrees" to degree, "house_content" to rooms, "is_pay" to false)
    }

    private val records = ConcurrentHashMap<Int, FengShuiRecord>()
    private val nextRecordId = java.util.concurrent.atomic.AtomicInteger(1)

    override fun register(router: Router) {
        compassRoutes(router)
        toolRoutes(router)
        houseRoutes(router)
        // Home feng shui records: a layout saved under a name gets an id; the user's records, newest
        // first (one page holds them all); a record of the user's renamed or deleted.
        router.post("/jiajufengshui/record/save") { req ->
            val name = req.param("name")?.takeIf { it.isNotBlank() } ?: return@post BackendResponse.error(400, "请输入档案名称")
            val id = nextRecordId.getAndIncrement()
            records[id] = FengShuiRecord(req.header("access-token").orEmpty(), id, name, req.param("degree").orEmpty(), req.param("house_content").orEmpty())
            BackendResponse.json(mapOf("status" to "ok", "id" to id))
        }
        router.get("/jiajufengshui/record/list") { req ->
            val mine = records.values.filter { it.token == req.header("access-token").orEmpty() }.sortedByDescending { it.id }
            BackendResponse.json(mapOf("data" to if (req.param("page") == "1") mine.map { it.json() } else emptyList()))
        }
        router.post("/jiajufengshui/record/edit") { req ->
            val record = req.param("id")?.toIntOrNull()?.let { records[it] }?.takeIf { it.token == req.header("access-token").orEmpty() }
            val name = req.param("name")
            if (record == null || name.isNullOrBlank()) return@post BackendResponse.json(mapOf("status" to "fail"))
            record.name = name
            BackendResponse.json(mapOf("status" to "ok"))
        }
        router.post("/jiajufengshui/record/delete") { req ->
            val record = req.param("id")?.toIntOrNull()?.let { records[it] }?.takeIf { it.token == req.header("access-token").orEmpty() }
                ?: return@post BackendResponse.error(404, "没有这条记录")
            records.remove(record.id)
            BackendResponse.json(mapOf("status" to "ok"))
        }
        // Tap counters: a GET reads the user's total for the type, a POST adds the knocks made
        // since the last upload.
        router.get("/v3/knock/count") { req ->
            BackendResponse.data(knocks[knockKey(req)] ?: 0L)
        }
        router.post("/v3/knock/count") { req ->
            val num = req.param("num")?.toLongOrNull() ?: return@post BackendResponse.error(400, "num 无效")
            knocks.merge(knockKey(req), num, Long::plus)
            BackendResponse.json(mapOf("data" to true))
        }
        // The year's public holidays, one "yyyy-MM-dd 名称" line each, worked out with the served
        // lunar calendar (the mainland's: other languages get an empty list); last_time is the
        // start of the year.
        router.get("/api/v3/festivals/holiday.json") { req ->
            val now = Calendar.getInstance()
            val year = now.get(Calendar.YEAR)
            val list = if (req.param("lang") == "zh_cn") holidays(year) else emptyList()
            now.set(year, Calendar.JANUARY, 1, 0, 0, 0)
            BackendResponse.json(mapOf("list" to list, "last_time" to now.timeInMillis / 1000))
        }
    }

    /** The compass dials on offer: ordinary ("0") and HD ("1"), each introduced under its tag. */
    private val dials = listOf(
        Dial("n1", "三合盘", "0", "sanhe", "三合盘以地盘、人盘、天盘三层二十四山为主，兼看坐山与来水去水。"),
        Dial("n2", "三元盘", "0", "sanyuan", "三元盘以六十四卦为主，配合三元九运，用于玄空飞星。"),
        Dial("h1", "综合盘", "1", "zonghe", "综合盘合三合、三元于一盘，层次齐全，高清刻度便于细读分金。"),
        Dial("h2", "玄空盘", "1", "xuankong", "玄空盘专为玄空飞星设计，列出九宫飞星与挨星诀，高清大字。"),
    )

    private val backgrounds = listOf(
        mapOf("id" to "b1", "name" to "宣纸", "img" to "https://img.example/compass/bg/b1.png"),
        mapOf("id" to "b2", "name" to "木纹", "img" to "https://img.example/compass/bg/b2.png"),
    )

    private val COURSE = listOf("第一章 认识罗盘", "第二章 天池与二十四山", "第三章 八卦与八宅", "第四章 分金与坐向", "第五章 实地勘测")

    private class Dial(val id: String, val name: String, val type: String, val tag: String, val desc: String) {
        fun json() = mapOf("id" to id, "name" to name, "img" to "https://img.example/compass/$id.png", "type" to type, "tag" to tag)
    }

    private fun compassRoutes(router: Router) {
        // The dials: all of them, or those of the type asked for.
        router.get("/dorrorel/pic") { req ->
            val type = req.param("type").orEmpty()
            BackendResponse.data(dials.filter { type.isEmpty() || it.type == type }.map { it.json() })
        }
        router.get("/dorrorel/bg") { BackendResponse.data(backgrounds) }
        // The 立极尺 photos the user measured: none are kept here (the pages keep none on the server).
        router.get("/lijichi/records") { BackendResponse.json(mapOf("data" to emptyList<Any>())) }
        // The compass course: its chapters in order, each a page of the course's site.
        router.get("/course/dorrorel") {
            BackendResponse.json(mapOf("data" to COURSE.mapIndexed { i, title -> mapOf("title" to title, "url" to "https://course.example/dorrorel/${i + 1}") }))
        }
        // An HD dial's introduction, by its tag.
        router.get("/dorrorel/clear/desc") { req ->
            val dial = dials.firstOrNull { it.tag == req.param("tag") }
                ?: return@get BackendResponse.error(404, "没有这个罗盘")
            BackendResponse.data(mapOf("tag" to dial.tag, "desc" to dial.desc))
        }
    }

    private val publicHolidays = setOf("元旦节", "春节", "清明节", "劳动节", "端午节", "中秋节", "国庆节")

    private fun holidays(year: Int): List<String> {
        val lines = ArrayList<String>()
        var day = Solar.fromYmd(year, 1, 1)
        while (day.year == year) {
            val lunar = day.lunar
            val names = day.festivals + lunar.festivals + (if (lunar.jieQi == "清明") listOf("清明节") else emptyList())
            names.filter { it in publicHolidays }.forEach { lines.add("${day.toYmd()} $it") }
            day = day.next(1)
        }
        return lines
    }

    /** 财神 records per user (access token): the times added and the score. */
    private val obreRa = ConcurrentHashMap<String, Pair<Int, Int>>()

    /** The twelve hours (子 first): their span and health advice. */
    private val hours = listOf(
        Triple("23:00-01:00", "宜安睡养胆", "胆经当令，此时入睡，胆气得养。"),
        Triple("01:00-03:00", "宜熟睡养肝", "肝经当令，熟睡使血归于肝。"),
        Triple("03:00-05:00", "宜深眠养肺", "肺经当令，保持深眠，气血得以输布。"),
        Triple("05:00-07:00", "宜起床排浊", "大肠经当令，起床饮温水，助排浊。"),
        Triple("07:00-09:00", "宜进早餐", "胃经当令，早餐宜温热，养胃气。"),
        Triple("09:00-11:00", "宜勤于用脑", "脾经当令，精力充沛，宜做要事。"),
        Triple("11:00-13:00", "宜小憩养心", "心经当令，午间小憩片刻，养心神。"),
        Triple("13:00-15:00", "宜多饮水", "小肠经当令，多饮水，助消化吸收。"),
        Triple("15:00-17:00", "宜学习工作", "膀胱经当令，头脑清楚，宜学习。"),
        Triple("17:00-19:00", "宜稍作休息", "肾经当令，不宜过劳，宜稍作休息。"),
        Triple("19:00-21:00", "宜散步放松", "心包经当令，宜散步放松，心情愉悦。"),
        Triple("21:00-23:00", "宜准备入睡", "三焦经当令，宜安静下来，准备入睡。"),
    )

    private fun toolRoutes(router: Router) {
        // 十二时辰: the date, pillars and the hour's advice at the time given (seconds).
        router.get("/algorithm/health/timestamp") { req ->
            val seconds = req.param("timestamp")?.toLongOrNull() ?: return@get BackendResponse.error(400, "timestamp 无效")
            val cal = Calendar.getInstance().apply { timeInMillis = seconds * 1000 }
            val solar = Solar.fromDate(cal.time)
            val lunar = solar.lunar
            val index = (cal.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12
            val (range, suitable, desc) = hours[index]
            BackendResponse.json(mapOf(
                "solar" to mapOf("year" to "${solar.year}", "month" to "${solar.month}", "day" to "${solar.day}"),
                "lunar" to mapOf("month" to lunar.monthInChinese + "月", "day" to lunar.dayInChinese),
                "baZi" to mapOf("year" to lunar.yearInGanZhi, "month" to lunar.monthInGanZhi, "day" to lunar.dayInGanZhi, "hour" to lunar.timeInGanZhi),
                "content" to mapOf("dizhi" to lunar.timeZhi, "range" to range, "range_index" to index + 1, "suitable" to suitable, "desc" to desc),
                "time_image" to "",
            ))
        }
        // 生肖运势: a zodiac's month, from how its branch meets the month's (合, 冲 or neither).
        router.get("/algorithm/v2/bazi/zhunshengxiao") { req ->
            val animal = req.param("animalsIndex")?.toIntOrNull()?.takeIf { it in 0..11 } ?: return@get BackendResponse.error(400, "animalsIndex 无效")
            val month = req.param("month")?.toIntOrNull()?.takeIf { it in 1..12 } ?: return@get BackendResponse.error(400, "month 无效")
            val monthBranch = (month + 1) % 12
            val names = listOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
            val diff = ((animal - monthBranch) % 12 + 12) % 12
            val level = when {
                (animal + monthBranch) % 12 == 1 || diff == 4 || diff == 8 -> "吉"
                diff == 6 -> "凶"
                else -> "平"
            }
            val word = mapOf("吉" to "顺遂", "平" to "平稳", "凶" to "多阻")[level]
            BackendResponse.data(mapOf("monthly_yunshi" to mapOf(
                "title" to "属${names[animal]}${req.param("year").orEmpty()}年农历${month}月运势：$level",
                "summary" to "本月整体运势$word。",
                "career" to "事业：$word，${if (level == "凶") "宜守不宜攻" else "可按计划推进"}。",
                "wealth" to "财运：$word，${if (level == "吉") "可留意正财机会" else "宜量入为出"}。",
                "love" to "感情：$word，多沟通少猜疑。",
                "health" to "健康：注意作息，${if (level == "凶") "出行多留心" else "适度运动"}。",
            )))
        }
        // 财神: the user's record, and one more add (score up by 10%, capped at 1000%).
        router.get("/obrera") { req ->
            val (times, score) = obreRa[req.header("access-token").orEmpty()] ?: (0 to 0)
            BackendResponse.json(mapOf("data" to mapOf("add_score" to "0%", "total_score" to "$score%", "times" to times)))
        }
        router.post("/obrera/record") { req ->
            val (times, score) = obreRa.merge(req.header("access-token").orEmpty(), 1 to 10) { old, _ -> old.first + 1 to minOf(old.second + 10, 1000) }!!
            BackendResponse.json(mapOf("data" to mapOf("add_score" to "10%", "total_score" to "$score%", "times" to times)))
        }
        // The lucky colours the wealth god page picks from.
        router.get("/algorithm/v2/zengcaiyun") { BackendResponse.json(listOf("红色", "金色", "黄色", "紫色", "绿色")) }
    }

    /** A saved house (户型) record, kept for the token that saved it: the owner and the house's sitting and facing. */
    private class HouseRecord(val token: String, val id: Int, val fields: Map<String, Any>) {
        fun json() = fields + mapOf("id" to id, "is_pay" to false)
    }

    private val houseRecords = ConcurrentHashMap<Int, HouseRecord>()

    private val owners = ConcurrentHashMap<String, java.util.LinkedHashMap<String, com.google.gson.JsonObject>>()

    private fun ownerKey(req: BackendRequest) = req.header("access-token").orEmpty().ifEmpty { "device:" + req.param("unique_id").orEmpty() }

    private fun houseRoutes(router: Router) {
        // House records: saved before an analysis (the id names the analysis that is paid for);
        // the user's records, newest first (one page holds them all); one deleted.
        router.post("/housetype/records/add") { req ->
            if (req.param("name").isNullOrBlank() || BaziChart.parseBirth(req.param("birthday")) == null ||
                HouseReading.sitting(req.param("direction_home")) == null
            ) return@post BackendResponse.error(400, "档案参数错误")
            val id = nextRecordId.getAndIncrement()
            val fields = listOf("name", "gender", "birthday", "direction_home").associateWith<String, Any> { req.param(it).orEmpty() } +
                ("year" to (req.param("year")?.toIntOrNull() ?: 0))
            houseRecords[id] = HouseRecord(req.header("access-token").orEmpty(), id, fields)
            BackendResponse.json(mapOf("status" to "ok", "id" to id))
        }
        router.get("/housetype/records/list") { req ->
            val mine = houseRecords.values.filter { it.token == req.header("access-token").orEmpty() }.sortedByDescending { it.id }
            BackendResponse.json(mapOf("data" to if (req.param("page") == "1") mine.map { it.json() } else emptyList()))
        }
        router.post("/housetype/records/del") { req ->
            val record = req.param("id")?.toIntOrNull()?.let { houseRecords[it] }?.takeIf { it.token == req.header("access-token").orEmpty() }
                ?: return@post BackendResponse.error(404, "没有这条记录")
            houseRecords.remove(record.id)
            BackendResponse.json(mapOf("status" to "ok"))
        }
        // House owners (宅主) kept for the user (token, or the device when signed out), by digest.
        router.get("/fengshuiluopan/zhaizhu/list") { req ->
            BackendResponse.json(mapOf("data" to (owners[ownerKey(req)]?.values?.toList() ?: emptyList())))
        }
        router.post("/fengshuiluopan/zhaizhu/add") { req ->
            val person = runCatching { com.google.gson.JsonParser.parseString(req.param("person")).asJsonObject }.getOrNull()
                ?.takeIf { it.has("name") && BaziChart.parseBirth(it.get("birthday")?.asString) != null }
                ?: return@post BackendResponse.error(400, "宅主参数错误")
            val digest = java.util.UUID.randomUUID().toString().replace("-", "")
            person.addProperty("digest", digest)
            owners.getOrPut(ownerKey(req)) { java.util.LinkedHashMap() }[digest] = person
            BackendResponse(200, """{"data":$person}""")
        }
        router.post("/fengshuiluopan/zhaizhu/delete") { req ->
            owners[ownerKey(req)]?.remove(req.param("digest")) ?: return@post BackendResponse.error(404, "没有这位宅主")
            BackendResponse.json(mapOf("status" to "ok"))
        }
        // 宅主分析: the owner's life trigram read against the house's sitting direction.
        router.get("/algorithm/v2/bazi/zhuzhai") { req ->
            val chart = BaziChart.from(req) ?: return@get BackendResponse.error(400, "生日参数错误")
            val sitting = HouseReading.sitting(req.param("direction_home")) ?: return@get BackendResponse.error(400, "宅向参数错误")
            BackendResponse.json(HouseReading.analysis(chart, sitting))
        }
        // The analysis's opening page: a compass that turns, then closes the page (finishWebAct).
        router.get("/fengshuiluopan/zhaizhuindex") { BackendResponse(200, HouseReading.PAGE, "text/html; charset=utf-8") }
    }

    private fun knockKey(req: BackendRequest) = "${req.param("user_center_id")}:${req.param("type")}"
}

/**
 * 宅主分析 by the 八宅 method: the owner's life trigram (命卦) from the year of birth (by 立春) and
 * gender, the house's trigram from the mountain it sits in, and the wandering star each direction
 * has for the owner.
 */
object HouseReading {

    private val KUA_GUA = mapOf(1 to Gua.KAN, 2 to Gua.KUN, 3 to Gua.ZHEN, 4 to Gua.XUN, 6 to Gua.QIAN, 7 to Gua.DUI, 8 to Gua.GEN, 9 to Gua.LI)

    /** What each star means and what its direction is best used for (lucky) or how it is eased (unlucky). */
    private val MEANING = mapOf(
        FangWei.SHENG_QI to ("主旺丁进财、事业进取" to "宜开大门，或作主卧、书房"),
        FangWei.TIAN_YI to ("主健康长寿、贵人相助" to "宜作卧室，或安放灶口"),
        FangWei.YAN_NIAN to ("主婚姻和睦、人缘长久" to "宜作主卧、客厅"),
        FangWei.FU_WEI to ("主平稳安宁、心神安定" to "宜作书房、静室"),
        FangWei.JUE_MING to ("主破财伤病" to "宜作卫生间、储物间，忌作卧室与大门"),
        FangWei.WU_GUI to ("主口舌是非、火灾" to "宜安放厨房压制，忌作卧室"),
        FangWei.LIU_SHA to ("主桃花纠纷、失财" to "宜作卫生间、杂物间"),
        FangWei.HUO_HAI to ("主官非病痛" to "宜作卫生间、储物间，常保整洁"),
    )

    /** The direction of the mountain a house sits in, from its 坐X向Y (or the mountain alone); null when none is named. */
    fun sitting(directionHome: String?): FangXiang? {
        val mountain = directionHome?.removePrefix("坐")?.take(1) ?: return null
        val index = CompassCalc.MOUNTAINS.indexOf(mountain).takeIf { it >= 0 } ?: return null
        return FangXiang.entries[((index + 1) / 3) % 8]
    }

    /** The life trigram's number (1-9, no 5) of a year of birth and gender. */
    fun kua(year: Int, male: Boolean): Int {
        var sum = year
        while (sum > 9) sum = sum.toString().sumOf { it - '0' }
        var k = if (male) 11 - sum else 4 + sum
        if (k > 9) k -= 9
        return if (k == 5) (if (male) 2 else 8) else k
    }

    fun analysis(chart: BaziChart, sitting: FangXiang): ZhuZhaiModel {
        val solarYear = Solar.fromDate(chart.birth).year
        val year = if (LunarUtil.JIA_ZI[Math.floorMod(solarYear - 4, 60)] == chart.ec.year) solarYear else solarYear - 1
        val ming = BaZhai.ofGua(KUA_GUA.getValue(kua(year, chart.male)))
        val house = BaZhai.ofGua(sitting.gua)
        val mingGroup = ming.group.replace("宅", "命")
        val matched = ming.group == house.group
        val stars = FangXiang.entries.map { it to CompassCalc.getFangWei(ming, it) }
        val lucky = stars.filter { it.second.lucky }.sortedBy { it.second.value }
        val unlucky = stars.filter { !it.second.lucky }.sortedBy { it.second.value }
        val sittingStar = CompassCalc.getFangWei(ming, sitting)
        val gua = ming.gua.label
        val match = if (matched) "宅命相配" else "宅命不配"
        fun starName(f: FangWei) = "${f.label}（${f.star}）"
        fun row(vararg values: String) = BaZiPanRow(0, values.toList())
        val ec = chart.ec
        return ZhuZhaiModel(
            baZhaiMingGuaPan = BaZhaiMingGuaPan(
                "${gua}命",
                stars.map { (d, f) -> MingGuaPanItem(d.label, f.label, if (f.lucky) "吉" else "凶") },
                "宅主为${gua}命，属$mingGroup；住宅坐${sitting.label}，为${house.label}，属${house.group}，$match。",
            ),
            baZiPan = ZhuZhaiBaZiPan(BaZiPan(
                shiShen = row(chart.shiShen(ec.yearGan), chart.shiShen(ec.monthGan), "日主", chart.shiShen(ec.timeGan)),
                qianZao = row(ec.year, ec.month, ec.day, ec.time),
                zangGan = row(*chart.zhis.map { LunarUtil.ZHI_HIDE_GAN[it].orEmpty().joinToString("") }.toTypedArray()),
                naYin = row(ec.yearNaYin, ec.monthNaYin, ec.dayNaYin, ec.timeNaYin),
                zhiShen = row(*chart.zhis.map { chart.shiShenOfZhi(it) }.toTypedArray()),
                diShi = row(*chart.diShi.toTypedArray()),
                wuXing = row(ec.yearWuXing, ec.monthWuXing, ec.dayWuXing, ec.timeWuXing),
                kongWang = row(ec.yearXunKong, ec.monthXunKong, ec.dayXunKong, ec.timeXunKong),
            )),
            zhuZhaiFengShuiFenXi = ZhuZhaiFengShuiFenXi(
                "住宅风水分析",
                MingGuaFenXi(
                    "宅主命卦为${gua}，$mingGroup。住宅坐${sitting.label}，坐山落在宅主的${starName(sittingStar)}位，" +
                        (if (sittingStar.lucky) "得吉星坐镇。" else "坐于凶方，宜多加化解。") + "以下为宅主的四个吉方：",
                    HuaJie(lucky.map { (d, f) -> HuaJieDec("${d.label} · ${starName(f)}", "${MEANING.getValue(f).first}，${MEANING.getValue(f).second}。") }),
                ),
            ),
            zhuZhaiJianYi = ZhuZhaiJianYi(
                "阳宅建议",
                "$match。" + (if (matched) "住宅与宅主相合，" else "住宅与宅主不合，宜借吉方补益，") +
                    "大门宜开在${lucky.first().first.label}方（${lucky.first().second.label}），主卧宜安于${lucky.first { it.second == FangWei.YAN_NIAN }.first.label}方（延年）。",
            ),
            xiongWeiHuaJie = XiongWeiHuaJie(
                "凶位化解",
                unlucky.map { (d, f) -> XiongWeiHuaJieFenXi(d.label, starName(f), "${MEANING.getValue(f).first}，${MEANING.getValue(f).second}。") },
            ),
            fengShuiWenTi = FengShuiWenTi(
                "住宅风水问题",
                listOf(
                    FengShuiWenTiDec(match, if (matched) "宅主与住宅同属$mingGroup，气场相合。" else "宅主属$mingGroup，住宅属${house.group}，气场相冲，易有不顺。"),
                    FengShuiWenTiDec("坐山${sitting.label}", "坐山为宅主的${starName(sittingStar)}位，${MEANING.getValue(sittingStar).first}。"),
                ),
            ),
            gaiShanFangFa = GaiShanFangFa(
                "居宅改善方法",
                lucky.map { (d, f) -> GaiShanFangFaDesc("${d.label}（${f.label}）", MEANING.getValue(f).second + "。") },
            ),
        )
    }

    const val PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
        "<style>body{margin:0;background:transparent}#dial{width:240px;height:240px;margin:40px auto;border:6px solid #CE994F;" +
        "border-radius:50%;transition:transform 3s}</style></head><body><div id=\"dial\"></div><script>" +
        "function startCompassAnimation(){document.getElementById('dial').style.transform='rotate(720deg)';" +
        "setTimeout(function(){if(window.lingjiWebApp)lingjiWebApp.finishWebAct('')},3000);}</script></body></html>"
}
