package config.api

/**
 * The app's jump routes: the module names that jump contents carry ({"modulename": ...}, read by
 * FunctionJumpController.openModule), the "fromType" values archive pages are opened with, and the
 * addresses of the web pages the app opens (on the app's web host).
 */
object JumpRoutes {
    const val account = "account"
    const val aiCancel = "ai_cancel"
    const val aiCoach = "ai_coach"
    const val aiCoachAlt = "ai_coach_alt"
    const val aiCourse = "ai_course"
    const val aiLaunch = "ai_launch"
    const val aiLaunchAlt = "ai_launch_alt"
    const val aiOrder = "ai_order"
    const val aiPlan = "ai_plan"
    const val aiReport = "ai_report"
    const val aiService = "ai_service"
    const val aiShop = "ai_shop"
    const val aiSuggest = "ai_suggest"
    const val aiSuggestAlt = "ai_suggest_alt"
    const val aiXiaoyi = "ai_xiaoyi"
    const val aiXiaoyiAlt = "ai_xiaoyi_alt"
    const val archiveAddCard = "archive_add_card"
    const val archiveCardOne = "archive_card_one"
    const val archiveCardThree = "archive_card_three"
    const val archiveCardTwo = "archive_card_two"
    const val archiveEdit = "archive_edit"
    const val archiveHelper = "archive_helper"
    const val archiveList = "archive_list"
    const val baZiFromType = "bazi"
    const val baziArchive = "bazi_archive"
    const val baziEntry = "bazi_entry"
    const val baziHome = "bazi_home"
    const val baziPageOne = "bazi_page_one"
    const val baziPageThree = "bazi_page_three"
    const val baziPageTwo = "bazi_page_two"
    const val baziRelation = "bazi_relation"
    const val baziSuffix = "bazi_suffix"
    const val baziVellaVex = "bazi_vella_vex"
    const val baziVellaVexCheck = "bazi_vella_vex_check"
    const val belneTorTeacher = "belne_tor_teacher"
    const val bountyFromType = "bounty"
    const val browser = "browser"
    const val caiWeiDorroRel = "cai_wei_dorro_rel"
    const val ceSuan600 = "ce_suan_600"
    const val ceSuan601 = "ce_suan_601"
    const val checkUpgrade = "check_upgrade"
    const val commonCeSuan = "common_ce_suan"
    const val communityHome = "community_home"
    const val communityMessage = "community_message"
    const val communityOpen = "community_open"
    const val compassGroupA = "compass_group_a"
    const val compassGroupB = "compass_group_b"
    const val compassNewCheck = "compass_new_check"
    const val compassSetting = "compass_setting"
    const val compassUpgradeIntro = "compass_upgrade_intro"
    const val coupon = "coupon"
    const val courseGuideWechat = "course_guide_wechat"
    const val dailyQian = "daily_qian"
    const val defaultFromType = "default"
    const val diMuJiuXing = "di_mu_jiu_xing"
    const val elreVanEntry = "elre_van_entry"
    const val elreVanFromType = "elrevan"
    const val elreVanVellaVex = "elre_van_vella_vex"
    const val emptyRoute = "empty"
    const val erSiTianXing = "er_si_tian_xing"
    const val featureCheck = "feature_check"
    const val feiXingCompassSetting = "fei_xing_compass_setting"
    const val flutterEntrance = "flutter_entrance"
    const val fuXingFanGua = "fu_xing_fan_gua"
    const val functionList = "function_list"
    const val guide = "guide"
    const val hePanAnalysis = "he_pan_analysis"
    const val homeSectionDefault = "home_section_default"
    const val homeSectionOne = "home_section_one"
    const val homeSectionThree = "home_section_three"
    const val homeSectionTwo = "home_section_two"
    const val homeTab = "home_tab"
    const val houseConfirmPosition = "house_confirm_position"
    const val hunt = "hunt"
    const val jiaJuConfirmPosition = "jia_ju_confirm_position"
    const val laiGongWuXing = "lai_gong_wu_xing"
    const val lfDetail = "lf_detail"
    const val lfMain = "lf_main"
    const val lfMine = "lf_mine"
    const val liJiChi = "li_ji_chi"
    const val loginOnly = "login_only"
    const val lubanRuler = "luban_ruler"
    const val mahJong = "mah_jong"
    const val mainTab = "main_tab"
    const val member = "member"
    const val mingDengFirst = "ming_deng_first"
    const val mingDengHome = "ming_deng_home"
    const val mingDengSecond = "ming_deng_second"
    const val mingDengThird = "ming_deng_third"
    const val moreCeSuan = "more_ce_suan"
    const val moreSetting = "more_setting"
    const val newBuyCompass = "new_buy_compass"
    const val nkFeature = "nk_feature"
    const val noAction = "no_action"
    const val obreRa = "obre_ra"
    const val oldBelneTor = "old_belne_tor"
    const val orderDetail = "order_detail"
    const val orderList = "order_list"
    const val pickImage = "pick_image"
    const val prayer = "prayer"
    const val relationAnalysis = "relation_analysis"
    const val relationVellaVex = "relation_vella_vex"
    const val shareEveryday = "share_everyday"
    const val shierChangSheng = "shier_chang_sheng"
    const val shijingEnter = "shijing_enter"
    const val smartInfo = "smart_info"
    const val smartTip = "smart_tip"
    const val subPage = "sub_page"
    const val tabPage = "tab_page"
    const val toolByData = "tool_by_data"
    const val toolsBelneTor = "tools_belne_tor"
    const val toolsCenter = "tools_center"
    const val toolsDetail = "tools_detail"
    const val toolsFavorite = "tools_favorite"
    const val toolsHome = "tools_home"
    const val toolsRank = "tools_rank"
    const val toolsRecommend = "tools_recommend"
    const val toolsSchool = "tools_school"
    const val toolsTab = "tools_tab"
    const val twelveHour = "twelve_hour"
    const val tylpLevelTool = "tylp_level_tool"
    const val unknownOrderTip = "unknown_order_tip"
    const val vipEntry = "vip_entry"
    const val weChatJump = "we_chat_jump"
    const val webEntry = "web_entry"
    const val webHome = "web_home"
    const val webHomeAlt = "web_home_alt"
    const val webHomeOther = "web_home_other"
    const val webOrMember = "web_or_member"
    const val xingGuaTotal = "xing_gua_total"
    const val xunLong = "xun_long"
    const val zwIndex = "zw_index"

