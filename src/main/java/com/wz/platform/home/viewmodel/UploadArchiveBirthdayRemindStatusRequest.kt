/*
 * Posts the given params and headers to the url to report a birthday-reminder status, then passes
 * isOpen to onBirthdayRemindStatusUploaded if the server accepted it. The blocking call runs on
 * the IO dispatcher inside a cancellable coroutine, which resumes with a Response built from the
 * HTTP result or from the thrown error. A shared uploaded flag, set inside that block, decides
 * whether the callback runs afterwards.
 */
package com.wz.platform.home.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.base.Request
import com.lzy.okgo.utils.HttpErrorUtil
import com.lzy.okgo.convert.StringConvert
import http.HttpRequests
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response

suspend fun HomeArchiveDetailViewModel.uploadArchiveBirthdayRemindStatusRequest(url: String, params: HttpParams, headers: HttpHeaders, isOpen: Boolean){
    val converter = StringConvert()
    // Written inside the IO block and read after withContext returns. It becomes true only for a
    // successful HTTP response, so failed responses and exceptions leave it false.
    var uploaded = false

    // execute() below blocks its thread, so the request is issued off the caller's dispatcher.
    withContext(Dispatchers.IO) {
        val request: Request<String, *> = HttpRequests.post(url)
        suspendCancellableCoroutine<Response<String>> { cont ->
            params.also {
                request.params(it)
            }
            headers.also {
                request.headers(it)
            }
            //是否使用缓存
            var isUseCache = false
            var cacheKey: String? = null
            var cacheTimeMs: Long? = null
            if (isUseCache){
                request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                cacheKey?.also {
                    request.cacheKey(it)
                }
                cacheTimeMs?.also {
                    request.cacheTime(it)
                } ?: kotlin.run {
                    request.cacheTime(TimeUnit.HOURS.toMillis(2))
                }
            }
            // StringConvert yields a String body, matching the Request<String, *> type.
            request.converter(converter)
            try{
                val response = request.adapt().execute()
                if(response.isSuccessful){
                    uploaded = true
                    val result = Response(
                        response.body(),
                        null
                    ).also {
                        val info = HttpErrorUtil.getErrorInfo(response)
                        if(!response.isSuccessful) {
                            it.core = info.code
                            it.msg = info.msg
                        } else {
                            //默认成功
                            val core = 200
                            // A code of -1 from getErrorInfo counts as success: core becomes 200
                            // and msg becomes 成功. Any other code, such as 0, is kept together with
                            // its own msg.
                            it.core = if (info.code == -1) core else info.code
                            it.msg = if (info.code == -1) "成功" else info.msg
                        }
                    }
                    // The isActive check skips resuming a continuation that was already cancelled.
                    if (cont.isActive) {
                        cont.resume(result)
                    }
                }else{
                    // A non-successful response carries no body here; its exception and the code
                    // and message from getErrorInfo describe the failure.
                    val result = Response<String>(
                        null,
                        response
                            .exception
                    ).also {
                        val info = HttpErrorUtil.getErrorInfo(response)
                        if(!response.isSuccessful) {
                            it.core = info.code
                            it.msg = info.msg
                        } else {
                            //默认成功
                            val core = 200
                            it.core = if (info.code == -1) core else info.code
                            it.msg = if (info.code == -1) "成功" else info.msg
                        }
                    }
                    if (cont.isActive) {
                        cont.resume(result)
                    }
                }
            }catch (e: Throwable) {
                // Any throwable from building or executing the request resumes the continuation
                // with a Response holding it. The coroutine does not stay suspended, and uploaded
                // stays false.
                e.printStackTrace()
                if (cont.isActive) {
                    cont.resume(
                        Response<String>(null, e)
                    )
                }
            }
        }
    }
    // Runs only when the upload succeeded; it runs on the caller's dispatcher, not IO.
    if (uploaded) {
        onBirthdayRemindStatusUploaded(isOpen)
    }
}
