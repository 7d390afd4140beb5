package api

import config.api.AlgorithmBaseApi

/**
 * The host the community's H5 pages (teacher application, withdrawal record) are served from.
 */
class ApiHost private constructor() {
    companion object {
        val instance: ApiHost by lazy { ApiHost() }
    }

    val host: String
        get() = AlgorithmBaseApi.baseUrl()
}
