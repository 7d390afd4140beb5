// Stand-in backend (see BackendServer): the paths the bounty Q&A community calls (api.ApiUrls,
// api.HttpUrls): its configuration items, teacher ranking, follow lists.
package backend

object CommunityRoutes : Routes {

    /** The ways to get a help ticket (求助券), each with the ad-click target its button opens. */
    private val helpTicketWays = listOf(
        mapOf(
            "title" to "开通会员", "introduction" to "会员每月赠送 3 张求助券", "button_text" to "去开通",
            "android" to mapOf("title" to "会员", "content_type" to "native", "content" to "community_vip"),
        ),
        mapOf(
            "title" to "每日签到", "introduction" to "连续签到 7 天得 1 张求助券", "button_text" to "去签到",
            "android" to mapOf("title" to "签到", "content_type" to "native", "content" to "sign_in"),
        ),
    )

    /** Configuration items by identifier. */
    private val configs = mapOf(
        "obtain_ask_help_coupon_way" to helpTicketWays,
    )

    override fun register(router: Router) {
        router.get("/bounty/config") { req ->
            val id = req.param("identifier").orEmpty()
            val config = configs[id] ?: return@get BackendResponse.error(404, "没有这项配置")
            BackendResponse.data(mapOf("identifier" to id, "config" to config))
        }
    }
}
