package http

import android.util.Log
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.DeleteRequest
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.HeadRequest
import com.lzy.okgo.request.OptionsRequest
import com.lzy.okgo.request.PatchRequest
import com.lzy.okgo.request.PostRequest
import com.lzy.okgo.request.PutRequest
import com.lzy.okgo.request.TraceRequest
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's way into HTTP: makes the requests (on OkGo's shared client), holds the headers and
 * parameters every request starts with, and runs the app's request rewriters on each request once
 * it is enabled.
 */
class HttpRequests private constructor() {

    @Volatile
    private var enabled = false
    private val rewriters = CopyOnWriteArrayList<Pair<String, (Request) -> Request>>()

    init {
        // The rewriters run first, before OkGo's own host forwarding.
        val client = OkGo.getInstance().okHttpClient
        val builder = client.newBuilder()
        builder.interceptors().add(0, Interceptor { chain -> chain.proceed(rewrite(chain.request())) })
        OkGo.getInstance().setOkHttpClient(builder.build())
    }

    val client: OkHttpClient
        get() = OkGo.getInstance().okHttpClient

    fun getCommonHeaders(): HttpHeaders = OkGo.getInstance().commonHeaders

    fun getCommonParams(): HttpParams = OkGo.getInstance().commonParams

    /** Turns the request rewriters on or off. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Every request names the app in its headers: product id and app id. */
    fun setHeaderAppIds(productId: String, appId: String) {
        getCommonHeaders().put(KEY_PRODUCT_ID, productId)
        getCommonHeaders().put(KEY_APP_ID, appId)
    }

    /** Every request names the app in its parameters: product id and app id. */
    fun setParamAppIds(productId: String, appId: String) {
        getCommonParams().put(KEY_PRODUCT_ID, productId)
        getCommonParams().put(KEY_APP_ID, appId)
    }

    private fun rewrite(request: Request): Request {
        if (!enabled) return request
        var result = request
        for ((tag, rewriter) in rewriters) {
            val next = rewriter(result)
            if (next !== result) Log.d(tag, "rewrote ${result.url}")
            result = next
        }
        return result
    }

    companion object {
        private const val KEY_APP_ID = "mmc_appid"
        private const val KEY_PRODUCT_ID = "mmc_product_id"

        private val INSTANCE by lazy { HttpRequests() }

        @JvmStatic
        fun getInstance(): HttpRequests = INSTANCE

        @JvmStatic
        fun <T> get(url: String): GetRequest<T> = OkGo.get(url)

        @JvmStatic
        fun <T> post(url: String): PostRequest<T> = OkGo.post(url)

        @JvmStatic
        fun <T> put(url: String): PutRequest<T> = OkGo.put(url)

        @JvmStatic
        fun <T> delete(url: String): DeleteRequest<T> = OkGo.delete(url)

        @JvmStatic
        fun <T> head(url: String): HeadRequest<T> = OkGo.head(url)

        @JvmStatic
        fun <T> options(url: String): OptionsRequest<T> = OkGo.options(url)

        @JvmStatic
        fun <T> patch(url: String): PatchRequest<T> = OkGo.patch(url)

        @JvmStatic
        fun <T> trace(url: String): TraceRequest<T> = OkGo.trace(url)

        /**
         * Adds two request rewriters, each run on every request while it is switched on (and the
         * rewriters are enabled); tag names them in the log.
         */
        @JvmStatic
        fun addInterceptors(
            tag: String,
            firstEnabled: Boolean,
            secondEnabled: Boolean,
            first: (Request) -> Request,
            second: (Request) -> Request
        ) {
            val requests = getInstance()
            if (firstEnabled) requests.rewriters.add(tag to first)
            if (secondEnabled) requests.rewriters.add(tag to second)
        }
    }
}
