/*
 * Builds endpoint URLs once, when the object is first used, by joining host values from the
 * inherited base with fixed paths. The services are a "dorrorel" host, an algorithm host, an order
 * host and a fengshui host. Fields marked @JvmField are exposed to Java as static fields. The
 * other fields are reached through generated getters.
 */
package app.api

import config.api.AlgorithmBaseApi

object ApiUrls : AlgorithmBaseApi() {

    /**
     * Each value is fixed after initialization, so a host change after first use is not reflected
     * here.
     */
    val picUrl = getDorrorelHost() + "/dorrorel/pic"
    val picV2Url = getDorrorelHost() + "/dorrorel/pic/v2"
    val clearDescUrl = getDorrorelHost() + "/dorrorel/clear/desc"
    val subscribeUrl = getOrderHost() + "/order_app/user/subscribe"
    val houseAnalyzeUrl = getDorrorelHost() + "/v2/analyze/house"
    val belnetorUrl = AlgorithmBaseApi.getAlgorithmHost() + "/algorithm/v2/bazi/belnetor"
    val shijingUrl = AlgorithmBaseApi.getDorrorelHost() + "/shijing"
    val couponUrl = AlgorithmBaseApi.getOrderHost() + "/order_app/fxlp/send/coupon"

    @JvmField
    val smartTipsUrl = AlgorithmBaseApi.getDorrorelHost() + "/dorrorel/smart/tips"
    @JvmField
    val smartDiskUrl = AlgorithmBaseApi.getDorrorelHost() + "/dorrorel/smart/disk"
    @JvmField
    val bgUrl = AlgorithmBaseApi.getDorrorelHost() + "/dorrorel/bg"
    @JvmField
    val zhuzhaiUrl = AlgorithmBaseApi.getAlgorithmHost() + "/algorithm/v2/bazi/zhuzhai"
    @JvmField
    val zhaizhuIndexUrl = AlgorithmBaseApi.getFengshuiHost() + "/fengshuiluopan/zhaizhuindex"

    @JvmField
    val xingguaUrl = AlgorithmBaseApi.getDorrorelHost() + "/xinggua"

    @JvmField
    val housetypeAddUrl = AlgorithmBaseApi.getDorrorelHost() + "/housetype/records/add"
    @JvmField
    val housetypeListUrl = AlgorithmBaseApi.getDorrorelHost() + "/housetype/records/list"
    @JvmField
    val housetypeEditUrl = AlgorithmBaseApi.getDorrorelHost() + "/housetype/records/edit"
    @JvmField
    val housetypeDelUrl = AlgorithmBaseApi.getDorrorelHost() + "/housetype/records/del"
    @JvmField
    val housetypeBindUrl = AlgorithmBaseApi.getDorrorelHost() + "/housetype/records/bind"

    @JvmField
    val courseUrl = AlgorithmBaseApi.getDorrorelHost() + "/course/dorrorel"

    /**
     * Private, so only code inside this object can read this URL.
     */
    private val commentsUrl = AlgorithmBaseApi.getDorrorelHost() + "/obrera/appstore/comments"

    @JvmField
    val orderStatUrl = AlgorithmBaseApi.getOrderHost() + "/order_app/orders/stat"

}
