// Stand-in backend (see BackendServer): the paths of the home part - the user's app settings on
// the order server (the prayer reminders of NotificationSettingActivity), the golden-bean account
// (sign-in, tasks, exchange, lucky draw, its records), the teacher rank list, the consult categories with their teachers and the teachers' latest answers, the daily lot (灵签), the bounty question categories (the 推荐 tab's entry card), the paid orders (none) and the message center, kept in memory per user
// (access token, or the device when signed out).
package backend

import com.google.gson.JsonParser
import java.time.LocalDate

object HomeRoutes : Routes {

    /** user -> setting type -> its JSON content as saved. */
    private val settings = HashMap<String, HashMap<String, String>>()

    private fun owner(req: BackendRequest): String =
        req.header("access-token").orEmpty().ifEmpty { "device" }

    /** One user's golden-bean account: beans, sign-in streak, finished and received tasks, draws by day. */
    private class Account {
        var beans = 0
        var totalCount = 0
        var seriesCount = 0
        var lastSigned: LocalDate? = null
        val finished = HashSet<String>()
        val received = HashSet<String>()
        val draws = HashMap<LocalDate, Int>()
        /** The bean records, newest first: title, time, "add" or "sub", beans. */
        val log = ArrayList<Map<String, Any>>()

        fun change(title: String, nums: Int) {
            beans += nums
            val time = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')
            log.add(0, mapOf("title" to title, "created_at" to time, "action" to if (nums < 0) "sub" else "add", "nums" to Math.abs(nums)))
        }
    }

    private val accounts = HashMap<String, Account>()

    private fun <T> account(req: BackendRequest, block: (Account) -> T): T =
        synchronized(accounts) { block(accounts.getOrPut(owner(req)) { Account() }) }

    /** Beans for day 1..7 of a sign-in cycle. */
    private val signRewards = listOf(5, 5, 10, 10, 15, 15, 30)

    /** Tasks: tag, name, beans, group ("daily"/"newer"). */
    private val tasks = listOf(
        listOf("everyday_sign", "每日签到", 5, "daily"),
        listOf("everyday_share", "分享给好友", 10, "daily"),
        listOf("everyday_check_yunshi", "查看今日运势", 5, "daily"),
        listOf("first_ask", "首次提问", 20, "newer"),
    )

    private val exchanges = listOf(Triple("coupon_10", "10元测算优惠券", 100), Triple("coupon_20", "20元测算优惠券", 180))

    /** The wheel: six prizes; ids 1-3 give beans (10/20/50). */
    private val prizes = listOf("10金豆", "20金豆", "50金豆", "测算优惠券", "咨询优惠券", "谢谢参与")
    private const val DAILY_DRAWS = 3

    val teachers = listOf(
        listOf("t1", "云鹤老师", "资深命理师", "八字", 4.9, 12), listOf("t2", "清风老师", "高级命理师", "紫微斗数", 4.8, 30),
        listOf("t3", "明月老师", "命理师", "风水", 4.7, 8), listOf("t4", "静心老师", "高级命理师", "塔罗", 4.6, 21),
        listOf("t5", "松石老师", "命理师", "六爻", 4.5, 16), listOf("t6", "竹影老师", "命理师", "起名", 4.3, 40),
    )

    /** The lots of the daily draw (灵签), by number 1..100 in turn: luck, name, verses, story. */
    private val lots = listOf(
        listOf("上吉", "春耕得雨", listOf("细雨落新田", "青苗一夜长", "莫愁秋后事", "仓满谷生香"), "农人久旱，祈雨三日，雨至而苗生。"),
        listOf("中吉", "轻舟顺水", listOf("轻舟离岸去", "顺水过前滩", "稳把舵中手", "何愁浪拍船"), "渡人守舵不乱，顺流而下，一日到岸。"),
        listOf("中平", "静待花开", listOf("枝头花未开", "且看月初圆", "静守三更候", "春来自有缘"), "园丁冬日不催花，待春自开。"),
        listOf("下签", "夜路逢雨", listOf("夜行逢骤雨", "灯暗路难分", "且退寻檐下", "天明再问津"), "行人夜遇大雨，避于檐下，天明方行。"),
    )

    /** What a lot of each luck says of each matter. */
    private val lotReadings = mapOf(
        "上吉" to "所求顺遂，可放手去做", "中吉" to "渐入佳境，稳中求进", "中平" to "时机未到，宜守待时", "下签" to "阻滞较多，宜退守观望",
    )

    /** user -> messages (service and system), each a map of the fields the app reads plus its type. */
    private val messages = HashMap<String, List<MutableMap<String, Any>>>()

