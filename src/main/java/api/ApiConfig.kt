package api

import config.api.AlgorithmBaseApi

/**
 * The community's report URLs.
 */
class ApiConfig private constructor() {
    companion object {
        val instance: ApiConfig by lazy { ApiConfig() }
    }

    // 老师推广行为上报
    val uploadPromotion: String
        get() = AlgorithmBaseApi.baseUrl() + "/bounty/teacher/behavior"
}
