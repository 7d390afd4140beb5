package remoteconfig

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import appcontext.AppContextProvider
import http.HttpRequests
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Online configuration: string values (mostly JSON) by key, fetched from the config server of
 * [setHost] and kept on disk. A key the server has not given reads as the default its caller
 * passes. Values older than the refresh interval are fetched again in the background.
 */
class RemoteConfig private constructor() {

    companion object {
        private const val TAG = "RemoteConfig"
        private const val PREFS = "remote_config"
        private const val KEY_VALUES = "values"
        private const val KEY_FETCHED_AT = "fetched_at"

        /** The path of the config list on the config host. */
        const val CONFIG_PATH = "/api/config/list"

        private val INSTANCE by lazy { RemoteConfig() }

        @JvmStatic
        fun getInstance(): RemoteConfig = INSTANCE
    }

    private var host: String = ""
    private var appId: String = ""
    private var channel: String = ""
    private var timeoutMillis = 10_000L
    private var refreshIntervalMillis = 15 * 60 * 1000L
    private var logEnabled = false

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val pending = ArrayList<() -> Unit>()
    private var fetching = false

    @Volatile
    private var values: JSONObject? = null

    fun setHost(host: String) {
        this.host = host
    }

    fun setAppId(appId: String) {
        this.appId = appId
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun setTimeout(millis: Long) {
        timeoutMillis = millis
    }

    fun setRefreshInterval(millis: Long) {
        refreshIntervalMillis = millis
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun setDebug(debug: Boolean) {
        logEnabled = logEnabled || debug
    }

    /** The value for [key], or [defValue] when the server has given none. Starts a refresh when stale. */
    fun getString(key: String, defValue: String): String {
        val value = load().optString(key, "")
        if (isStale()) refresh(null)
        return value.ifEmpty { defValue }
    }

    /** Refreshes a stale config first, then hands the value of [key] (or [defValue]) to [callback] on the main thread. */
    fun fetch(key: String, defValue: String, callback: (String) -> Unit) {
        if (!isStale()) {
            callback(getString(key, defValue))
            return
        }
        refresh { callback(load().optString(key, "").ifEmpty { defValue }) }
    }

    private fun prefs() = AppContextProvider.instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun load(): JSONObject {
        values?.let { return it }
        val stored = try {
            JSONObject(prefs().getString(KEY_VALUES, null) ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        values = stored
        return stored
    }

    private fun isStale(): Boolean =
        System.currentTimeMillis() - prefs().getLong(KEY_FETCHED_AT, 0L) >= refreshIntervalMillis

    private fun configUrl(): String? {
        if (host.isEmpty()) return null
        val base = if (host.startsWith("http://") || host.startsWith("https://")) host else "https://$host"
        return base.trimEnd('/').plus(CONFIG_PATH).toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("app_id", appId)
            ?.addQueryParameter("channel", channel)
            ?.build()?.toString()
    }

    /** One request at a time; callers arriving meanwhile are answered when it ends. */
    private fun refresh(done: (() -> Unit)?) {
        synchronized(pending) {
            done?.let { pending.add(it) }
            if (fetching) return
            fetching = true
        }
        val url = configUrl()
        if (url == null) {
            finish()
            return
        }
        val client = HttpRequests.getInstance().client.newBuilder()
            .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build()
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (logEnabled) Log.w(TAG, "config fetch failed: ${e.message}")
                finish()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string()
                    if (it.isSuccessful && body != null) save(body)
                }
                finish()
            }
        })
    }

    /** Keeps the "data" object of a reply like {"code":0,"data":{"key":"value"}}. */
    private fun save(body: String) {
        try {
            val data = JSONObject(body).optJSONObject("data") ?: return
            values = data
            prefs().edit().putString(KEY_VALUES, data.toString())
                .putLong(KEY_FETCHED_AT, System.currentTimeMillis()).apply()
        } catch (e: Exception) {
            if (logEnabled) Log.w(TAG, "config reply unreadable: ${e.message}")
        }
    }

    private fun finish() {
        val callbacks = synchronized(pending) {
            fetching = false
            ArrayList(pending).also { pending.clear() }
        }
        if (callbacks.isNotEmpty()) mainHandler.post { callbacks.forEach { it() } }
    }
}
