package app.region

import config.api.AlgorithmBaseApi

/**
 * regionsUrl is built from baseUrl() once, when this object is first accessed.
 */
object RegionApi : AlgorithmBaseApi() {

    // ===== 地区管理 =====
    val regionsUrl = "${baseUrl()}/app_component/regions"
}
