package config

import config.api.AlgorithmBaseApi

/** URLs of the chat room's own services, on the app's backend host. */
object UrlConfig {

    val guessYourAskUrl: String
        get() = AlgorithmBaseApi.baseUrl() + "/consult/chat/guess_your_ask"

    fun feedbackUrl(): String = AlgorithmBaseApi.baseUrl() + "/consult/feedback"
}
