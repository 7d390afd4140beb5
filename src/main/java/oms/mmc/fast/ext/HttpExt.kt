/*
 * Wraps the request builders from HttpRequests in suspend functions, one per HTTP method, and
 * every function follows the same path. Each one switches to Dispatchers.IO, builds the request,
 * optionally turns on caching, attaches a converter, runs a blocking execute() inside
 * suspendCancellableCoroutine, and maps the outcome into oms.mmc.fast.vm.model.Response. Each
 * function is inline with a reified T, so the default ResponseConverter gets the full generic Java
 * type from typeOf<T>(); that call is why the file opts into ExperimentalStdlibApi. Errors thrown
 * by execute() or the converter are caught and returned as a Response with null data and the
 * Throwable, never rethrown. Callers read status from core and msg, which are set after
 * construction.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package oms.mmc.fast.ext

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import http.HttpRequests
import convert.ResponseConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Sends a POST. Because T is reified, the default converter is built from typeOf<T>().javaType, so
 * postHttpModel<List<Foo>>(url) hands the converter the parameterized List<Foo> rather than an
 * erased List. Pass converter explicitly to change how the body is parsed.
 */
suspend inline fun <reified T> postHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    // The builder is created on the IO thread before suspending, and everything below configures
    // this one instance, so cache and converter settings must be applied before adapt() is called.
    val request = HttpRequests.post<T>(url)
    // The block runs synchronously and resumes before it returns, because execute() blocks until
    // the call ends. No cancellation handler is registered, so cancelling the caller does not
    // abort the network call; it only makes the isActive checks skip resume.
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            // Null params or headers are skipped, so nothing is added to the request for them.
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        // With isUseCache false, cacheKey and cacheTime are ignored and no cache mode is set here.
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            // A null cacheTime falls back to TimeUnit.HOURS.toMillis(2), which is 2 × 3,600,000 =
            // 7,200,000. A supplied value is passed through with no unit conversion.
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        // The converter has to be attached before adapt(), since it decides how the body is turned
        // into the T that res.body() returns.
        request.converter(converter)
        try {
            // The call is synchronous, and res is the library's own response type, not the
            // Response this function returns.
            val res = request.adapt().execute()
            if (res.isSuccessful){
                // On success the parsed body becomes the data, and the throwable slot stays null.
                val response = Response(res.body(),null)
                // getErrorInfo supplies the code and message that end up in core and msg.
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // In this branch res.isSuccessful is true, so this arm runs. Code -1 is
                    // reported as 200 with msg "成功"; any other code and its message are copied
                    // unchanged, so code 0 stays 0.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                // Resume is guarded so that a caller cancelled while execute() was blocking is not
                // resumed, and the result is dropped.
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // On a failed call the body is discarded, and res.exception is carried as the
                // Response's throwable.
                val exception = res.exception
                // The explicit null as T? cast lets Kotlin infer Response<T> for the constructor.
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                // Here res.isSuccessful is false, so core and msg come straight from getErrorInfo
                // with no -1 remapping.
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // Anything thrown by execute() or the converter is printed and returned as
            // Response(null, e). Core and msg are not assigned here, so they keep Response's
            // defaults.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * GET version of postHttpModel with the same arguments and mapping; only the HttpRequests factory
 * differs. Keep the eight functions in step when changing the mapping.
 */
suspend inline fun <reified T> getHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.get<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        // Caching uses CacheMode.IF_NONE_CACHE_REQUEST, and a key and lifetime are set only under
        // this flag.
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            // No cacheTime means a two-hour lifetime of 7,200,000.
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // The success path wraps res.body() as data with a null throwable.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // Example: getErrorInfo code -1 gives core 200 and msg "成功"; code 404 would
                    // stay 404 with its own message.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // The failure path keeps res.exception and null data.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // The catch prints the stack trace and wraps the Throwable. The coroutine is resumed
            // only if still active.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * DELETE version built with HttpRequests.delete; the caching, converter and result mapping match
 * postHttpModel.
 */
suspend inline fun <reified T> deleteHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.delete<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        // Cache settings apply only when isUseCache is true, with a default lifetime of 7,200,000
        // when cacheTime is null.
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // Branches on the library's isSuccessful flag; the data slot is filled only on
            // success.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // A -1 code becomes 200 with "成功"; every other code is kept as returned.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // On failure core and msg are copied directly from getErrorInfo, and the Response
                // carries res.exception.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // Exceptions from the call are swallowed into the Response, so callers must check its
            // throwable rather than wrap the call in try/catch.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * HEAD version built with HttpRequests.head. The converter still runs on whatever body the
 * response provides, and the result mapping is the same as in postHttpModel.
 */
suspend inline fun <reified T> headHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.head<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        // IF_NONE_CACHE_REQUEST is used only when isUseCache is set; cacheKey and cacheTime are
        // otherwise ignored.
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // Success yields Response(body, null), followed by the code and message mapping below.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // Code -1 is reported as 200 and "成功"; other codes pass through.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // Failure yields Response(null, res.exception), with core and msg taken from
                // getErrorInfo.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // The catch turns any Throwable into Response(null, e) and resumes only an active
            // continuation.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * PUT version built with HttpRequests.put; the parameters mean the same as in postHttpModel.
 */
suspend inline fun <reified T> putHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.put<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            // A given cacheTime is used as is; null falls back to TimeUnit.HOURS.toMillis(2).
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // Only the successful branch reads res.body(); the failure branch never touches it.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // Success status example: code -1 gives core 200; code 500 keeps 500 and its
                    // message.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // The failure branch forwards res.exception so callers can inspect why the call
                // failed.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // Errors from the blocking call are printed and delivered as data, so the suspend call
            // returns normally.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * OPTIONS version built with HttpRequests.options; the rest of the pipeline is identical to the
 * other seven functions.
 */
suspend inline fun <reified T> optionsHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.options<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            // The cache lifetime defaults to 7,200,000 when cacheTime is null, and applies only
            // under isUseCache.
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // The result is split on isSuccessful into data with no throwable, or no data with the
            // exception.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // The -1 code is the only value rewritten, becoming 200 with "成功".
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // The failure path leaves the data null and keeps the library's exception.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // Any exception is printed, then returned inside the Response instead of propagating.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * TRACE version built with HttpRequests.trace, sharing the caching, converter and mapping rules of
 * postHttpModel.
 */
suspend inline fun <reified T> traceHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.trace<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            // Without an explicit cacheTime the cache entry lives for 7,200,000.
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // Success and failure both resume exactly once, and only while the continuation is
            // active.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // Success mapping: -1 becomes 200 and "成功"; any other code keeps its value and
                    // message.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // Failure mapping keeps the error code and message from getErrorInfo unchanged.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // A thrown error leaves core and msg unset and stores the Throwable in the Response.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}

/**
 * PATCH version built with HttpRequests.patch; the arguments, caching and result mapping match the
 * other functions here.
 */
suspend inline fun <reified T> patchHttpModel(url: String, params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<T> = ResponseConverter(typeOf<T>().javaType)): Response<T> = withContext(Dispatchers.IO) {
    val request = HttpRequests.patch<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(params)
        }
        header?.let {
            request.headers(header)
        }
        if (isUseCache){
            // 使用缓存
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(cacheKey)
            }
            // Null cacheTime gives two hours, which is 2 × 3,600,000 = 7,200,000; a given value is
            // passed unchanged.
            cacheTime?.let {
                request.cacheTime(cacheTime)
            } ?: kotlin.run {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            val res = request.adapt().execute()
            // Success wraps the converted body, and failure wraps res.exception.
            if (res.isSuccessful){
                val response = Response(res.body(),null)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // Code -1 is normalized to 200 with "成功"; other codes are copied.
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }else{
                // With isSuccessful false, data stays null and the exception is kept for the
                // caller.
                val exception = res.exception
                val response = Response(null as T?,exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(res)
                if (!res.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code == -1) {
                        200
                    } else {
                        errorInfo.code
                    }
                    response.msg = if (errorInfo.code == -1) {
                        "成功"
                    } else {
                        errorInfo.msg
                    }
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        } catch (e: Throwable) {
            // The last safeguard: any Throwable becomes Response(null, e), resumed only if the
            // caller is still active.
            e.printStackTrace()
            val response = Response<T>(null,e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}
