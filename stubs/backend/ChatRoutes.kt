// Stand-in backend (see BackendServer): the consult chats' paths. The consult SDK (com.melterio.sdk)
// reaches its gateway (gateway.consult.example, login at api.consult.example) through the
// host-forwarding table; its chat socket is ChatSocketServer, whose frames are answered here. For the
// chat room (com.velviria.chatroom, on Tencent IM) this backend is the teacher's end: the IM server
// (its stand-in) tells it of each message sent to a user not signed in here, and it answers as that
// user. The state (sessions, teachers, rooms with their messages and free-message quota, orders,
// coupons, service messages, IM free-message counts) lives in memory while the process runs.
package backend

import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMLocalServer
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

object ChatRoutes : Routes {

    /** Free messages a user may send in a room before buying a service. */
    const val FREE_MESSAGES = 3

    private val gson = Gson()
    private val ids = AtomicInteger(1000)

    class Service(val id: String, val name: String, val intro: String, val price: String)

    class Teacher(
        val uid: String, val nickname: String, val jobTitle: String, val year: String, val score: String,
        val intro: String, val tags: List<String>, val category: String, val services: List<Service>
    )

    /** The teachers the backend knows (its directory). */
    val teachers = listOf(
        Teacher("t1001", "玄清", "资深命理师", "12", "4.9", "擅长八字命理与流年运势分析", listOf("八字", "流年"), "1",
            listOf(Service("s1", "八字详批", "全面解读命盘格局", "99.00"), Service("s2", "流年运势", "一年运势走向", "59.00"))),
        Teacher("t1002", "明心", "情感咨询师", "8", "4.8", "擅长婚恋情感与人际关系", listOf("情感", "婚恋"), "2",
            listOf(Service("s3", "情感咨询", "一对一情感疏导", "69.00"))),
        Teacher("t1003", "清风", "风水师", "15", "4.7", "擅长家居风水与择日", listOf("风水", "择日"), "1",
            listOf(Service("s4", "家居风水", "户型与摆设建议", "129.00")))
    )

    private val categories = listOf("1" to "命理", "2" to "情感")

    /** SDK session token -> user id. */
    private val sessions = ConcurrentHashMap<String, String>()

    class Message(val id: Int, val from: String, val item: Map<String, Any?>)

    class Room(val id: String, val userUid: String, val teacher: Teacher) {
        val messages = CopyOnWriteArrayList<Message>()
        @Volatile var freeLeft = FREE_MESSAGES
        @Volatile var top = 0
        val sockets = CopyOnWriteArrayList<ChatSocketServer.Connection>()
    }

    private val rooms = ConcurrentHashMap<String, Room>()

    class Order(val tradeNo: String, val uid: String, val teacher: Teacher, val kind: String, val amount: String, val serviceName: String) {
        @Volatile var paid = false
    }

    private val orders = ConcurrentHashMap<String, Order>()
    private val serviceMessages = ConcurrentHashMap<String, CopyOnWriteArrayList<Map<String, Any?>>>()

    /** The teachers the home's and the community's paths list, known to the lookups here as one directory with these. */
    private val listedElsewhere by lazy {
        HomeRoutes.teachers.map { Teacher(it[0] as String, it[1] as String, it[2] as String, "10", it[4].toString(), "擅长${it[3]}", listOf(it[3] as String), "1", emptyList()) } +
            CommunityRoutes.teachers.map { Teacher(it.userId, it.name, "命理师", "10", it.rating.toString(), it.intro, emptyList(), "1", emptyList()) }
    }

