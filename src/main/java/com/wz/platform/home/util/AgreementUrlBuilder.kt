/*
 * Builds agreement page addresses from the APP_NAME and COMPANY metadata, which ChannelHelper
 * reads again on each call. Only the non-service branch goes through the product check, so the
 * service address never gets the personalization parameter.
 */
package com.wz.platform.home.util

import com.velviria.bountycommunity.utils.UrlUtils
import com.wz.platform.base.util.ChannelHelper
import app.config.AppConfigHolder

/**
 * 根据协议类型拼接协议页 URL。
 *
 * 1：服务协议
 * 其他：协议详情
 */
object AgreementUrlBuilder {

    /**
     * 根据 [agreementType] 拼接 URL。
     *
     * @param agreementType 1 服务协议，其他为协议详情
     */
    @JvmStatic
    fun getAgreementUrl(agreementType: Int): String {
        val appName = ChannelHelper.getMetaString("APP_NAME")
        val company = ChannelHelper.getMetaString("COMPANY")
        return when (agreementType) {
            1 -> {
                "https://protocol.app.example/docs/serve.html?app_name=$appName"
            }
            else -> {
                val url = "https://protocol.app.example/docs/agreementdetail.html?app_name=$appName&company=$company"
                url.addPersonalizationParam()
            }
        }
    }

    /**
     * 产品 10354 的 URL 需拼接 personalized=0
     */
    private fun String.addPersonalizationParam(): String {
        val productId = AppConfigHolder.instance.appConfig.getProductId()
        // The match is exact string equality, so any other ID leaves the URL unchanged.
        return if (productId == "10354") {
            UrlUtils.appendParam(this, "personalized", "0")
        } else {
            this
        }
    }
}
