package api

import app.home.promo.PlatformInitializer
import config.api.AlgorithmBaseApi

/**
 * The community's report URLs.
 */
class ApiConfig private constructor() {
    companion object {
        val instance: ApiConfig by lazy { ApiConfig() }

        /** The sandbox servers serve the app's test channels (see PlatformInitializer.isTestMode). */
        @JvmStatic
        fun isSandbox(): Boolean = PlatformInitializer.isTestMode()
    }

    // 老师推广行为上报
    val uploadPromotion: String
        get() = AlgorithmBaseApi.baseUrl() + "/bounty/teacher/behavior"
}