    fun teacher(uid: String?) = teachers.firstOrNull { it.uid == uid } ?: listedElsewhere.firstOrNull { it.uid == uid }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())

    private fun uidOf(req: BackendRequest): String? = req.header("YQW-Token")?.let { sessions[it] }

    private fun unauthorized() = BackendResponse.json(mapOf("code" to 401, "msg" to "请先登录", "data" to null))

    private fun page(list: List<Any?>, req: BackendRequest): Map<String, Any?> {
        val page = req.param("page")?.toIntOrNull() ?: 1
        val size = req.param("size")?.toIntOrNull() ?: 10
        val from = ((page - 1) * size).coerceAtLeast(0)
        return mapOf("list" to list.drop(from).take(size), "total" to list.size, "page" to page)
    }

    private fun teacherUser(t: Teacher) = mapOf(
        "uid" to t.uid, "nickname" to t.nickname, "avatar" to "", "job_title" to t.jobTitle, "user_type" to 2,
        "answer_count" to 120 + t.services.size, "selling_hours" to "${t.year}00", "score" to t.score.toFloat(),
        "teacher_enable" to false, "teacher_status" to 1
    )

    private fun userUser(uid: String) = mapOf("uid" to uid, "nickname" to "我", "avatar" to "", "user_type" to 1)

    private fun teacherBean(t: Teacher) = mapOf(
        "uid" to t.uid, "nickname" to t.nickname, "avatar" to "", "introduce" to t.intro, "job_title" to t.jobTitle,
        "year" to t.year, "score" to t.score, "answers" to "${120 + t.services.size}", "tags" to t.tags
    )

    private fun addServiceMessage(uid: String, title: String, label: String) {
        serviceMessages.getOrPut(uid) { CopyOnWriteArrayList() }
            .add(0, mapOf("id" to "${ids.incrementAndGet()}", "title" to title, "label" to label, "created_time" to now()))
    }

    private val evaluateLabels = listOf("分析专业", "回复及时", "耐心细致", "很有帮助")

    /** The chat room's evaluations per teacher (user id), as the evaluation list shows them. */
    private val evaluations = ConcurrentHashMap<String, CopyOnWriteArrayList<Map<String, Any?>>>()

    /** Free messages left per IM chat (user|teacher) of the chat room. */
    private val imFreeLeft = ConcurrentHashMap<String, Int>()

    /** The chat room user's free messages left with teacher. */
    fun imFreeMessages(user: String, teacher: String): Int = imFreeLeft["$user|$teacher"] ?: FREE_MESSAGES

    /**
     * The teacher's end of the chat room: a text from the user is answered while free messages are
     * left, and the user's app is told the count left (a hidden custom message).
     */
    /** The chat room's texts (user|teacher -> from, text, time), for its chat record. */
    private val imRecords = ConcurrentHashMap<String, CopyOnWriteArrayList<Triple<String, String, Long>>>()

    private fun record(user: String, teacher: String, from: String, text: String) {
        imRecords.getOrPut("$user|$teacher") { CopyOnWriteArrayList() }.add(Triple(from, text, System.currentTimeMillis() / 1000))
    }

    private fun onImMessage(from: String, to: String, message: V2TIMMessage) {
        val text = message.textElem?.text ?: return
        record(from, to, from, text)
        val left = imFreeMessages(from, to)
        if (left <= 0) return
        imFreeLeft["$from|$to"] = left - 1
        val server = V2TIMManager.getMessageManager()
        val reply = "你好，已收到你的问题：“$text”，我正在为你分析，请稍候。"
        record(from, to, to, reply)
        V2TIMLocalServer.sendAs(to, "老师", from, server.createTextMessage(reply))
        val notice = gson.toJson(mapOf(
            "action" to "refresh_user_free_chat_number", "display" to from, "type" to "notice",
            "data" to mapOf("surplus_chat_number" to "${left - 1}")
        ))
        val bytes = notice.toByteArray(Charsets.UTF_8)
        V2TIMLocalServer.sendAs(to, "老师", from, server.createCustomMessage(bytes, "", bytes))
    }

    /** The feedback users send (contact, content). */
    val feedbacks = CopyOnWriteArrayList<Pair<String, String>>()

    override fun register(router: Router) {
        V2TIMLocalServer.setCallback { from, to, message -> onImMessage(from, to, message) }
        registerChatRoom(router)
        // Sign-in of the SDK with the host's token: a session of the SDK's own.
        router.post("/login/union") { req ->
            val token = req.param("token")
            if (token.isNullOrEmpty()) return@post BackendResponse.json(mapOf("code" to 400, "msg" to "缺少token", "data" to null))
            val uid = "u" + (token.hashCode().toLong() and 0xffffffffL)
            val session = "sdk_" + Integer.toHexString((uid + token).hashCode())
            sessions[session] = uid
            BackendResponse.data(mapOf("token" to session, "uid" to uid))
        }
        router.post("/v1/freechat/create") { req ->
            val uid = uidOf(req) ?: return@post unauthorized()
            val teacher = teacher(req.param("answer_uid"))
                ?: return@post BackendResponse.json(mapOf("code" to 404, "msg" to "老师不存在", "data" to null))
            val room = rooms.values.firstOrNull { it.userUid == uid && it.teacher === teacher }
                ?: Room("r${ids.incrementAndGet()}", uid, teacher).also { rooms[it.id] = it }
            BackendResponse.data(mapOf("room_id" to room.id, "from_uid" to uid))
        }
        router.get("/v2/freechat/lists") { req ->
            val uid = uidOf(req) ?: return@get unauthorized()
            val list = rooms.values.filter { it.userUid == uid }.sortedByDescending { it.top }.map { room ->
                val last = room.messages.lastOrNull()?.item
                mapOf(
                    "interactive_type" to 0, "is_top" to room.top, "title" to room.teacher.nickname, "icon" to "",
                    "notice" to 0, "text" to (last?.get("content") ?: ""), "create_time" to System.currentTimeMillis() / 1000,
                    "actioncontent" to mapOf("data" to mapOf("uid" to room.teacher.uid))
                )
            }
            BackendResponse.data(page(list, req))
        }
        router.post("/v1/freechat/delete") { req ->
            val uid = uidOf(req) ?: return@post unauthorized()
            rooms[req.param("room_id")]?.takeIf { it.userUid == uid }?.messages?.clear()
            BackendResponse.data(emptyList<Any>())
        }
        router.post("/v1/freechat/set") { req ->
            val uid = uidOf(req) ?: return@post unauthorized()
            rooms[req.param("room_id")]?.takeIf { it.userUid == uid }?.top = req.param("is_top")?.toIntOrNull() ?: 0
            BackendResponse.data(emptyList<Any>())
        }
        router.post("/v1/consultant/del") { req ->
            uidOf(req) ?: return@post unauthorized()
            BackendResponse.data(emptyList<Any>())
        }
        // Consults that were paid for: only paid orders count.
        router.get("/v1/consultant/lists") { req ->
            val uid = uidOf(req) ?: return@get unauthorized()
            val toUid = req.param("to_uid")
            val list = orders.values.filter { it.uid == uid && it.paid && it.kind == "consult" && (toUid == null || it.teacher.uid == toUid) }
                .map { o ->
                    mapOf("room_id" to (rooms.values.firstOrNull { it.userUid == uid && it.teacher === o.teacher }?.id ?: ""),
                        "service_name" to o.serviceName, "pay_time" to now(), "final_price" to o.amount, "status" to 1,
                        "service_over" to 0, "service_hour" to 24, "h5_url" to "",
                        "user" to mapOf("uid" to o.teacher.uid, "nickname" to o.teacher.nickname, "avatar" to ""))
                }
            BackendResponse.data(page(list, req))
        }
        router.get("/v1/user/ask/lists") { req ->
            uidOf(req) ?: return@get unauthorized()
            BackendResponse.data(page(emptyList(), req))
        }
        router.get("/v2/user/detail") { req ->
            val t = teacher(req.param("uid")) ?: return@get BackendResponse.json(mapOf("code" to 404, "msg" to "老师不存在", "data" to null))
            BackendResponse.data(mapOf(
                "uid" to t.uid, "nickname" to t.nickname, "avatar" to "", "job_title" to t.jobTitle, "work_year" to "从业${t.year}年",
                "introduce" to t.intro, "personality_sign" to "", "fans_count" to 300 + t.uid.hashCode() % 100,
                "answer_count" to 120 + t.services.size, "score" to t.score.toFloat(), "tags" to t.tags, "credentials" to emptyList<String>()
            ))
        }
        router.get("/v1/teacher/serve") { req ->
            val t = teacher(req.param("uid")) ?: return@get BackendResponse.data(mapOf("list" to emptyList<Any>()))
            BackendResponse.data(mapOf("list" to t.services.map {
                mapOf("id" to it.id, "name" to it.name, "intro" to it.intro, "order_number" to "36", "evaluate_number" to "20", "evaluate_goods_rate" to "98%")
            }))
        }
        router.get("/v1/teacher/evaluate/list") { req -> BackendResponse.data(page(emptyList(), req)) }
        router.get("/v1/teacher/star_seniority") { req ->
            val t = teacher(req.param("teacher_uid")) ?: return@get BackendResponse.data(null)
            BackendResponse.data(mapOf("experiences" to listOf(mapOf("title" to t.jobTitle, "content" to t.intro, "images" to emptyList<String>()))))
        }
        router.get("/v1/high/service/price") { req ->
            val service = teachers.flatMap { it.services }.firstOrNull { it.id == req.param("service_id") }
                ?: return@get BackendResponse.json(mapOf("code" to 404, "msg" to "服务不存在", "data" to null))
            BackendResponse.data(mapOf("order_amount" to service.price, "final_price" to service.price))
        }
        // Orders are created unpaid; they count once the payment is confirmed (never, here: the
        // payment stand-ins end unpaid).
        router.post("/v1/order/consultant") { req ->
            val uid = uidOf(req) ?: return@post unauthorized()
            val t = teacher(req.param("teacher_uid")) ?: return@post BackendResponse.json(mapOf("code" to 404, "msg" to "老师不存在", "data" to null))
            val service = t.services.firstOrNull { it.id == req.param("service_id") }
                ?: return@post BackendResponse.json(mapOf("code" to 404, "msg" to "服务不存在", "data" to null))
            val order = Order("T${ids.incrementAndGet()}", uid, t, "consult", service.price, service.name)
            orders[order.tradeNo] = order
            addServiceMessage(uid, "订单待支付", "你已下单“${service.name}”，支付后即可开始咨询")
            BackendResponse.data(mapOf("out_trade_no" to order.tradeNo))
        }
        router.post("/v1/order/reward") { req ->
            val uid = uidOf(req) ?: return@post unauthorized()
            val t = teacher(req.param("teacher_uid")) ?: return@post BackendResponse.json(mapOf("code" to 404, "msg" to "老师不存在", "data" to null))
            val amount = req.param("amount")?.toDoubleOrNull()
            if (amount == null || amount <= 0) return@post BackendResponse.json(mapOf("code" to 400, "msg" to "金额有误", "data" to null))
            val order = Order("R${ids.incrementAndGet()}", uid, t, "reward", req.param("amount")!!, "打赏")
            orders[order.tradeNo] = order
            BackendResponse.data(mapOf("out_trade_no" to order.tradeNo))
        }
        router.get("/v1/coin/server/rewardlist") {
            BackendResponse.data(mapOf("list" to listOf("6", "18", "36", "66", "88", "188").map { mapOf("coin" to it) }))
        }
        for (state in listOf("usable", "used", "expired")) {
            router.get("/v1/coupon/$state") { req ->
                uidOf(req) ?: return@get unauthorized()
                BackendResponse.data(page(emptyList(), req))
            }
        }
        router.get("/v1/message/list") { req ->
            val uid = uidOf(req) ?: return@get unauthorized()
            BackendResponse.data(page(serviceMessages[uid].orEmpty(), req))
        }
        router.get("/v1/message/num") { req ->
            val uid = uidOf(req) ?: return@get unauthorized()
            BackendResponse.data(mapOf("chat" to 0, "service" to serviceMessages[uid].orEmpty().size))
        }
        router.post("/v1/message/readOne") { req -> uidOf(req)?.let { BackendResponse.data(null) } ?: unauthorized() }
        router.post("/v1/user/information") { req -> uidOf(req)?.let { BackendResponse.data(null) } ?: unauthorized() }
        router.get("/v1/wds/category") {
            BackendResponse.data(mapOf("top" to categories.map { mapOf("id" to it.first, "name" to it.second) }, "child" to emptyList<Any>()))
        }
        router.get("/v1/wds/teacher/leaderboard") { req ->
            val size = req.param("size")?.toIntOrNull() ?: 10
            BackendResponse.data(mapOf("list" to teachers.sortedByDescending { it.score }.take(size).map { teacherBean(it) }))
        }
        router.get("/v1/high/service/area/teacher") { req ->
            val cate = req.param("high_cate_id")
            val list = teachers.filter { cate == null || cate == "0" || it.category == cate }.map { mapOf("teacher" to teacherBean(it)) }
            BackendResponse.data(page(list, req))
        }
        router.get("/v1/search/teacher") { req ->
            val word = req.param("key_word").orEmpty()
            val list = teachers.filter { word.isNotEmpty() && (it.nickname.contains(word) || it.intro.contains(word) || it.tags.any { tag -> tag.contains(word) }) }
                .map { teacherBean(it) }
            BackendResponse.data(page(list, req))
        }
        router.post("/v1/upload/image") { req ->
            uidOf(req) ?: return@post unauthorized()
            val name = Regex("filename=\"([^\"]+)\"").find(req.body)?.groupValues?.get(1) ?: "image"
            val id = "i${ids.incrementAndGet()}"
            val url = "http://api.localhost/v1/file/$id/$name"
            BackendResponse.data(mapOf("image_id" to id, "image_url" to url, "thumb_url" to url, "thumb_width" to 200, "thumb_height" to 200))
        }
        // A voice sent to a room: it is posted there as the user's voice message.
        router.post("/v1/upload/voice") { req ->
            val uid = uidOf(req) ?: return@post unauthorized()
            val room = rooms[part(req.body, "chat_room_id")]?.takeIf { it.userUid == uid }
                ?: return@post BackendResponse.json(mapOf("code" to 404, "msg" to "房间不存在", "data" to null))
            val id = "v${ids.incrementAndGet()}"
            val url = "http://api.localhost/v1/file/$id.m4a"
            val item = mapOf("msg_type" to 3, "id" to id, "media" to mapOf("media_src" to url, "duration" to (part(req.body, "time")?.toIntOrNull() ?: 0)))
            room.post(uid, item, "voiceComplete")
            BackendResponse.data(mapOf("voice_id" to id, "voice_url" to url))
        }
    }

    /** A consult made to be paid for (the chat room's order): its user, teacher and service. */
    class Consult(val id: String, val user: String, val teacher: Teacher, val service: Service) {
        val createdAt: Long = System.currentTimeMillis()
    }

    private val consults = CopyOnWriteArrayList<Consult>()

    /** service id -> "offline" for a service its teacher took offline (every other one is online). */
    private val serviceStatus = ConcurrentHashMap<String, String>()

    private fun statusOf(service: Service) = serviceStatus[service.id] ?: "online"

    /** user id -> that teacher's quick replies (id, content). */
    private val quickReplies = ConcurrentHashMap<String, CopyOnWriteArrayList<Pair<Int, String>>>()

    private fun Consult.row(): Map<String, Any?> {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return mapOf(
            "id" to id, "order_id" to "", "service_name" to service.name, "service_intro" to service.intro,
            "amount" to service.price, "amount_info" to "${service.price}元", "status" to "created",
            "created_at" to format.format(Date(createdAt)), "pay_deadline" to format.format(Date(createdAt + 30 * 60_000L)),
            "service_deadline" to "", "user" to mapOf("user_id" to user, "name" to "用户$user", "avatar" to ""),
            "teacher" to mapOf("user_id" to teacher.uid, "name" to teacher.nickname, "avatar" to ""), "evaluate" to null,
        )
    }

    /** The user id of the chat room's request (its login token, "tk-<user id>", or the app's access token). */
    private fun chatRoomUser(req: BackendRequest): String? =
        req.param("search_user_id")?.takeIf { it.isNotEmpty() } ?: req.header("token")?.removePrefix("tk-")
            ?: req.header("access-token")?.removePrefix("tk-")

    /**
     * The chat room's consult paths (api.ApiUrls, the IM chat with a teacher): the teacher and the
     * consult of a chat with the user's free messages left, the teacher's services by category, the
     * reminders and cards the server puts into the chat, and making a consult to pay for.
     */
    private fun registerChatRoom(router: Router) {
        router.get("/consult/teacher/info") { req ->
            val teacherId = req.param("teacher_user_id") ?: return@get BackendResponse.error(400, "缺少老师")
            val t = teacher(teacherId)
            val user = chatRoomUser(req).orEmpty()
            BackendResponse.data(mapOf(
                "user_id" to teacherId, "name" to (t?.nickname ?: "老师"), "avatar" to "",
                "service_number" to 120 + (t?.services?.size ?: 0), "service_duration" to (t?.year?.toIntOrNull() ?: 1) * 100,
                "evaluate_number" to 36, "is_serviceable" to (t != null), "is_teacher" to false,
                "user" to mapOf("user_id" to user, "name" to "我", "surplus_chat_number" to "${imFreeMessages(user, teacherId)}")
            ))
        }
        // A teacher's home page: profile, level (by years of practice), counts, tags, whether the user
        // follows them (the community's follows) and their consult service on (status 1).
        router.get("/consult/teacher/home") { req ->
            val t = teacher(req.param("user_id")) ?: return@get BackendResponse.error(404, "老师不存在")
            val years = t.year.toIntOrNull() ?: 0
            BackendResponse.data(mapOf(
                "user_id" to t.uid, "name" to t.nickname, "avatar" to "", "introduce" to t.intro,
                "level" to when { years >= 15 -> 3; years >= 10 -> 2; else -> 1 }, "rating" to t.score,
                "service_number" to 120 + t.services.size, "accept_number" to "0",
                "fans_number" to CommunityRoutes.fansCount(t.uid), "reward_number" to 0,
                "is_followed" to CommunityRoutes.isFollowing(req, t.uid), "status" to 1,
                "job_tags" to listOf(mapOf("type" to "job_title", "title" to t.jobTitle), mapOf("type" to "job_years", "title" to "从业${t.year}年"))
            ))
        }
        // A teacher's evaluations, newest first, a page at a time.
        router.get("/consult/evaluate/list") { req ->
            val list = evaluations[req.param("user_id")].orEmpty().reversed()
            val page = req.param("page")?.toIntOrNull() ?: 1
            val size = req.param("page_size")?.toIntOrNull() ?: 10
            BackendResponse.data(mapOf("list" to list.drop((page - 1) * size).take(size), "total" to list.size))
        }
        // The evaluation form: its labels and the words for each score.
        router.get("/consult/evaluate/config") {
            BackendResponse.data(mapOf(
                "label" to evaluateLabels.mapIndexed { i, text -> mapOf("id" to "${i + 1}", "text" to text) },
                "rating_text" to mapOf("1" to "非常不满意", "2" to "不满意", "3" to "一般", "4" to "满意", "5" to "非常满意")
            ))
        }
        // A user's evaluation of a consult with a teacher: kept in the teacher's list (anonymous
        // ones without the user's name), its labels' texts with it.
        router.post("/consult/evaluate/submit") { req ->
            val t = teacher(req.param("teacher_user_id")) ?: return@post BackendResponse.error(404, "老师不存在")
            val score = req.param("score")?.toIntOrNull()?.takeIf { it in 1..5 } ?: return@post BackendResponse.error(400, "请选择评分")
            val content = req.param("content")?.trim().orEmpty()
            if (content.isEmpty()) return@post BackendResponse.error(400, "请填写评价内容")
            val anonymous = req.param("is_anonymous") == "1"
            evaluations.getOrPut(t.uid) { CopyOnWriteArrayList() }.add(mapOf(
                "avatar" to "", "nickname" to if (anonymous) "匿名用户" else "用户${chatRoomUser(req).orEmpty()}",
                "rating" to "$score.0", "created_at" to now(), "content" to content,
                "evaluate_cate" to mapOf("id" to t.category.toInt(), "name" to categories.first { it.first == t.category }.second)
            ))
            BackendResponse.data(null)
        }
        // Feedback on the chat service (意见反馈): the content is required; kept with its contact.
        router.post("/consult/feedback") { req ->
            val content = req.param("content")?.trim().orEmpty()
            if (content.isEmpty()) return@post BackendResponse.error(400, "请填写反馈内容")
            feedbacks.add(req.param("contact").orEmpty() to content)
            BackendResponse.data(null)
        }
        router.get("/consult/service/category/list") {
            BackendResponse.data(mapOf("list" to categories.map { (id, name) -> mapOf("id" to id.toInt(), "name" to name, "icon_url" to "") }))
        }
        router.get("/consult/service/list") { req ->
            val t = teacher(req.param("user_id")) ?: return@get BackendResponse.data(mapOf("list" to emptyList<Any>()))
            val status = req.param("status") ?: "all"
            BackendResponse.data(mapOf("list" to t.services.filter { status == "all" || statusOf(it) == status }.map {
                mapOf("id" to it.id, "service_name" to it.name, "intro" to it.intro, "amount" to it.price, "status" to statusOf(it))
            }))
        }
        // A teacher takes one of their services offline or puts it online (the service manager).
        router.post("/consult/service/status") { req ->
            val me = chatRoomUser(req) ?: return@post unauthorized()
            val service = teacher(me)?.services?.firstOrNull { it.id == req.param("teacher_service_id") }
                ?: return@post BackendResponse.error(404, "服务不存在")
            val status = req.param("status")?.takeIf { it == "online" || it == "offline" } ?: return@post BackendResponse.error(400, "状态有误")
            serviceStatus[service.id] = status
            BackendResponse.data(null)
        }
        router.post("/consult/order/create") { req ->
            val serviceId = req.param("teacher_service_id")
            val t = teachers.firstOrNull { t -> t.services.any { it.id == serviceId } } ?: return@post BackendResponse.error(400, "服务不存在")
            val consultId = "C${ids.incrementAndGet()}"
            consults.add(Consult(consultId, chatRoomUser(req).orEmpty(), t, t.services.first { it.id == serviceId }))
            BackendResponse.data(mapOf("consult_id" to consultId))
        }
        // The order manager's lists: the user's consults, or a teacher's, newest first, of one status
        // ("all" for every one). A consult stays created (unpaid) for 30 minutes: nothing can be paid.
        for ((path, ofTeacher) in listOf("/consult/order/user/list" to false, "/consult/order/teacher/list" to true)) {
            router.get(path) { req ->
                val me = chatRoomUser(req) ?: return@get unauthorized()
                val status = req.param("status") ?: "all"
                val list = consults.filter { (if (ofTeacher) it.teacher.uid else it.user) == me }
                    .filter { status == "all" || status == "created" }.reversed()
                val page = req.param("page")?.toIntOrNull() ?: 1
                val size = req.param("page_size")?.toIntOrNull() ?: 10
                BackendResponse.data(mapOf("list" to list.drop((page - 1) * size).take(size).map { it.row() }))
            }
        }
        // The chat record with a teacher (to_user_id), newest first, a page at a time.
        router.get("/consult/chat/record") { req ->
            val teacherId = req.param("to_user_id").orEmpty()
            val page = req.param("page")?.toIntOrNull() ?: 1
            val size = req.param("page_size")?.toIntOrNull() ?: 20
            val all = imRecords.filterKeys { it.endsWith("|$teacherId") }.values.flatten().reversed()
            val list = all.drop((page - 1) * size).take(size).map { (from, text, time) ->
                mapOf("type" to "TIMTextElem", "payload" to mapOf("text" to text), "from" to from,
                    "to" to (if (from == teacherId) "" else teacherId), "nick" to (if (from == teacherId) "老师" else "我"),
                    "avatar" to "", "time" to time, "tim_event_id" to time)
            }
            BackendResponse.data(mapOf("list" to list))
        }
        for (path in listOf("/consult/welcome/send", "/consult/teacher/remind_online", "/consult/service/send")) {
            router.post(path) { BackendResponse.data(null) }
        }
        // A teacher's quick replies (the chat's quick-reply panel and its editor), two to start with.
        fun replies(req: BackendRequest) = chatRoomUser(req)?.let { uid ->
            quickReplies.getOrPut(uid) { CopyOnWriteArrayList(listOf("您好，请问有什么可以帮您？", "请稍等，我正在为您分析。").map { ids.incrementAndGet() to it }) }
        }
        router.get("/consult/quick_reply/list") { req ->
            val list = replies(req) ?: return@get unauthorized()
            BackendResponse.data(mapOf("list" to list.map { (id, content) -> mapOf("id" to id, "content" to content) }))
        }
        router.post("/consult/quick_reply/add") { req ->
            val list = replies(req) ?: return@post unauthorized()
            list.add(ids.incrementAndGet() to req.param("content").orEmpty())
            BackendResponse.data(null)
        }
        router.post("/consult/quick_reply/edit") { req ->
            val list = replies(req) ?: return@post unauthorized()
            val i = list.indexOfFirst { it.first.toString() == req.param("quick_reply_id") }
            if (i < 0) return@post BackendResponse.error(404, "快捷回复不存在")
            list[i] = list[i].first to req.param("content").orEmpty()
            BackendResponse.data(null)
        }
        router.post("/consult/quick_reply/delete") { req ->
            val list = replies(req) ?: return@post unauthorized()
            if (!list.removeIf { it.first.toString() == req.param("quick_reply_id") }) return@post BackendResponse.error(404, "快捷回复不存在")
            BackendResponse.data(null)
        }
        // An archive the user sends the teacher: the server puts it into the IM chat as the user's
        // record card (user_send_record), a person's ("contact") or a pair's ("relation_contact").
        router.post("/consult/record/send") { req ->
            val teacherId = req.param("teacher_user_id") ?: return@post BackendResponse.error(400, "缺少老师")
            val (owner, saved) = ArchiveRoutes.record(req.param("record_id")) ?: return@post BackendResponse.error(404, "档案不存在")
            // The sender is the request's user, or else the record's owner (its access token, "tk-<user id>").
            val user = chatRoomUser(req) ?: owner.removePrefix("tk-")
            val record = saved.deepCopy()
            for (key in listOf("birthday", "birthdayA", "birthdayB")) {
                val compact = record.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: continue
                runCatching { SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(compact)!! }.getOrNull()
                    ?.let { record.addProperty(key, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(it)) }
            }
            val card = gson.toJson(mapOf("action" to "user_send_record", "display" to "all", "type" to "message", "data" to mapOf(
                "record_id" to req.param("record_id")?.toIntOrNull(), "record_from" to req.param("record_from").orEmpty(),
                "record_entity_name" to if (record.has("nameA")) "relation_contact" else "contact", "record" to record
            ))).toByteArray(Charsets.UTF_8)
            V2TIMLocalServer.sendAs(user, "我", teacherId, V2TIMManager.getMessageManager().createCustomMessage(card, "", card))
            BackendResponse.data(null)
        }
    }

    /** A text part of a multipart body. */
    private fun part(body: String, name: String): String? =
        Regex("name=\"$name\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").find(body)?.groupValues?.get(1)

    /** Stores a message of from in the room and sends it to its sockets (type: the socket command). */
    private fun Room.post(from: String, item: Map<String, Any?>, type: String = "sendMsg") {
        val message = Message(ids.incrementAndGet(), from, item + mapOf("date_time" to now(), "create_time" to System.currentTimeMillis() / 1000))
        messages.add(message)
        sockets.forEach { it.sendText(frame(type, this, view(message))) }
    }

    /** A stored message as the room's user sees it. */
    private fun Room.view(message: Message): Map<String, Any?> {
        val mine = message.from == userUid
        return message.item + mapOf("is_me" to mine, "from_user" to if (mine) userUser(userUid) else teacherUser(teacher))
    }

    private fun frame(type: String, room: Room, data: Any?) = gson.toJson(mapOf("type" to type, "room_id" to room.id, "data" to data))

    private fun Room.limit(): Map<String, Any?> = mapOf(
        "is_limit" to if (freeLeft <= 0) 1 else 0, "msg_limit" to freeLeft, "pay_msg_limit" to 0,
        "text" to if (freeLeft <= 0) "免费消息已用完，购买服务后可继续咨询" else null
    )

    /** What a socket to the room says, and what it is answered. */
    class Session(private val room: Room, private val connection: ChatSocketServer.Connection) {

        fun onText(text: String) {
            val request = try {
                JsonParser.parseString(text).asJsonObject
            } catch (e: Exception) {
                return
            }
            val data = request.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            when (request.get("type")?.asString) {
                "bind" -> {
                    room.sockets.addIfAbsent(connection)
                    connection.sendText(room.roomInfo())
                    connection.sendText(frame("sendMsgLimit", room, room.limit()))
                }
                "msgList" -> connection.sendText(room.history(data.get("prev_id")?.asInt ?: 0))
                "sendMsg" -> onSend(data)
                "order" -> {
                    val order = orders[data.get("order_id")?.asString]
                    if (order == null || !order.paid) {
                        connection.sendText(frame("sendMsg", room, mapOf("msg_type" to 14,
                            "tip" to mapOf("msg_type" to 14, "content" to "订单尚未支付", "link" to emptyList<String>()))))
                    }
                }
            }
        }

        private fun onSend(data: JsonObject) {
            val type = data.get("msg_type")?.asInt ?: return
            if (room.freeLeft <= 0) {
                connection.sendText(frame("sendMsg", room, mapOf("msg_type" to 14,
                    "tip" to mapOf("msg_type" to 14, "content" to "免费消息已用完，购买服务后可继续咨询", "link" to emptyList<String>()))))
                connection.sendText(frame("sendMsgLimit", room, room.limit()))
                return
            }
            when (type) {
                1 -> {
                    val content = data.get("content")?.asString?.trim().orEmpty()
                    if (content.isEmpty()) return
                    room.freeLeft--
                    room.post(room.userUid, mapOf("msg_type" to 1, "content" to content))
                    room.post(room.teacher.uid, mapOf("msg_type" to 1,
                        "content" to "你好，我是${room.teacher.nickname}。已收到你的问题：“$content”，我正在为你分析，请稍候。"))
                }
                2 -> {
                    room.freeLeft--
                    room.post(room.userUid, mapOf("msg_type" to 2, "img" to gson.fromJson(data.get("img"), Map::class.java)))
                }
                else -> return
            }
            room.sockets.forEach { it.sendText(frame("sendMsgLimit", room, room.limit())) }
        }

        fun close() {
            room.sockets.remove(connection)
        }
    }

    private fun Room.roomInfo(): String = frame("roomInfo", this, mapOf(
        "room_id" to id, "from_user" to userUser(userUid), "to_users" to listOf(teacherUser(teacher)),
        "is_top" to top, "is_close" to false, "room_open_seconds" to 0
    ))

    /** The page of 20 messages before prevId (0: the latest), newest first; prev_id 0 when none is older. */
    private fun Room.history(prevId: Int): String {
        val older = messages.filter { prevId == 0 || it.id < prevId }
        val page = older.takeLast(20).reversed()
        val list = page.map { view(it) + mapOf("is_msg_list" to true) }
        val next = if (older.size > page.size) page.last().id else 0
        return frame("msgList", this, mapOf("list" to list, "prev_id" to next))
    }

    /** A socket opened at path with the query's from_uid and room_id: its session, or null for a stranger. */
    fun openSocket(path: String, query: Map<String, String>, connection: ChatSocketServer.Connection): Session? {
        if (path.trimEnd('/') != "/free_chat_room") return null
        val room = rooms[query["room_id"]] ?: return null
        if (room.userUid != query["from_uid"]) return null
        return Session(room, connection)
    }
}
