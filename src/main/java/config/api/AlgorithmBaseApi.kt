package config.api

import com.lzy.okgo.model.HttpHeaders
import com.wz.platform.base.util.ChannelHelper
import http.HttpRequests
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.security.MessageDigest

/**
 * Base of the app's URL tables: the hosts of the app's backend (API, algorithm, compass, feng shui,
 * order services and the H5 pages), all served at the host setting, ChannelHelper.getApiHost().
 */
open class AlgorithmBaseApi {

    companion object {

        @JvmStatic
        fun baseUrl(): String = "https://" + ChannelHelper.getApiHost()

        @JvmStatic
        fun getAlgorithmHost(): String = baseUrl()

        @JvmStatic
        fun getDorrorelHost(): String = baseUrl()

        @JvmStatic
        fun getFengshuiHost(): String = baseUrl()

        @JvmStatic
        fun getOrderHost(): String = baseUrl()

        /** Where the H5 pages are. */
        @JvmStatic
        fun getDomain(): String = baseUrl()

        /**
         * The headers the backend's own APIs want with a request: the user's access token (as the
         * common headers carry it), the time, and a digest of method, path and time.
         */
        @JvmStatic
        fun buildHeaders(method: String, url: String): HttpHeaders {
            val headers = HttpHeaders()
            HttpRequests.getInstance().getCommonHeaders().get("access-token")?.let {
                headers.put("access-token", it)
            }
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            val path = url.toHttpUrlOrNull()?.encodedPath ?: url
            val digest = MessageDigest.getInstance("SHA-256")
                .digest("${method.uppercase()}\n$path\n$timestamp".toByteArray())
                .joinToString("") { "%02x".format(it) }
            headers.put("mmc-timestamp", timestamp)
            headers.put("mmc-sign", digest)
            return headers
        }
    }
}
