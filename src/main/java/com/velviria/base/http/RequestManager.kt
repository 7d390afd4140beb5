package com.velviria.base.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.velviria.base.http.error.HttpError
import http.HttpRequests
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends [HttpRequest]s with the app's HTTP client (its hosts forwarded like every request of the
 * app) and hands their JSON answers to the callback on the main thread. Requests are kept by the
 * tag they were sent with, to be cancelled together.
 */
class RequestManager internal constructor(private val context: Context) {
    private val calls = HashMap<Any, MutableList<Call>>()
    private val main = Handler(Looper.getMainLooper())

    fun request(request: HttpRequest, callback: HttpCallback<JSONObject>, tag: Any) {
        val client = HttpRequests.getInstance().client.newBuilder()
            .callTimeout(request.timeoutMs.toLong(), TimeUnit.MILLISECONDS).build()
        val builder = Request.Builder()
        if (request.method == HttpRequest.METHOD_POST) {
            val form = FormBody.Builder()
            request.params.forEach { (k, v) -> form.add(k, v) }
            builder.url(request.url).post(form.build())
        } else {
            val url = request.url.toHttpUrl().newBuilder()
            request.params.forEach { (k, v) -> url.addQueryParameter(k, v) }
            builder.url(url.build())
        }
        val call = client.newCall(builder.build())
        synchronized(calls) { calls.getOrPut(tag) { ArrayList() }.add(call) }
        call.enqueue(object : Callback {
            private var retries = request.maxRetries
            private var timeoutMs = request.timeoutMs.toFloat()

            override fun onFailure(call: Call, e: IOException) {
                // A failed call is sent again while retries are left, each time with its timeout
                // grown by the backoff factor; a cancelled one is not.
                if (retries-- > 0) {
                    timeoutMs += timeoutMs * request.backoffMultiplier
                    val next = call.clone()
                    next.timeout().timeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
                    val tracked = synchronized(calls) { calls[tag]?.let { it.remove(call) && it.add(next) } == true }
                    if (tracked) return next.enqueue(this)
                }
                deliver(call, tag) { callback.onError(HttpError(0, e.message)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string().orEmpty()
                val json = runCatching { JSONObject(body) }.getOrNull()
                deliver(call, tag) {
                    if (response.isSuccessful && json != null) callback.onSuccess(json)
                    else callback.onError(HttpError(response.code, body))
                }
            }

            private fun deliver(call: Call, tag: Any, result: () -> Unit) {
                main.post {
                    val tracked = synchronized(calls) { calls[tag]?.remove(call) == true }
                    if (!tracked) return@post
                    result()
                    callback.onFinish()
                }
            }
        })
    }

    /** Cancels the requests sent with [tag]; their callbacks are not told. */
    fun cancel(tag: Any) {
        synchronized(calls) { calls.remove(tag) }?.forEach { it.cancel() }
    }
}

/** The app's request manager. */
object HttpClientFactory {
    private var manager: RequestManager? = null

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): RequestManager =
        manager ?: RequestManager(context.applicationContext).also { manager = it }
}
