// Stand-in backend (see BackendServer): the paths the core classes call.
package backend

object CoreRoutes : Routes {
    override fun register(router: Router) {
        // The host-forwarding table of the HTTP layer (MMCHostManage, refreshed at start-up):
        // every backend host (*.example) is to be reached here, at the app's host setting.
        router.get("/api/forward_domain") {
            BackendResponse.json(
                mapOf(
                    "status" to true,
                    "msg" to "",
                    "data" to mapOf("list" to listOf(
                        // the consult chat's socket host: its own server (ChatSocketServer)
                        mapOf("origin" to "chat.chatroom.example", "target" to "http://ws.localhost:${ChatSocketServer.start()}"),
                        mapOf("origin" to "*.example", "target" to "http://api.localhost")
                    ))
                )
            )
        }

        // The ad ("BC") pages (app.ad.AdUrls, BaseBCPageViewModel): a page's blocks, each a titled
        // group of entries that open a module of the app ({"modulename": ...}, FunctionJumpController) or one of its screens ("app").
        router.get("/cesuan-ad/ad") { req ->
            BackendResponse.json(mapOf("data" to adPage(req.param("page_id").orEmpty())))
        }

        // The online configuration (remoteconfig.RemoteConfig): the values the config server holds,
        // each a string (mostly JSON); keys it does not hold read as the caller's default.
        router.get(remoteconfig.RemoteConfig.CONFIG_PATH) {
            BackendResponse.data(
                mapOf(
                    "zw_tools_mode_config" to """{"supportText":"喜欢这个排盘工具，就请支持一下开发者吧"}""",
                    "reward_dialog_config" to """{"title":"用得顺手，打赏支持一下"}""",
                    // the functions switched on (the 求签 tab's daily lot)
                    "common_function_status_config" to """{"isShowDailyQian":true}""",
                    // the installs under store review ("version<device id>": the channels where it is out);
                    // none here, as the server answers an install from a store (AppCheckConfig: no review mode)
                    "app_check_config" to "{}"
                )
            )
        }
    }
}

