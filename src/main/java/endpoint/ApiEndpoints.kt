package endpoint

import config.api.AlgorithmBaseApi

// 项目接口
object ApiEndpoints : AlgorithmBaseApi() {
    //--------站点---------------
    val elraroUrl = "$fengshuiluopanOAPIBaseUrl/elraro/index?channel=app_oxqf_00004"
    /**
     * Every URL here is a val computed once, when the object is first accessed, so later changes
     * to the base hosts are not picked up.
     */
    val teacherCategoryListUrl = "$BaseUrl/app_component/consult/teacher/category/list"
    val teacherCategoryUrl = "$BaseUrl/app_component/consult/teacher/category"
    val quickAskUrl = "$BaseUrl/app_component/consult/ask/quick"
    val couponStatusUrl = "$BaseUrl/app_component/coupon/status"
    val couponReceiveUrl = "$BaseUrl/app_component/coupon/receive"
    val teacherListUrl = "$BaseUrl/app_component/consult/teacher/list"
    val algorithmHdxUrl = "$BaseUrl/algorithm/v2/hdx"
    /**
     * Rule pages are built on fengshuiluopanCoreBaseUrl, a separate host from BaseUrl.
     */
    val ruleSignUrl = "$fengshuiluopanCoreBaseUrl/fengshuiluopan/gongju/rulesignv2"
    val ruleGoldBeanUrl = "$fengshuiluopanCoreBaseUrl/fengshuiluopan/gongju/rulegoldbeanv2"
    val ruleLotteryUrl = "$fengshuiluopanCoreBaseUrl/fengshuiluopan/gongju/rulelottery"
    val wanzongPrizeUrl = "$BaseUrl/app_component/wanzong/prize"
    val wanzongPrizeListUrl = "$BaseUrl/app_component/wanzong/prize/list"
    val prizeUserCountUrl = "$BaseUrl/app_component/wanzong/prize/user/number/count"
    val wanzongBeanUserUrl = "$BaseUrl/app_component/wanzong/bean/user"
    val exchangeListUrl = "$BaseUrl/app_component/wanzong/exchange/list/v2"
    val beanLogUrl = "$BaseUrl/app_component/wanzong/bean/log"
    val beanExchangeUrl = "$BaseUrl/app_component/wanzong/bean/exchange"
    /**
     * Several endpoints come in pairs: a plain path and a wanzong path that share the same suffix.
     */
    val signWanzongUrl = "$BaseUrl/app_component/sign/v2/wanzong"
    val signUrl = "$BaseUrl/app_component/sign/v2"
    val beanTasksUrl = "$BaseUrl/app_component/wanzong/bean/tasks"
    val completedTaskUrl = "$BaseUrl/app_component/wanzong/bean/completed/task"
    val beanReceiveUrl = "$BaseUrl/app_component/wanzong/bean/receive"
    val messageContentUrl = "$BaseUrl/message/content"
    val wanzongMessageContentUrl = "$BaseUrl/message/wanzong/content"
    val messageReadUrl = "$BaseUrl/message/read"
    val wanzongMessageReadUrl = "$BaseUrl/message/wanzong/read"
    val messageReadAllUrl = "$BaseUrl/message/read/all"
    val wanzongMessageReadAllUrl = "$BaseUrl/message/wanzong/read/all"
    val messageStatUrl = "$BaseUrl/message/stat"
    val wanzongMessageStatUrl = "$BaseUrl/message/wanzong/stat"
    /**
     * Private, so only code inside this object can reach it.
     */
    private val messageUnreadUrl = "$BaseUrl/message/unread"
    // 服务接口
    val shopOrderUrl = "$BaseUrl/order_app/shop/order/v3"
    /**
     * Order, welfare and config calls use order_host rather than BaseUrl, so they can point at a
     * different server.
     */
    val syncAccountUrl = "$order_host/order_app/sync/account"
    val firstOrderWelfareUrl = "$order_host/order_app/user/first_order_welfare/info"
    val birthdayReminderReportUrl = "$BaseUrl/message/report/birthday_reminder/record"
    val birthdayReminderQueryUrl = "$BaseUrl/message/query/birthday_reminder/record"

    /**
     * Teacher dynamics use teacherBaseUrl, another separate host.
     */
    val teacherDynamicUrl = "$teacherBaseUrl/teacher/dynamic"
    // 福利接口
    val welfareListUrl = "$order_host/order_app/welfare_list"
    val welfareReceiveUrl = "$order_host/order_app/welfare_receive"
    // 配置接口
    val initConfigUrl = "$order_host/order_app/init_config"
    val saveConfigUrl = "$order_host/order_app/save_config"
}
