package app.region

import config.api.AlgorithmBaseApi

/**
 * regionsUrl is built from BaseUrl once, when this object is first accessed.
 */
object RegionApi : AlgorithmBaseApi() {

    // ===== 地区管理 =====
    val regionsUrl = "${BaseUrl}/app_component/regions"
}