/** The blocks of the ad page [pageId] (none for a page the server does not hold). */
private fun adPage(pageId: String): List<Map<String, Any>> {
    fun entry(title: String, module: String): Map<String, Any> = mapOf(
        "title" to title, "img" to "", "content_type" to "model",
        "content" to """{"modulename":"$module"}""", "track_point" to module,
    )
    // An entry that starts a screen of the app by its class name (content type "app").
    fun app(title: String, activity: String): Map<String, Any> = entry(title, activity) + mapOf("content_type" to "app", "content" to activity)
    fun block(id: Int, title: String, layoutType: Int, vararg entries: Map<String, Any>): Map<String, Any> = mapOf(
        "id" to id, "page_id" to (pageId.toIntOrNull() ?: 0), "flag" to "block_$id", "sort" to id,
        "title" to title, "show_title" to 1, "layout_type" to layoutType, "padding" to 8,
        "margin" to "12,12,0,12,8", "status" to 1, "cesuanList" to entries.toList(),
    )
    val routes = config.api.JumpRoutes
    // The jobs that only a page's entry opens (FunctionJumpController.openModule) have theirs here.
    val charts = block(
        1, "排盘测算", 2,
        entry("紫微排盘", routes.elreVanEntry), entry("八字排盘", routes.baziEntry), entry("档案", routes.archiveList),
        entry("八字合盘", routes.baziVellaVex),
    )
    val tools = block(
        2, "实用工具", 4,
        entry("黄历", routes.toolsBelneTor), entry("十二时辰", routes.twelveHour),
        entry("鲁班尺", routes.lubanRuler), entry("立极尺", routes.liJiChi),
        entry("罗盘", routes.compassGroupA), entry("实景罗盘", routes.shijingEnter),
        entry("方位罗盘", routes.smartInfo), entry("风水星卦", routes.xingGuaTotal),
        entry("宅主分析", routes.houseConfirmPosition), entry("家居风水", routes.jiaJuConfirmPosition),
        entry("寻龙尺", routes.hunt), entry("招财神", routes.obreRa), entry("麻将方位", routes.mahJong),
        entry("穿衣指南", routes.compassNewCheck), entry("学堂", routes.toolsSchool), entry("请灵符", routes.lfMain),
        app("立极尺说明", "com.wz.platform.compass.modules.lijichi.ui.activity.LiJiChiIntroductionActivity"),
    )
    val vip = block(3, "会员专享", 0, entry("开通会员", routes.vipEntry))
    // The Zi Wei home's account jobs that its mine tab has no row for.
    val common = block(
        22, "常用功能", 4,
        entry("我的订单", routes.orderList), entry("金豆兑换", "community_gold_bean_exchange"), entry("检查更新", routes.checkUpgrade),
    )
    val xingGua = block(
        4, "星卦罗盘", 1,
        entry("地母九星", routes.diMuJiuXing), entry("二十四天星", routes.erSiTianXing),
        entry("辅星翻卦", routes.fuXingFanGua), entry("赖公五行", routes.laiGongWuXing),
        entry("寻龙", routes.xunLong), entry("十二长生", routes.shierChangSheng),
    )
    // The Zi Wei classroom tab's classical books (ZwHomeClassroomFragment makes a card of the block).
    val books = block(5, "古籍精读", 0) + ("flag" to "classical_books")
    // The daily fortune page's cards (HomeDailyFortuneFragment): the archive's fortune, its week, the day's hours.
    val fortune = block(6, "今日运势", 0) + ("flag" to "block_fortune_card")
    val week = block(7, "运势周报", 0) + ("flag" to "block_fortune_week_content_card")
    val hours = block(8, "十二时辰", 0) + ("flag" to "block_hours_omen_data")
    // The service tab's teacher rank card (BountyTeacherRankAdapter).
    val rank = block(9, "纳贤榜", 0) + ("flag" to "bounty_card_teacher_rank")
    // The service tab's teacher answers card (BountyTeacherDynamicAdapter).
    val dynamic = block(10, "大咖动态", 0) + ("flag" to "block_bounty_teacher_dynamic_list_card")
    // The service tab's recommended teachers card (BountyTeacherRecommendItem).
    val recommend = block(15, "大咖推荐", 0) + ("flag" to "bounty_card_teacher_recommend")
    // The service tab's tests card (ShanCeQuestionListItem; its questions from HomeArchiveRoutes' quick tests).
    val shanCe = block(16, "热门测算", 0) + mapOf("flag" to "block_shance_list_card", "show_more" to 1)
    // The paid home's 推荐 tab: the day's almanac, its hours and the coming festivals (BelneTorCardItem,
    // HoursCardItem, FestivalRemindCardItem).
    val almanac = block(11, "黄历", 0) + ("flag" to "block_belnetor_card")
    val dayHours = block(12, "时辰", 0) + ("flag" to "block_hours_info_card")
    val festivals = block(13, "节日", 0) + ("flag" to "block_festival_remind_card")
    // The 推荐 tab's ask and chart entry card (ConfigAdZwbzTopFunctionEnterCardBinder).
    val zwbzEnter = block(14, "功能入口", 0) + ("flag" to "block_wz_zwbz_top_function_enter")
    // The consult cards of the service tab (TeacherListSection): teachers by category, the teacher ranking.
    val zixunTeachers = block(17, "高级服务", 0) + ("flag" to "block_zixun_teacher_list_card")
    val zixunRank = block(18, "咨询排行", 0) + ("flag" to "block_zixun_teacher_rank_card")
    // The 测算 tab's almanac and daily lot card (BelneTorLingQianCard); the daily fortune page's wealth tips (CaiyunMijiCardAdapter).
    val almanacLot = block(19, "黄历灵签", 0) + ("flag" to "block_belnetor_and_lingqian_card")
    val caiyun = block(20, "财运秘籍", 0) + ("flag" to "daily_guide_caiyun_miji")
    // The service tab's bounty questions (BountyQuestionItem; CommunityRoutes' question list).
    val bountyQuestions = block(21, "悬赏问答", 0) + ("flag" to "block_bounty_question_list_card")
    return when (pageId) {
        "447" -> listOf(charts, tools, vip, common)
        "761" -> listOf(charts, tools, vip)
        "592" -> listOf(almanac, dayHours, festivals, zwbzEnter, charts, tools, vip)
        "113" -> listOf(books, charts)
        "558" -> listOf(almanacLot, charts)
        "785" -> listOf(charts)
        "591" -> listOf(fortune, week, hours, caiyun)
        "590" -> listOf(tools)
        "594" -> listOf(xingGua)
        "593" -> listOf(vip, rank, dynamic, recommend, shanCe, zixunTeachers, zixunRank, bountyQuestions)
        "597", "598" -> listOf(vip)
        else -> emptyList()
    }
}
