/*
 * Builds the app's endpoint URL strings as properties of a singleton. Every property is computed
 * once, when the object is first accessed, from one of four host functions: baseUrl(),
 * getFengshuiHost(), getOrderHost() and getDomain(). Most paths sit on baseUrl().
 */
package endpoint

import config.api.AlgorithmBaseApi

// 项目接口
object ApiEndpoints : AlgorithmBaseApi() {
    //--------站点---------------
    val elraroUrl = "${getFengshuiHost()}/elraro/index?channel=app_oxqf_00004"
    /**
     * Host values are captured at initialization, so a later change in what baseUrl() returns does
     * not alter these strings.
     */
    val teacherCategoryListUrl = "${baseUrl()}/app_component/consult/teacher/category/list"
    val teacherCategoryUrl = "${baseUrl()}/app_component/consult/teacher/category"
    val quickAskUrl = "${baseUrl()}/app_component/consult/ask/quick"
    val couponStatusUrl = "${baseUrl()}/app_component/coupon/status"
    val couponReceiveUrl = "${baseUrl()}/app_component/coupon/receive"
    val teacherListUrl = "${baseUrl()}/app_component/consult/teacher/list"
    val algorithmHdxUrl = "${baseUrl()}/algorithm/v2/hdx"
    /**
     * Rule pages are built on the feng shui host, a separate host from baseUrl().
     */
    val ruleSignUrl = "${getFengshuiHost()}/fengshuiluopan/gongju/rulesignv2"
    val ruleGoldBeanUrl = "${getFengshuiHost()}/fengshuiluopan/gongju/rulegoldbeanv2"
    val ruleLotteryUrl = "${getFengshuiHost()}/fengshuiluopan/gongju/rulelottery"
    /**
     * Wanzong prize, bean, exchange and sign paths share the /app_component prefix; the two sign
     * URLs differ only by a trailing /wanzong.
     */
    val wanzongPrizeUrl = "${baseUrl()}/app_component/wanzong/prize"
    val wanzongPrizeListUrl = "${baseUrl()}/app_component/wanzong/prize/list"
    val prizeUserCountUrl = "${baseUrl()}/app_component/wanzong/prize/user/number/count"
    val wanzongBeanUserUrl = "${baseUrl()}/app_component/wanzong/bean/user"
    val exchangeListUrl = "${baseUrl()}/app_component/wanzong/exchange/list/v2"
    val beanLogUrl = "${baseUrl()}/app_component/wanzong/bean/log"
    val beanExchangeUrl = "${baseUrl()}/app_component/wanzong/bean/exchange"
    val signWanzongUrl = "${baseUrl()}/app_component/sign/v2/wanzong"
    val signUrl = "${baseUrl()}/app_component/sign/v2"
    val beanTasksUrl = "${baseUrl()}/app_component/wanzong/bean/tasks"
    val completedTaskUrl = "${baseUrl()}/app_component/wanzong/bean/completed/task"
    val beanReceiveUrl = "${baseUrl()}/app_component/wanzong/bean/receive"
    /**
     * Four message paths come in pairs, each generic one with a wanzong variant that inserts
     * /wanzong after /message, for example /message/read and /message/wanzong/read; unread has no
     * such pair.
     */
    val messageContentUrl = "${baseUrl()}/message/content"
    val wanzongMessageContentUrl = "${baseUrl()}/message/wanzong/content"
    val messageReadUrl = "${baseUrl()}/message/read"
    val wanzongMessageReadUrl = "${baseUrl()}/message/wanzong/read"
    val messageReadAllUrl = "${baseUrl()}/message/read/all"
    val wanzongMessageReadAllUrl = "${baseUrl()}/message/wanzong/read/all"
    val messageStatUrl = "${baseUrl()}/message/stat"
    val wanzongMessageStatUrl = "${baseUrl()}/message/wanzong/stat"
    /**
     * Private, so only code inside this object can read it.
     */
    private val messageUnreadUrl = "${baseUrl()}/message/unread"
    // 服务接口
    val shopOrderUrl = "${baseUrl()}/order_app/shop/order/v3"
    /**
     * Order, welfare and config calls use the order host rather than baseUrl(), so they can point
     * at a different server.
     */
    val syncAccountUrl = "${getOrderHost()}/order_app/sync/account"
    val firstOrderWelfareUrl = "${getOrderHost()}/order_app/user/first_order_welfare/info"
    /**
     * The birthday reminder report and query go to baseUrl(), unlike the order-host entries around
     * them.
     */
    val birthdayReminderReportUrl = "${baseUrl()}/message/report/birthday_reminder/record"
    val birthdayReminderQueryUrl = "${baseUrl()}/message/query/birthday_reminder/record"

    val teacherDynamicUrl = "${baseUrl()}/teacher/dynamic"
    // 福利接口
    /** The H5 entry page of the app (JumpRoutes.webEntry). */
    val webEntryUrl = "${getDomain()}/h5/entry"
    val welfareListUrl = "${getOrderHost()}/order_app/welfare_list"
    val welfareReceiveUrl = "${getOrderHost()}/order_app/welfare_receive"
    // 配置接口
    val initConfigUrl = "${getOrderHost()}/order_app/init_config"
    val saveConfigUrl = "${getOrderHost()}/order_app/save_config"
}