    /** A user's messages: a welcome of each type to begin with, unread. */
    private fun inbox(req: BackendRequest): List<MutableMap<String, Any>> = synchronized(messages) {
        messages.getOrPut(owner(req)) {
            val now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')
            listOf(
                mutableMapOf("id" to 1L, "type" to "service", "title" to "服务通知", "desc" to "您的订单与咨询服务的进度会在这里通知您",
                    "action" to "", "action_content" to "", "is_read" to 0, "created_at" to now),
                mutableMapOf("id" to 2L, "type" to "system", "title" to "欢迎使用", "desc" to "系统公告与活动消息会在这里通知您",
                    "action" to "", "action_content" to "", "is_read" to 0, "created_at" to now),
            )
        }
    }

    private fun signInfo(a: Account): Map<String, Any?> {
        val today = LocalDate.now()
        // The streak counts while the last sign-in was today or yesterday.
        val series = if (a.lastSigned != null && !a.lastSigned!!.isBefore(today.minusDays(1))) a.seriesCount else 0
        return mapOf(
            "total_count" to a.totalCount, "series_count" to series, "total_series_count" to series,
            "last_signed_time" to (a.lastSigned?.toString() ?: ""), "today_had_signed" to if (a.lastSigned == today) 1 else 0,
            "reward_list" to signRewards.mapIndexed { i, n -> mapOf("day" to i + 1, "bean_num" to n) },
        )
    }