    /** Module names that open the community home. */
    val communityPrefix = listOf("community", "community_index", "bounty_community")

    fun bountyRoute(): String = aiSuggest
    fun compassTipsUrl(): String = webPage("compass_tips")
    fun elrevanRoute(): String = elreVanVellaVex
    fun getCompassAnalysisRoute(): String = webPage("compass_analysis")
    fun getKaiYunUrl(): String = webPage("kai_yun")
    fun getPermissionRoute(): String = webPage("permission")
    fun getServiceUrl(): String = webPage("service")
    fun getSmartAnalysisUrl(): String = webPage("smart_analysis")
    fun getTeacherAnalysisUrl(): String = webPage("teacher_analysis")
    /** The bounty ask page (the bounty guide's 去提问). */
    fun getUrl(): String = aiSuggest
    fun hoursCardRoute(): String = webPage("hours_card")
    fun mingpanRoute(): String = baziVellaVexCheck
    fun prizeRoute(): String = "prize"
    fun serviceRoute(): String = "service"
    fun teacherChatRoute(): String = communityOpen
    fun telsatraRoute(): String = baziVellaVex
    fun vipRenewRoute(): String = vipEntry

    /** Routes of the teacher, community and service pages. */
    @JvmField
    val routeTable = RouteTable

    object RouteTable {
        fun bountyListRoute(): String = "bounty_list"
        fun bountyUrl(): String = webPage("bounty")
        fun dadeRoute(): String = webPage("dade")
        fun elraroRoute(): String = webPage("elraro")
        fun fortuneUrl(): String = webPage("fortune")
        fun getBelnetorRoute(): String = webPage("belnetor")
        fun lampRoute(): String = webPage("lamp")
        fun moreRoute(): String = "more"
        fun shanCeRoute(): String = aiService
        fun teacherDetailRoute(): String = aiOrder
        fun teacherDynamicRoute(): String = aiOrder
        fun teacherListRoute(): String = aiCoach
        fun teacherPageRoute(): String = aiCoach
        fun teacherRankList(): String = aiPlan
        fun wealthRoute(): String = webPage("wealth")
        fun vipRoute(): String = webPage("vip")
        fun zixunRoute(): String = webPage("zixun")
    }

    /** A web page of the app's web host. */
    private fun webPage(page: String): String = AlgorithmBaseApi.getDomain() + "/h5/" + page
}
