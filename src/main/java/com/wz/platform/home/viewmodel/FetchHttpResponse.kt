/*
 * Runs one synchronous GET through OkGo and wraps the result in a view-model Response that carries
 * a status code and a message. Caching is set up only when useCache is true. Both failed HTTP
 * responses and thrown errors produce null data.
 */
package com.wz.platform.home.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import http.HttpRequests
import com.lzy.okgo.convert.Converter
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit

internal suspend fun HomeArchiveDetailViewModel.fetchHttpResponse(
    url: String,
    httpParams: HttpParams?,
    httpHeaders: HttpHeaders?,
    useCache: Boolean,
    cacheKey: String?,
    cacheTimeMillis: Long?,
    converter: Converter<String>
): Response<String> {
    val req = HttpRequests.get<String>(url).apply {
        httpParams?.let { params(it) }
        httpHeaders?.let { headers(it) }
        if (useCache) {
            // Uses a stored entry when one exists and goes to the network only when none does.
            cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let { cacheKey(it) }
            // Without an explicit cache time the entry is kept for two hours.
            if (cacheTimeMillis != null) {
                cacheTime(cacheTimeMillis)
            } else {
                cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
    }.converter(converter)
    
    return try {
        val httpResponse = req.adapt().execute()
        val vmResponse = if (httpResponse.isSuccessful) {
            Response(httpResponse.body(), null)
        } else {
            Response<String>(null, httpResponse.exception)
        }
        // On failure the error code and message are copied as they are. On success, a code of -1
        // means there is no error info, so -1 becomes core 200 with the fixed success message.
        val errorInfo = HttpErrorUtil.getErrorInfo(httpResponse)
        if (!httpResponse.isSuccessful) {
            vmResponse.core = errorInfo.code
            vmResponse.msg = errorInfo.msg
        } else {
            vmResponse.core = if (errorInfo.code != -1) errorInfo.code else 200
            vmResponse.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
        }
        vmResponse
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        Response(null, throwable)
    }
}
