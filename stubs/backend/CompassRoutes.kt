// Stand-in backend (see BackendServer): the paths the compass, house, feng-shui and tool pages call.
package backend

import com.nlf.calendar.Solar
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

    private fun knockKey(req: BackendRequest) = "${req.param("user_center_id")}:${req.param("type")}"
}
