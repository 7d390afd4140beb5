/*
 * Loads the golden bean exchange list and posts exchange requests, both sent with exchange_version
 * v4. exchangeGoldenBean posts a tag and reports the outcome through ExchangeCallback.
 * getGetExchangeList runs inside doUILaunch and calls getHttpModel on the IO dispatcher, where a
 * blocking GET is wrapped in a Response. It then writes that Response's data into exchangeList and
 * calls finishCallback.
 */
package com.wz.platform.home.viewmodel

import androidx.lifecycle.MutableLiveData
import endpoint.ApiEndpoints
import com.talvavan.pay.model.HttpBaseModel
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.home.bean.TaskGoldenExchangeData
import http.HttpRequests
import callback.Callback
import convert.ResponseConverter
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import convert.ParameterizedTypeRef

class GoldenBeanExchangeViewModel : BaseViewModel() {

    /**
     * Holds the latest exchange list. Only getGetExchangeList writes it, and observers read it
     * through getExchangeList.
     */
    private val exchangeList = MutableLiveData<TaskGoldenExchangeData>()

    /**
     * The server gives no text back here. On success onExchangeResult gets exchangeContent exactly
     * as passed in.
     */
    fun exchangeGoldenBean(
        tag: String,
        exchangeContent: String,
        onExchangeResult: (Boolean, String) -> Unit
    ) {
        val httpParams = HttpParams()
        httpParams.put(
            "tag", tag
        )
        httpParams.put(
            "exchange_version", "v4"
        )

        val postRequest = HttpRequests.post<HttpBaseModel>(
            ApiEndpoints.beanExchangeUrl
        )

        (postRequest.params(httpParams)).execute(
            ExchangeCallback(
                onExchangeResult,
                exchangeContent
            )
        )
    }

    /**
     * Returns the MutableLiveData itself, so callers can observe it and also set its value.
     */
    fun getExchangeList() = exchangeList


    /**
     * finishCallback runs even when the request fails. getHttpModel resumes with a Response whose
     * data is null instead of throwing, so the list is set to null before the callback.
     */
    fun getGetExchangeList(finishCallback: Callback<Unit>) {
        doUILaunch {
            val httpParams = HttpParams()
            httpParams.put(
                "exchange_version", "v4"
            )
            val converter = ParameterizedTypeRef<TaskGoldenExchangeData>(ExchangeListType().type)
            // The request executes synchronously, so it runs on Dispatchers.IO. The LiveData write
            // happens back in the doUILaunch coroutine.
            val http = withContext(Dispatchers.IO) {
                getHttpModel(
                    ApiEndpoints.exchangeListUrl,
                    httpParams,
                    converter = converter
                )
            }
            getExchangeList().value = http.data
            finishCallback.invoke()
        }

    }


    /**
     * Turns a synchronous GET into a suspending call that does not throw on request failure. Every
     * outcome, an exception included, resumes the continuation with a Response that carries either
     * the body or the error.
     */
    private suspend fun getHttpModel(
        url: String,
        params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: ResponseConverter<TaskGoldenExchangeData>
    ): oms.mmc.fast.vm.model.Response<TaskGoldenExchangeData?> {
        val httpRequest = HttpRequests.get<TaskGoldenExchangeData>(url)
        return suspendCancellableCoroutine { cont ->
            params?.let { httpRequest.params(it) }
            header?.let { httpRequest.headers(it) }
            // With caching on, a cached entry is used if present and the network otherwise. The
            // cache time falls back to two hours, which is 7,200,000 ms, when cacheTime is null.
            if (isUseCache) {
                httpRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                cacheKey?.let { httpRequest.cacheKey(it) }
                cacheTime?.let {
                    httpRequest.cacheTime(cacheTime)
                } ?: httpRequest.cacheTime(
                    TimeUnit.HOURS.toMillis(2)
                )
            }
            httpRequest.converter(converter)
            // Code and message come from the error info; on success they fall back to 200 and "成功".
            try {
                // adapt().execute() blocks the calling thread until the response arrives, which is
                // why the caller switches to Dispatchers.IO.
                val response = httpRequest.adapt().execute()
                if (response.isSuccessful) {
                    val httpResponse =
                        oms.mmc.fast.vm.model.Response<TaskGoldenExchangeData?>(
                            response.body(), null
                        )
                    val errorInfo = HttpErrorUtil.getErrorInfo(response)
                    if (!response.isSuccessful) {
                        httpResponse.core = errorInfo.code
                        httpResponse.msg = errorInfo.msg
                    } else {
                        httpResponse.core = if (errorInfo.code == -1) HttpURLConnection.HTTP_OK else errorInfo.code
                        httpResponse.msg = if (errorInfo.code == -1) "成功" else errorInfo.msg
                    }
                    // Skips resuming a continuation that was cancelled while the request ran.
                    if (cont.isActive) {
                        cont.resume(httpResponse)
                    }
                } else {
                    // A failed response keeps its exception in the Response and leaves data null.
                    val httpResponse =
                        oms.mmc.fast.vm.model.Response<TaskGoldenExchangeData?>(
                            null, response.exception
                        )
                    val errorInfo = HttpErrorUtil.getErrorInfo(response)
                    if (!response.isSuccessful) {
                        httpResponse.core = errorInfo.code
                        httpResponse.msg = errorInfo.msg
                    } else {
                        httpResponse.core = if (errorInfo.code == -1) HttpURLConnection.HTTP_OK else errorInfo.code
                        httpResponse.msg = if (errorInfo.code == -1) "成功" else errorInfo.msg
                    }
                    if (cont.isActive) {
                        cont.resume(httpResponse)
                    }
                }
            } catch (error: Throwable) {
                // Exceptions from setting up or executing the request are printed and handed back
                // inside the Response instead of propagating.
                error.printStackTrace()
                val httpResponse =
                    oms.mmc.fast.vm.model.Response<TaskGoldenExchangeData?>(
                        null, error
                    )
                if (cont.isActive) {
                    cont.resume(httpResponse)
                }
            }
        }
    }


}
