/*
 * Fills the shared HTTP client's common header and query-parameter sets from the app configuration
 * and the signed-in user's token. initHeaders enables the client and writes the id and version
 * fields. setAccessTokenHeaders copies the token under two key spellings into both sets, or
 * removes those keys when there is no token. Values are copied at call time, so a later config or
 * token change reaches requests only after another call.
 */
package com.wz.platform.home.util

import app.config.AppConfigHolder
import http.HttpRequests
import user.UserManager

object HeaderInitializer {

    fun initHeaders() {
        val config = AppConfigHolder.instance.appConfig
        HttpRequests.getInstance().setEnabled(true)
        // One pair of values, the secondary product id and the channel id, is registered for both
        // headers and params.
        HttpRequests.getInstance().setHeaderAppIds(config.getSecondaryProductId(), config.getChannelId())
        HttpRequests.getInstance().setParamAppIds(config.getSecondaryProductId(), config.getChannelId())
        // v3-app-id and mmc-v3-id both carry the product type, and common-app-id carries the app
        // version rather than an id; the same three keys are written to params below.
        HttpRequests.getInstance().getCommonHeaders().put("v3-app-id", config.getProductType())
        HttpRequests.getInstance().getCommonHeaders().put("mmc-v3-id", config.getProductType())
        HttpRequests.getInstance().getCommonHeaders().put("common-app-id", config.getAppVersion())
        HttpRequests.getInstance().getCommonParams().put("v3-app-id", config.getProductType())
        HttpRequests.getInstance().getCommonParams().put("mmc-v3-id", config.getProductType())
        HttpRequests.getInstance().getCommonParams().put("common-app-id", config.getAppVersion())
    }

    /** The headers that follow the login state: the access token of the signed-in user. */
    fun initProviders() {
        setAccessTokenHeaders()
    }

    fun setAccessTokenHeaders() {
        val token = UserManager.getInstance().token
        // A null or empty token takes the removal branch, so after logout no token from an earlier
        // session is still sent.
        if (!token.isNullOrEmpty()) {
            HttpRequests.getInstance().getCommonParams().put("X-ACCESS-TOKEN", token)
            HttpRequests.getInstance().getCommonParams().put("access-token", token)
            HttpRequests.getInstance().getCommonHeaders().put("X-ACCESS-TOKEN", token)
            HttpRequests.getInstance().getCommonHeaders().put("access-token", token)
        } else {
            HttpRequests.getInstance().getCommonParams().remove("X-ACCESS-TOKEN")
            HttpRequests.getInstance().getCommonParams().remove("access-token")
            HttpRequests.getInstance().getCommonHeaders().remove("X-ACCESS-TOKEN")
            HttpRequests.getInstance().getCommonHeaders().remove("access-token")
        }
    }
}
