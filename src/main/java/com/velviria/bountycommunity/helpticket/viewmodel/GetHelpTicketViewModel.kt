/*
 * Loads the help-ticket ways from the config endpoint and hands them to the fast-list base.
 * onLoadData starts a coroutine through doUILaunch and runs a synchronous GET on the IO
 * dispatcher. It turns the call result into a Response with a status code and message. When the
 * body holds a config list, that list becomes the single item the activity's List binder renders;
 * otherwise onLoadSuccess is not called.
 */
package com.velviria.bountycommunity.helpticket.viewmodel

import api.ApiUrls
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.ConfigModel
import com.velviria.bountycommunity.bean.GetHelpTicketWayModel
import com.velviria.bountycommunity.bean.HttpModel
import convert.ParameterizedTypeRef
import http.HttpRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import java.util.concurrent.TimeUnit
import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem

class GetHelpTicketViewModel : BaseFastViewModel(){


    //加载求助券获取方式的列表
    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        doUILaunch {

            //GET请求
            val url = ApiUrls.configUrl()
            val params = HttpParams()
            params.put("identifier", "obtain_ask_help_coupon_way")
            // The TypeToken subclass keeps the full generic type at runtime, so the converter can
            // parse the nested HttpModel, ConfigModel and List.
            val type = GetHelpTicketWayListToken().type
            val converter = ParameterizedTypeRef<HttpModel<ConfigModel<List<GetHelpTicketWayModel>>>>(type)
            // With these fixed values the header and cache branches below are skipped, so each
            // load goes to the network.
            val header: HttpHeaders? = null
            val isUseCache = false
            val cacheKey: String? = null
            val cacheTime: Long? = null

            // The request blocks inside the suspend block, so it runs on the IO dispatcher to keep
            // the main thread free.
            val httpResult = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Response<HttpModel<ConfigModel<List<GetHelpTicketWayModel>>>>> { continuation ->
                    val request = HttpRequests.get<HttpModel<ConfigModel<List<GetHelpTicketWayModel>>>>(url)
                    request.params(params)
                    if (header != null) {
                        request.headers(header)
                    }
                    if (isUseCache) {
                        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                        if (cacheKey != null) {
                            request.cacheKey(cacheKey)
                        }
                        // 未指定缓存时长时默认缓存2小时
                        request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2L))
                    }
                    request.converter(converter)
                    try {
                        val callResult = request.adapt().execute()
                        val response: Response<HttpModel<ConfigModel<List<GetHelpTicketWayModel>>>> =
                            if (callResult.isSuccessful()) {
                                Response(callResult.body(), null)
                            } else {
                                Response(null, callResult.getException())
                            }
                        val errorInfo = HttpErrorUtil.getErrorInfo(callResult)
                        if (!callResult.isSuccessful()) {
                            response.core = errorInfo.code
                            response.msg = errorInfo.msg
                        } else {
                            // For a successful call, an errorInfo code of -1 becomes core 200 with
                            // msg 成功; any other code is kept together with its message.
                            response.core = if (errorInfo.code != -1) errorInfo.code else 200
                            response.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        // Resuming only while active avoids resuming a continuation whose
                        // coroutine was already cancelled.
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        if (continuation.isActive) {
                            continuation.resume(Response(null, e))
                        }
                    }
                }
            }

            //请求结果解析
            val result = httpResult.data //请求结果实体

            val item = result?.data?.config
            if (item != null) {
                // The list is wrapped as one element. For example, three ways give items of size
                // 1, holding that three-entry list.
                val items = ArrayList<Any>()
                items.add(item)
                onLoadSuccess(items)
            }
        }
    }


}
