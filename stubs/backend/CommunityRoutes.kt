// Stand-in backend (see BackendServer): the paths the bounty Q&A community calls (api.ApiUrls,
// api.HttpUrls): its configuration items, the teachers (ranking, recommendation, invitations, their
// pages and answers), follows and fans, a user's questions, the coin (yuanbao) balance and records.
// Follows and invitations are kept in memory per user (the access token the app sends).
package backend

import java.util.concurrent.ConcurrentHashMap

object CommunityRoutes : Routes {

    /** The ways to get a help ticket (求助券), each with the ad-click target its button opens. */
    private val helpTicketWays = listOf(
        mapOf(
            "title" to "开通会员", "introduction" to "会员每月赠送 3 张求助券", "button_text" to "去开通",
            "android" to mapOf("title" to "会员", "content_type" to "model", "content" to """{"modulename":"community_vip"}"""),
        ),
        mapOf(
            "title" to "每日签到", "introduction" to "连续签到 7 天得 1 张求助券", "button_text" to "去签到",
            "android" to mapOf("title" to "签到", "content_type" to "model", "content" to """{"modulename":"community_sign"}"""),
        ),
    )

    /** Configuration items by identifier. */
    private val configs = mapOf(
        "obtain_ask_help_coupon_way" to helpTicketWays,
        // The chat room's consult service statement (its service intro screen), for users and teachers.
        "user_service_statement" to serviceStatement("下单后老师将在服务时长内为你解答，服务结束后可以评价老师。",
            "选择服务" to "在老师主页或聊天中选择需要的服务", "付款下单" to "确认服务内容与价格后付款",
            "开始咨询" to "在服务时长内与老师一对一沟通", "评价老师" to "服务结束后为本次咨询评价"),
        "teacher_service_statement" to serviceStatement("用户下单后请在服务时长内完成解答，服务结束后提醒用户评价。",
            "接单" to "用户付款后订单进入服务中", "解答" to "在服务时长内回复用户的问题", "结束服务" to "服务到期后自动结束，可提醒用户评价"),
    )

    private fun serviceStatement(description: String, vararg steps: Pair<String, String>) = mapOf(
        "service_description" to description,
        "service_step" to steps.map { (title, content) -> mapOf("title" to title, "content" to content) },
    )

    class Teacher(
        val teacherId: Int, val userId: String, val name: String, val intro: String,
        val rating: Double, val serviceNumber: Int, val acceptCount: Int,
    )

    val teachers = listOf(
        Teacher(101, "t101", "玄机子", "专注八字命理二十年，擅长事业与财运", 4.9, 1280, 356),
        Teacher(102, "t102", "清风居士", "紫微斗数、合婚择日", 4.7, 860, 214),
        Teacher(103, "t103", "云鹤先生", "", 4.8, 430, 98),
    )

