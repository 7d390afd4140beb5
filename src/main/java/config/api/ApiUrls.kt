/*
 * Endpoint URLs are concatenated once, when the object is first initialised, from the base URL and
 * order host inherited from AlgorithmBaseApi. @JvmField exposes them to Java as static fields.
 */
package config.api

object ApiUrls : AlgorithmBaseApi() {
    private val XCX_URL = "https://web.example/dist/comm/xcx?platform=21"

    fun getXcxUrl(): String = XCX_URL

    // 地区列表
    @JvmField val regionsUrl = baseUrl() +  "/app_component/regions"

    // 下级地区列表
    @JvmField val regionChildUrl = baseUrl() + "/app_component/region/child"

    @JvmField val vipFindUrl = baseUrl() + "/vip/user/new/find/v2"

    // 订单初始化配置
    @JvmField val orderInitUrl = getOrderHost() + "/order_app/init_config"

    // 行为上报
    @JvmField val actionReportUrl = getOrderHost() + "/order_app/action_report"

    // 充值元宝
    @JvmField val ingotsUrl = getOrderHost() + "/order_app/pay/ingots"

}
