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

    private fun knockKey(req: BackendRequest) = "${req.param("user_center_id")}:${req.param("type")}"
}