    private class Question(
        val id: String, val askerUserId: String, val askerName: String, val content: String, val categoryName: String,
        val price: String, var status: Int, val label: String, val recordEntityName: String, val record: Map<String, String>,
    ) {
        /** user keys that collected this question */
        val collectedBy: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    private val questions = listOf(
        Question("q1", "u_asker1", "小明", "今年换工作合适吗？", "事业", "¥18.8", 1, "", "contact",
            mapOf("id" to "r1", "name" to "小明", "gender" to "1", "birthday" to "1990-05-20 08:30:00", "calendar_type" to "1")),
        Question("q2", "u_asker2", "小红", "我和男朋友八字合不合？", "合婚", "¥28.8", 2, "", "ask_relation_contact",
            mapOf("id" to "r2", "name_a" to "小红", "gender_a" to "0", "birthday_a" to "1995-03-02 10:00:00",
                "name_b" to "阿强", "gender_b" to "1", "birthday_b" to "1993-11-11 22:00:00")),
        Question("q3", "u_asker1", "小明", "下半年财运如何？", "财运", "求助券", 1, "help_ticket", "contact",
            mapOf("id" to "r1", "name" to "小明", "gender" to "1", "birthday" to "1990-05-20 08:30:00", "calendar_type" to "1")),
    )

    /** An answer to a question (parentId "0") or a reply under an answer. */
    private class Comment(
        val id: String, val askId: String, val userId: String, val nickname: String, val content: String,
        val createdAt: String, val parentId: String, val replyTo: Comment?,
    ) {
        val likes: MutableSet<String> = ConcurrentHashMap.newKeySet()
        var accepted = false
    }

    private val comments = java.util.concurrent.CopyOnWriteArrayList<Comment>().apply {
        val c1 = Comment("c1", "q1", "t101", "玄机子", "今年流年利于变动，下半年换工作更顺。", "2026-03-01 09:00:00", "0", null)
        add(c1)
        add(Comment("c2", "q1", "t102", "清风居士", "先稳住，明年春天再动。", "2026-03-01 10:00:00", "0", null))
        add(Comment("r1", "q1", "u_asker1", "小明", "谢谢老师", "2026-03-01 11:00:00", "c1", c1))
        add(Comment("c3", "q2", "t102", "清风居士", "二人八字相合，宜多沟通。", "2026-03-02 09:00:00", "0", null))
        add(Comment("c4", "q3", "t101", "玄机子", "下半年财运平稳，忌投机。", "2026-03-03 09:00:00", "0", null))
    }

    private val commentIds = java.util.concurrent.atomic.AtomicInteger(100)

    private fun answeredBy(q: Question) = comments.filter { it.askId == q.id && it.parentId == "0" }.map { it.userId }.toSet()

    private fun commentRow(c: Comment, user: String, q: Question): Map<String, Any?> {
        val open = q.status == 1
        val anyAccepted = comments.any { it.askId == q.id && it.accepted }
        return mapOf(
            "id" to c.id, "user_id" to c.userId, "avatar" to "", "nickname" to c.nickname, "content" to c.content,
            "created_at" to c.createdAt, "like" to c.likes.size, "is_liked" to (user in c.likes),
            "root_comment_count" to comments.count { it.parentId == c.id }, "is_accepted" to c.accepted, "accept_type" to 1,
            "is_show_accept" to (open && !anyAccepted && c.parentId == "0"), "is_show_reward" to (c.parentId == "0"),
            "is_show_reply" to open, "is_show_probe" to (c.parentId == "0"), "is_reply_comment" to (c.replyTo != null && c.replyTo.parentId != "0"),
            "reply" to c.replyTo?.let { mapOf("id" to it.id, "nickname" to it.nickname, "is_question_owner" to (it.userId == q.askerUserId)) },
            "is_question_owner" to (c.userId == q.askerUserId), "rating" to 0,
        )
    }

    private fun questionOf(req: BackendRequest): Question? = questions.firstOrNull { it.id == req.param("ask_id") }

    /** user key -> the teachers' user ids that user follows. */
    private val follows = ConcurrentHashMap<String, MutableSet<String>>()

    /** question id -> the teachers' user ids invited to answer it. */
    private val invited = ConcurrentHashMap<String, MutableSet<String>>()

    private fun userOf(req: BackendRequest): String =
        req.header("access-token") ?: req.param("access-token") ?: req.param("access_token") ?: "guest"

    private fun followsOf(req: BackendRequest) = follows.getOrPut(userOf(req)) { ConcurrentHashMap.newKeySet() }

    /** Whether the user of req follows the teacher (any teacher's user id), and how many users follow them. */
    fun isFollowing(req: BackendRequest, teacherUid: String): Boolean = teacherUid in followsOf(req)

    fun fansCount(teacherUid: String): Int = follows.values.count { teacherUid in it }

    private fun inviteRow(t: Teacher, isInvited: Boolean) = mapOf(
        "id" to t.teacherId.toString(), "user_id" to t.userId, "teacher_id" to t.teacherId.toString(),
        "teacher_user_id" to t.userId, "name" to t.name, "avatar" to "", "intro" to t.intro,
        "is_teacher" to "1", "created_at" to "2026-01-01 10:00:00", "is_invited" to if (isInvited) 1 else 0,
    )

    private fun rankRow(t: Teacher) = mapOf(
        "teacher_id" to t.teacherId, "user_id" to t.userId, "ask_comment_count" to t.acceptCount * 2,
        "ask_accept_count" to t.acceptCount, "accept_ratio" to "50%", "name" to t.name, "avatar" to "",
        "intro" to t.intro, "job_tags" to emptyList<Any>(), "rating" to t.rating.toString(),
        "service_number" to t.serviceNumber.toString(), "service_duration" to "", "consult_order_number" to "0",
        "random_question" to null, "excel" to null, "virtual_excel" to null,
    )

    private fun questionRow(q: Question) = mapOf(
        "id" to q.id, "ask_id" to q.id, "content" to q.content, "category_name" to q.categoryName,
        "show_price" to q.price, "status" to q.status, "label" to q.label,
    )

    private fun page(list: List<Any>) = mapOf("list" to list, "total" to list.size)

    private fun similar(vararg texts: String) = texts.mapIndexed { i, t -> mapOf("id" to (i + 1).toString(), "content" to t) }

    /** The question categories of the ask page (a leading "全部" that the page drops; 7 合婚 takes two archives; 8 needs photos). */
    private val questionCategories = listOf(
        mapOf("id" to 0, "name" to "全部", "is_need_upload_image" to 0, "similar_problems" to emptyList<Any>()),
        mapOf("id" to 1, "name" to "事业", "is_need_upload_image" to 0, "similar_problems" to similar(
            "今年适合换工作吗", "什么时候能升职加薪", "适合创业还是上班", "适合从事什么行业",
            "今年会有贵人相助吗", "工作中小人多怎么办", "明年事业运势如何")),
        mapOf("id" to 2, "name" to "财运", "is_need_upload_image" to 0, "similar_problems" to similar(
            "今年财运如何", "适合投资理财吗")),
        mapOf("id" to 7, "name" to "合婚", "is_need_upload_image" to 0, "similar_problems" to similar(
            "我们两个八字合不合", "适合什么时候结婚")),
        mapOf("id" to 8, "name" to "面相手相", "is_need_upload_image" to 1, "similar_problems" to similar(
            "帮我看看手相", "我的面相怎么样")),
    )

    private val uploads = java.util.concurrent.atomic.AtomicInteger(0)

    /** The bounty home's guide modules: image tiles, each with the ad-click target its tap opens. */
    private val guideModules = listOf(
        mapOf("image" to "", "android" to mapOf("title" to "签到", "content_type" to "model", "content" to """{"modulename":"community_sign"}""")),
        mapOf("image" to "", "android" to mapOf("title" to "会员", "content_type" to "model", "content" to """{"modulename":"community_vip"}""")),
    )

    private fun categoryIdOf(q: Question) = questionCategories.firstOrNull { it["name"] == q.categoryName }?.get("id")

    /** user key -> help tickets held and got since last asked; a new user is given one. */
    private val helpTickets = ConcurrentHashMap<String, IntArray>()

    /** The character a day master's element gives (合盘's 性格特点). */
    private val elementNature = mapOf(
        "木" to "仁厚正直，有进取心", "火" to "热情开朗，行事果断", "土" to "稳重踏实，重信守诺",
        "金" to "刚毅果决，讲原则", "水" to "聪慧灵活，善于变通",
    )

    /** How x's day master meets y's: alike, x feeds y, or x checks y (null when y acts on x). */
    private fun dayMasterMeets(x: BaziChart, y: BaziChart): String? = when {
        x.dayElement == y.dayElement -> "${x.name}与${y.name}日主同为${x.dayElement}，比和相助，志趣相投"
        GENERATES[x.dayElement] == y.dayElement -> "${x.name}之${x.dayElement}生${y.name}之${y.dayElement}，${x.name}多付出、多照顾对方"
        CONTROLS[x.dayElement] == y.dayElement -> "${x.name}之${x.dayElement}克${y.name}之${y.dayElement}，${x.name}易占主导，宜多体谅"
        else -> null
    }

    /** Whether y's day master is the element x's chart wants (用神). */
    private fun helps(x: BaziChart, y: BaziChart): String? =
        if (x.yongShen == y.dayElement) "${y.name}日主之${y.dayElement}正是${x.name}命局所喜，能补其不足" else null

    private fun questionListRow(q: Question) = questionRow(q) + mapOf(
        "category_id" to categoryIdOf(q).toString(), "nickname" to q.askerName, "avatar" to "",
        "created_at" to "2026-03-01 08:00:00", "is_bounty" to (q.label != "help_ticket"),
        "players_number" to answeredBy(q).size, "comment_number" to comments.count { it.askId == q.id && it.parentId == "0" },
    )

    override fun register(router: Router) {
        router.get("/bounty/question/category") { BackendResponse.data(questionCategories) }
        router.post("/bounty/upload/image") { req ->
            // a multipart upload: answered with an address under the file's own name
            val name = Regex("filename=\"([^\"]*)\"").find(req.body)?.groupValues?.get(1)
                ?: return@post BackendResponse.error(400, "没有图片")
            BackendResponse.data(mapOf("url" to "http://api.localhost/bounty/upload/${uploads.incrementAndGet()}_$name"))
        }
        // 悬赏问答首页: the categories to ask in (less the leading "全部") and the guide modules; no
        // banners (they are the ad server's, which is not here).
        router.get("/bounty/home/config") { _ ->
            BackendResponse.data(mapOf(
                "index_banners" to emptyList<Any>(), "guide_modules" to guideModules,
                "ask_category" to questionCategories.drop(1).map { mapOf("id" to it["id"], "name" to it["name"], "icon_image" to "") },
            ))
        }
        // A page of questions, newest first: a category's only when category_id is given; a teacher
        // (identity 1) sees the open ones.
        router.get("/bounty/question/list") { req ->
            val category = req.param("category_id")?.toIntOrNull()
            val size = req.param("size")?.toIntOrNull() ?: 10
            val pageNo = req.param("page")?.toIntOrNull() ?: 1
            val list = questions.reversed()
                .filter { category == null || categoryIdOf(it) == category }
                .filter { req.param("identity") != "1" || it.status == 1 }
            BackendResponse.data(page(list.drop((pageNo - 1) * size).take(size).map { questionListRow(it) }))
        }
        // Whether a question of the user's has long had no answer (none has: publishing is never paid
        // here, and every question held has answers), and the user's "seen" of that reminder.
        router.get("/bounty/question/no_reply") { _ -> BackendResponse.data(false) }
        router.post("/bounty/question/no_reply") { _ -> BackendResponse.data(null) }
        // Unread question messages: answers to the user's questions are read when shown, so none.
        router.get("/bounty/message/unread") { _ -> BackendResponse.data("0") }
        // The user's help tickets: one given on the first visit (reported once as new).
        router.get("/bounty/help_ticket") { req ->
            val t = helpTickets.getOrPut(userOf(req)) { intArrayOf(1, 1) }
            val answer = mapOf("count" to t[0], "new_count" to t[1])
            t[1] = 0
            BackendResponse.data(answer)
        }
        // 合盘 of two people (_a and _b) in a relation: each one's character from the day master,
        // and how the two day masters meet and help each other.
        router.get("/algorithm/hepan/analysis") { req ->
            val charts = listOf("a", "b").map { side ->
                val birth = BaziChart.parseBirth(req.param("birthday_$side")) ?: return@get BackendResponse.error(400, "生日参数错误")
                BaziChart(req.param("name_$side").orEmpty(), birth, req.param("gender_$side") != "female")
            }
            val (a, b) = charts
            val personality = charts.map { c ->
                mapOf("title" to "${c.name}（日主${c.dayGan}${c.dayElement}）",
                    "dec" to "${elementNature[c.dayElement]}；命局${if (c.strong) "身强" else "身弱"}，喜${c.yongShen}。")
            }
            val interaction = listOf(
                mapOf("title" to "五行生克", "dec" to listOfNotNull(dayMasterMeets(a, b), dayMasterMeets(b, a).takeIf { a.dayElement != b.dayElement })),
                mapOf("title" to "互补", "dec" to listOfNotNull(helps(a, b), helps(b, a)).ifEmpty { listOf("双方命局所喜各不相同，宜各自成长、相互尊重") }),
            )
            BackendResponse.json(mapOf("ret" to 1, "msg" to "", "subCode" to "", "subMsg" to "", "data" to mapOf(
                "geXingTeDian" to mapOf("title" to "性格特点", "dec" to personality),
                "huDongFenXi" to mapOf("title" to "${req.param("relation").orEmpty()}互动分析", "dec" to interaction),
            )))
        }
        // 推荐老师: the best rated teacher the user does not follow yet (else the best rated).
        router.get("/bounty/teacher/recommend") { req ->
            val mine = followsOf(req)
            val t = teachers.sortedByDescending { it.rating }.let { all -> all.firstOrNull { it.userId !in mine } ?: all.first() }
            BackendResponse.data(mapOf("teacher" to mapOf(
                "teacher_id" to t.teacherId.toString(), "user_id" to t.userId, "name" to t.name, "avatar" to "",
                "intro" to t.intro, "job_tags" to emptyList<Any>(), "service_number" to t.serviceNumber.toString(),
                "service_duration" to "", "consult_order_number" to "0", "rating" to t.rating.toString(),
            )))
        }
        router.get("/bounty/config") { req ->
            val id = req.param("identifier").orEmpty()
            val config = configs[id] ?: return@get BackendResponse.error(404, "没有这项配置")
            BackendResponse.data(mapOf("identifier" to id, "config" to config))
        }
        // 老师排行榜: by evaluation (rating) or by the number served
        router.get("/bounty/teacher/ranking") { req ->
            val sorted = if (req.param("type") == "evaluation") teachers.sortedByDescending { it.rating }
            else teachers.sortedByDescending { it.serviceNumber }
            BackendResponse.data(sorted.map { rankRow(it) })
        }
        router.get("/bounty/follow/list") { req ->
            val mine = followsOf(req)
            BackendResponse.data(page(teachers.filter { it.userId in mine }.map { inviteRow(it, false) }))
        }
        // Fans: nobody follows a plain user here; a teacher's fans are the users following them.
        router.get("/bounty/fans/list") { req ->
            val me = userOf(req)
            val fans = follows.filter { me in it.value }.keys.map {
                mapOf("id" to it, "user_id" to it, "teacher_id" to "", "teacher_user_id" to "", "name" to it,
                    "avatar" to "", "intro" to null, "is_teacher" to "0", "created_at" to "", "is_invited" to 0)
            }
            BackendResponse.data(page(fans))
        }
        router.get("/bounty/follow/status") { req ->
            BackendResponse.data(mapOf("is_followed" to (req.param("teacher_user_id") in followsOf(req))))
        }
        router.post("/bounty/follow") { req ->
            val id = req.param("teacher_user_id") ?: return@post BackendResponse.error(400, "缺少老师")
            followsOf(req).add(id)
            BackendResponse.data(null)
        }
        // Unfollow (the master page) and the follow list's cancel both drop the follow.
        for (path in listOf("/bounty/unfollow", "/bounty/follow/operate")) {
            router.post(path) { req ->
                val id = req.param("teacher_user_id") ?: return@post BackendResponse.error(400, "缺少老师")
                followsOf(req).remove(id)
                BackendResponse.data(null)
            }
        }
        // Teachers to invite for a question (all of them, with whether already invited), and the
        // followed teachers among them.
        router.get("/bounty/invite/teacher/list") { req ->
            val done = invited[req.param("ask_id").orEmpty()].orEmpty()
            BackendResponse.data(page(teachers.map { inviteRow(it, it.teacherId.toString() in done) }))
        }
        router.get("/bounty/invite/follow/list") { req ->
            val done = invited[req.param("ask_id").orEmpty()].orEmpty()
            val mine = followsOf(req)
            BackendResponse.data(page(teachers.filter { it.userId in mine }.map { inviteRow(it, it.teacherId.toString() in done) }))
        }
        router.post("/bounty/invite/teacher") { req ->
            val askId = req.param("ask_id").orEmpty()
            if (questions.none { it.id == askId }) return@post BackendResponse.error(404, "问题不存在")
            val ids = req.param("teacher_id").orEmpty().split(",").filter { it.isNotBlank() }
            invited.getOrPut(askId) { ConcurrentHashMap.newKeySet() }.addAll(ids)
            BackendResponse.data(null)
        }
        router.get("/bounty/master/info") { req ->
            val t = teachers.firstOrNull { it.userId == req.param("user_id") }
                ?: return@get BackendResponse.error(404, "老师不存在")
            BackendResponse.data(mapOf(
                "user_id" to t.userId, "name" to t.name, "avatar" to "", "job_expertise" to t.intro,
                "answer_count" to questions.count { t.userId in answeredBy(it) },
                "fans_count" to follows.values.count { t.userId in it },
            ))
        }
        router.get("/bounty/master/answer/list") { req ->
            val uid = req.param("user_id")
            BackendResponse.data(page(questions.filter { uid in answeredBy(it) }.map { questionRow(it) }))
        }
        router.get("/bounty/user/answer/list") { req ->
            val uid = req.param("user_id")
            BackendResponse.data(page(questions.filter { it.askerUserId == uid }.map { questionRow(it) }))
        }
        for (q in questions) {
            router.get("/bounty/question/detail/${q.id}") { req ->
                val user = userOf(req)
                val answers = comments.filter { it.askId == q.id && it.parentId == "0" }
                BackendResponse.data(mapOf(
                    "question_info" to mapOf(
                        "id" to q.id, "content" to q.content, "category_name" to q.categoryName, "show_price" to q.price,
                        "images" to emptyList<String>(), "created_at" to "2026-03-01 08:00:00", "asker_user_id" to q.askerUserId,
                        "asker_nickname" to q.askerName, "status" to q.status, "answer_status" to if (answers.isEmpty()) 0 else 1,
                        "players_number" to answers.map { it.userId }.toSet().size + 1, "comments_number" to answers.size,
                        "label" to q.label, "is_collect" to if (user in q.collectedBy) 1 else 0,
                    ),
                    "record_entity_name" to q.recordEntityName, "record" to q.record,
                    "latest_comments" to answers.takeLast(3).map { commentRow(it, user, q) },
                ))
            }
        }
        // The answers of a question, or the replies under one answer (comment_id).
        router.get("/bounty/comment/list") { req ->
            val q = questionOf(req) ?: return@get BackendResponse.error(404, "问题不存在")
            val parent = req.param("comment_id") ?: "0"
            val user = userOf(req)
            val list = comments.filter { it.askId == q.id && (if (parent == "0") it.parentId == "0" else it.parentId == parent || it.replyTo?.parentId == parent) }
            BackendResponse.data(page(list.map { commentRow(it, user, q) }))
        }
        // A new answer (comment_id "0") or a reply to an answer or to a reply.
        router.post("/bounty/comment/post") { req ->
            val q = questionOf(req) ?: return@post BackendResponse.error(404, "问题不存在")
            if (q.status != 1) return@post BackendResponse.error(400, "问题已结束")
            val content = java.net.URLDecoder.decode(req.param("content").orEmpty(), "utf-8")
            if (content.isBlank()) return@post BackendResponse.error(400, "内容不能为空")
            val target = comments.firstOrNull { it.id == req.param("comment_id") }
            val root = target?.let { if (it.parentId == "0") it.id else it.parentId } ?: "0"
            val user = userOf(req)
            val c = Comment("c" + commentIds.incrementAndGet(), q.id, user, "我", content, "2026-03-05 12:00:00", root, target)
            comments.add(c)
            BackendResponse.data(mapOf("id" to c.id))
        }
        // Like, or take the like back.
        router.post("/bounty/comment/operate") { req ->
            val c = comments.firstOrNull { it.id == req.param("comment_id") } ?: return@post BackendResponse.error(404, "回答不存在")
            val user = userOf(req)
            if (!c.likes.add(user)) c.likes.remove(user)
            BackendResponse.data(null)
        }
        // The asker accepts an answer; one answer per question.
        router.post("/bounty/comment/action") { req ->
            val q = questionOf(req) ?: return@post BackendResponse.error(404, "问题不存在")
            val c = comments.firstOrNull { it.id == req.param("comment_id") && it.askId == q.id && it.parentId == "0" }
                ?: return@post BackendResponse.error(404, "回答不存在")
            if (comments.any { it.askId == q.id && it.accepted }) return@post BackendResponse.error(400, "已采纳过回答")
            c.accepted = true
            BackendResponse.data(null)
        }
        router.post("/bounty/question/close") { req ->
            val q = questionOf(req) ?: return@post BackendResponse.error(404, "问题不存在")
            q.status = 2
            BackendResponse.data(null)
        }
        router.post("/bounty/question/collect") { req ->
            val q = questionOf(req) ?: return@post BackendResponse.error(404, "问题不存在")
            val user = userOf(req)
            if (!q.collectedBy.add(user)) q.collectedBy.remove(user)
            BackendResponse.data(null)
        }
        // Coins: none is ever bought here (the pay stand-ins end unpaid), so the balance stays 0.
        router.get("/bounty/yuanbao/balance") { BackendResponse.data("0.00") }
        // Publishing a question takes its bounty from that balance, which never covers it.
        router.post("/bounty/question/publish") { req ->
            if ((req.param("amount")?.toIntOrNull() ?: 0) > 0) BackendResponse.json(mapOf("code" to 400, "msg" to "元宝余额不足"))
            else BackendResponse.json(mapOf("code" to 400, "msg" to "请输入悬赏元宝数"))
        }
        // Rewarding an answer takes the coins from that balance too.
        router.post("/bounty/reward/answer") { req ->
            if (comments.none { it.id == req.param("comment_id") }) return@post BackendResponse.error(404, "回答不存在")
            BackendResponse.json(mapOf("code" to 400, "msg" to "元宝余额不足"))
        }
        router.get("/bounty/yuanbao/detail") { BackendResponse.data(emptyList<Any>()) }
    }
}
