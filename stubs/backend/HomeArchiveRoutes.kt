// Stand-in backend (see BackendServer; registered by HomeRoutes): the paths of the home part's archive
// detail page - the recommended tests (GET /app_component/consult/ask/quick, HomeRepository.fetchScData)
// and an archive's birthday reminder (GET /message/query/birthday_reminder/record, POST
// /message/report/birthday_reminder/record; record_id, is_push "1"/"0"), kept in memory per user
// (access token, or the device when signed out) and record.
package backend

object HomeArchiveRoutes : Routes {

    /** user|record id -> is_push. */
    private val reminders = HashMap<String, String>()

    private fun key(req: BackendRequest): String =
        req.header("access-token").orEmpty().ifEmpty { "device" } + "|" + req.param("record_id").orEmpty()

    /** Tests: id, name, description, times taken, score. */
    private val tests = listOf(
        listOf("101", "正缘何时出现", "从八字看你的正缘出现的时间与特征", 12860, "4.9"),
        listOf("102", "今年财运如何", "流年财运走势与进财方位", 9532, "4.8"),
        listOf("103", "事业发展方向", "适合你的行业与发展时机", 7341, "4.8"),
        listOf("104", "性格深度解析", "天生性格的长处与短处", 5210, "4.7"),
    )

    private fun test(t: List<Any>) = mapOf(
        "id" to t[0], "name" to t[1], "icon" to "", "image" to "", "price" to "19.90", "description" to t[2],
        "test_count" to t[3], "comment" to (t[3] as Int) / 20, "score" to t[4], "type" to 1, "xcx_link" to "",
    )

    override fun register(router: Router) {
        router.get("/app_component/consult/ask/quick") {
            val recommend = mapOf(
                "id" to "1", "name" to "热门推荐", "icon" to "", "subhead" to "", "img" to "", "description" to "",
                "list" to tests.take(2).map(::test),
            )
            BackendResponse.data(mapOf("recommend_sc" to listOf(recommend), "hot_sc" to tests.map(::test)))
        }
        router.get("/message/query/birthday_reminder/record") { req ->
            val isPush = synchronized(reminders) { reminders[key(req)] } ?: "0"
            BackendResponse.data(mapOf("is_push" to isPush))
        }
        router.post("/message/report/birthday_reminder/record") { req ->
            val isPush = req.param("is_push")
            if (isPush != "0" && isPush != "1") return@post BackendResponse.error(400, "is_push")
            synchronized(reminders) { reminders[key(req)] = isPush }
            BackendResponse.data(null)
        }
    }
}
