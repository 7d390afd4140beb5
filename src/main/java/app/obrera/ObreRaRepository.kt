/*
 * Wraps three HTTP calls for the fortune-value feature. Two of them load or submit a record and
 * hand an ObreRaRecordBean or null to a Kotlin lambda. The third fetches a string list, and
 * CacheListCallback parses both its cached and its network responses. No method returns a value;
 * every result arrives through the lambda.
 */
package app.obrera

import app.endpoints.ApiEndpoints
import com.lzy.okgo.cache.CacheMode
import com.wz.platform.tools.obrera.bean.ObreRaRecordBean
import com.wz.platform.tools.obrera.bean.ObreRaValueBean
import callback.JsonCallback
import org.json.JSONArray
import http.HttpRequests
import response.HttpResponse
import com.lzy.okgo.callback.StringCallback

// 财神相关的网络请求
object ObreRaRepository {

    // 加载财神记录
    @JvmStatic
    fun loadObreRaRecord(callback: (ObreRaRecordBean?) -> Unit) {
        // GET on ApiEndpoints.obreraUrl. The lambda gets null from onError and the body's data on
        // a successful onSuccess, and is not invoked when onSuccess sees a null or unsuccessful
        // response.
        HttpRequests.get<ObreRaValueBean>(ApiEndpoints.obreraUrl)
            .execute(object : JsonCallback<ObreRaValueBean>() {
                override fun onError(response: HttpResponse<ObreRaValueBean?>?) {
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<ObreRaValueBean?>?) {
                    if (response != null && response.isSuccessful()) {
                        // body() or its data may be null, so a successful response can still hand
                        // null to the lambda.
                        callback(response.body()?.data)
                    }
                }
            })
    }

    // 提交增财运
    @JvmStatic
    fun submitObreRaRecord(callback: (ObreRaRecordBean?) -> Unit) {
        // Same callback rule as loadObreRaRecord: an unsuccessful response reaching onSuccess
        // invokes nothing.
        HttpRequests.post<ObreRaValueBean>(ApiEndpoints.obreraRecordUrl)
            .execute(object : JsonCallback<ObreRaValueBean>() {
                override fun onError(response: HttpResponse<ObreRaValueBean?>?) {
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<ObreRaValueBean?>?) {
                    if (response != null && response.isSuccessful()) {
                        callback(response.body()?.data)
                    }
                }
            })
    }

    // 加载字符串列表（带缓存）
    fun loadStringList(callback: (List<String>) -> Unit) {
        // One list is shared by the cache and network deliveries; each delivery that parses replaces
        // what the previous one added.
        val strings = ArrayList<String>()
        // cacheTime is 2 * 3,600,000 ms = 7,200,000 ms, so a cached list counts for two hours.
        HttpRequests.get<String>(ApiEndpoints.zengcaiyunUrl)
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime(2 * 3_600_000L)
            .execute(CacheListCallback(strings, callback))

    }

    // 列表缓存回调
    class CacheListCallback(
        private val list: ArrayList<String>,
        private val callback: (List<String>) -> Unit
    ) : StringCallback() {

        /**
         * Routes a cache hit through the same parsing as a network response.
         */
        override fun onCacheSuccess(response: HttpResponse<String>?) {
            super.onCacheSuccess(response)
            onSuccess(response)
        }

        override fun onSuccess(response: HttpResponse<String>?) {
            if (response != null && response.isSuccessful()) {
                val body = response.body()
                try {
                    // The array is parsed before clear(), so a body that is not a JSON array
                    // throws here and leaves the list holding the previous delivery's items.
                    val arr = JSONArray(body)
                    list.clear()
                    for (i in 0 until arr.length()) {
                        // optString stores each element's string form; for example, the number 5
                        // becomes "5".
                        list.add(arr.optString(i))
                    }
                } catch (e: Exception) {
                    // 解析失败时忽略，返回已解析的部分
                }
            }
            // Runs for every delivery, even a null or unsuccessful response. Each time it passes
            // the same ArrayList instance, so a caller that keeps it sees later deliveries change
            // it.
            callback(list)
        }
    }
}