    override fun register(router: Router) {
        HomeArchiveRoutes.register(router)
        // NotificationSettingViewModel.fetchPrayInit: the saved settings; reminders are off until saved.
        router.get("/order_app/init_config") { req ->
            val saved = synchronized(settings) { settings[owner(req)]?.get("pray_notify") }
            val pray = saved?.let { JsonParser.parseString(it) }
                ?: JsonParser.parseString("""{"god_unlock":"close","god_incense":"close","god_treasure":"close"}""")
            BackendResponse.data(mapOf("version" to "1", "expire_date" to "", "pray_notify" to pray))
        }
        // NotificationSettingViewModel.updatePrayNotify: saves one setting (type, content JSON).
        router.post("/order_app/save_config") { req ->
            val type = req.param("type").orEmpty()
            val content = req.param("content").orEmpty()
            val valid = type.isNotEmpty() && runCatching { JsonParser.parseString(content).isJsonObject }.getOrDefault(false)
            if (!valid) return@post BackendResponse.error(400, "参数错误")
            synchronized(settings) { settings.getOrPut(owner(req)) { HashMap() }[type] = content }
            BackendResponse.data(null)
        }
            // SignInViewModel: the sign-in state (read whole, not in the data envelope), the sign-in itself.
        router.get("/app_component/sign/v2/wanzong") { req ->
            BackendResponse.json(mapOf("code" to 200, "msg" to "成功") + account(req) { signInfo(it) })
        }
        router.post("/app_component/sign/v2") { req ->
            account(req) { a ->
                val today = LocalDate.now()
                if (a.lastSigned == today) return@account BackendResponse.error(400, "今天已经签到过了")
                a.seriesCount = if (a.lastSigned == today.minusDays(1)) a.seriesCount + 1 else 1
                a.totalCount++
                a.lastSigned = today
                a.change("每日签到", signRewards[(a.seriesCount - 1) % 7])
                a.finished.add("everyday_sign")
                BackendResponse.data(signInfo(a))
            }
        }
        router.get("/app_component/wanzong/bean/user") { req ->
            BackendResponse.data(mapOf("bean_num" to account(req) { it.beans }))
        }
        // The tasks (GoldenTaskCache, SignInViewModel): done when reported, beans when received.
        router.get("/app_component/wanzong/bean/tasks") { req ->
            account(req) { a ->
                BackendResponse.data(listOf("daily", "newer").map { type ->
                    mapOf("type" to type, "list" to tasks.filter { it[3] == type }.map { t ->
                        mapOf("name" to t[1], "tag" to t[0], "icon_image" to "", "bean_num" to t[2], "content_type" to "text",
                            "content" to "", "is_complete" to if (t[0] in a.finished) 1 else 0, "is_receive" to if (t[0] in a.received) 1 else 0)
                    })
                })
            }
        }
        router.post("/app_component/wanzong/bean/completed/task") { req ->
            val tag = req.param("task_tag")
            if (tasks.none { it[0] == tag }) return@post BackendResponse.error(400, "没有这个任务")
            account(req) { it.finished.add(tag!!) }
            BackendResponse.data(null)
        }
        router.post("/app_component/wanzong/bean/receive") { req ->
            val task = tasks.firstOrNull { it[0] == req.param("task_tag") } ?: return@post BackendResponse.error(400, "没有这个任务")
            account(req) { a ->
                val tag = task[0] as String
                when {
                    tag !in a.finished -> BackendResponse.error(400, "任务还没有完成")
                    !a.received.add(tag) -> BackendResponse.error(400, "奖励已经领取过了")
                    else -> { a.change(task[1] as String, task[2] as Int); BackendResponse.data(null) }
                }
            }
        }
        // GoldenBeanRecordViewModel: the bean records, one page.
        router.get("/app_component/wanzong/bean/log") { req ->
            val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = req.param("size")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            BackendResponse.data(mapOf("list" to account(req) { it.log.drop((page - 1) * size).take(size) }))
        }
        // GoldenBeanExchangeViewModel: what beans buy, and the exchange.
        router.get("/app_component/wanzong/exchange/list/v2") { _ ->
            BackendResponse.data(exchanges.map { mapOf("tag" to it.first, "title" to it.second, "bean_num" to it.third) })
        }
        router.post("/app_component/wanzong/bean/exchange") { req ->
            val item = exchanges.firstOrNull { it.first == req.param("tag") } ?: return@post BackendResponse.error(400, "没有这个兑换项")
            account(req) { a ->
                if (a.beans < item.third) return@account BackendResponse.error(400, "金豆不足")
                a.change(item.second, -item.third)
                BackendResponse.data(null)
            }
        }
        // VipGoodsFetchActivity: a goods order paid with a coupon; the receiver and coupon are required.
        router.post("/order_app/shop/order/v3") { req ->
            val missing = listOf("username", "tel", "province", "address", "coupon_id").filter { req.param(it).isNullOrEmpty() }
            if (missing.isNotEmpty()) BackendResponse.error(400, "缺少" + missing.joinToString())
            else BackendResponse.data(mapOf("order_id" to "shop-" + req.param("coupon_id")))
        }
        // DrawPrizeActivity: the wheel, today's draws, a draw.
        router.get("/app_component/wanzong/prize/list") { _ ->
            BackendResponse.data(prizes.mapIndexed { i, t -> mapOf("prize_id" to i + 1, "prize_title" to t) })
        }
        router.get("/app_component/wanzong/prize/user/number/count") { req ->
            val done = account(req) { it.draws[LocalDate.now()] ?: 0 }
            BackendResponse.data(mapOf("daily_free_count" to DAILY_DRAWS - done, "doprize_number_count" to done, "total_count" to DAILY_DRAWS))
        }
        router.post("/app_component/wanzong/prize") { req ->
            account(req) { a ->
                val done = a.draws[LocalDate.now()] ?: 0
                if (done >= DAILY_DRAWS) return@account BackendResponse.error(400, "今日抽奖次数已用完")
                a.draws[LocalDate.now()] = done + 1
                val id = java.util.Random().nextInt(prizes.size) + 1
                when (id) { 1 -> 10; 2 -> 20; 3 -> 50; else -> 0 }.takeIf { it > 0 }?.let { a.change("幸运抽奖", it) }
                BackendResponse.data(mapOf("prize_id" to id, "prize_title" to prizes[id - 1]))
            }
        }
        // OrderViewModel (api.CouponApi.fetchOrders): the user's paid orders of some pay modules, one page.
        // Nothing can be paid here (the pay stand-ins answer unpaid), so every page is empty.
        router.get("/v3/orders") { req ->
            val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            BackendResponse.data(mapOf("list" to emptyList<Any>(), "meta" to mapOf("page" to mapOf("page" to page, "totalPage" to page))))
        }
        // AppMessageActivity (MessageRemote): the user's service or system messages, one page, newest
        // first; marking one read, clearing a type; the unread count.
        router.get("/message/wanzong/content") { req ->
            val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = req.param("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            val all = inbox(req).filter { it["type"] == req.param("type") }
            BackendResponse.data(mapOf("list" to all.drop((page - 1) * size).take(size).map { it - "type" }, "total" to all.size))
        }
        router.post("/message/wanzong/read") { req ->
            val message = inbox(req).firstOrNull { it["id"].toString() == req.param("id") && it["type"] == req.param("type") }
                ?: return@post BackendResponse.error(400, "消息不存在")
            synchronized(messages) { message["is_read"] = 1 }
            BackendResponse.data(null)
        }
        // The app's 清空 (clear all) of one type: those messages are gone.
        router.post("/message/wanzong/read/all") { req ->
            synchronized(messages) { messages[owner(req)] = inbox(req).filter { it["type"] != req.param("type") } }
            BackendResponse.data(null)
        }
        router.get("/message/wanzong/stat") { req ->
            BackendResponse.data(mapOf("unread" to inbox(req).count { it["is_read"] == 0 }))
        }
        // HomeRepository.fetchTeacherRank: teachers by rating ("evaluation") or by answers.
        router.get("/app_component/consult/teacher/list") { req ->
            val sorted = if (req.param("type") == "evaluation") teachers.sortedByDescending { it[4] as Double }
            else teachers.sortedByDescending { it[5] as Int }
            val list = sorted.map { t ->
                mapOf("uid" to t[0], "nickname" to t[1], "avatar" to "", "rank_avatar" to "", "year" to "10", "academic_sector" to t[3],
                    "job_title" to t[2], "introduce" to "", "answers" to t[5], "attribute_type" to 0, "attribute_ask" to mapOf("ask_link" to ""))
            }
            BackendResponse.data(mapOf("list" to list, "total" to list.size, "page" to 1))
        }
        // The teachers' latest answers (the service tab's 大咖动态 card), newest first, one per teacher.
        router.get("/teacher/dynamic") { _ ->
            val day = LocalDate.now()
            BackendResponse.data(teachers.sortedByDescending { it[5] as Int }.mapIndexed { i, t ->
                mapOf("comment_id" to "d${i + 1}", "teacher_id" to "${i + 1}", "teacher_user_id" to t[0], "name" to t[1], "avatar" to "",
                    "level" to if (t[4] as Double >= 4.8) 3 else 2, "level_title" to t[2], "is_auth" to 1,
                    "comment_content" to "${t[1]}解答了一个${t[3]}问题：先看整体格局，再看流年变化。", "created_at" to day.minusDays(i.toLong()).toString())
            })
        }
        // The consult teachers card (TeacherListSection): the categories - the teachers' fields - and a
        // category's teachers ("0": the most asked first).
        val fields = teachers.map { it[3] as String }.distinct()
        router.get("/app_component/consult/teacher/category") { req ->
            val size = req.param("size")?.toIntOrNull() ?: fields.size
            BackendResponse.data(mapOf("top" to fields.take(size).mapIndexed { i, f -> mapOf("id" to "${i + 1}", "name" to f) }, "child" to emptyList<Any>()))
        }
        router.get("/app_component/consult/teacher/category/list") { req ->
            val cate = req.param("high_cate_id")?.toIntOrNull() ?: 0
            val chosen = if (cate == 0) teachers.sortedByDescending { it[5] as Int } else teachers.filter { it[3] == fields.getOrNull(cate - 1) }
            val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = req.param("size")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            val list = chosen.drop((page - 1) * size).take(size).map { t ->
                mapOf("teacher" to mapOf("uid" to t[0], "nickname" to t[1], "avatar" to "", "introduce" to "擅长${t[3]}，已解答${t[5]}个问题",
                    "job_title" to t[2], "year" to "10", "score" to t[4].toString(), "answers" to t[5].toString(), "tags" to listOf(t[3])))
            }
            BackendResponse.data(mapOf("list" to list, "total" to chosen.size, "page" to page))
        }
        // The daily lot (JieQianRepository): lot number gua (1..100), its verses and its readings.
        router.get("/algorithm/v2/hdx") { req ->
            val gua = req.param("gua")?.toIntOrNull()?.takeIf { it in 1..100 } ?: return@get BackendResponse.error(400, "签号不存在")
            val lot = lots[(gua - 1) % lots.size]
            val reading = lotReadings.getValue(lot[0] as String)
            val teacher = teachers[(gua - 1) % teachers.size]
            BackendResponse.data(mapOf("title" to "第${gua}签 ${lot[0]}", "ji_xiong" to lot[0], "sub_title" to lot[1], "qian_ci" to lot[2],
                "background" to lot[3], "audio" to "", "teacher" to mapOf("uid" to teacher[0], "nickname" to teacher[1], "avatar" to "")) +
                listOf("liu_nian" to "流年", "shi_ye" to "事业", "cai_fu" to "财富", "zi_shen" to "自身", "yin_yuan" to "姻缘", "yi_ju" to "移居",
                    "ming_yu" to "名誉", "jian_kang" to "健康", "you_yi" to "友谊").associate { (key, matter) -> key to "$matter：$reading" })
        }
        // The bounty question categories with their sample questions (the 推荐 tab's entry card asks one of each).
        router.get("/bounty/category/list") { _ ->
            BackendResponse.data(listOf("事业" to "今年适合换工作吗", "财运" to "今年财运如何").mapIndexed { i, (name, q) ->
                mapOf("id" to i + 1, "name" to name, "is_need_upload_image" to 0, "similar_problems" to listOf(mapOf("id" to i + 1, "content" to q)))
            })
        }
    }
}
