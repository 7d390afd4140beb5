/*
 * Loads a user's answer list and their two chart records for the user-center screen. getUserData
 * wraps one blocking HTTP GET in a suspendable call on the IO dispatcher and passes only the
 * answer list to its callback. The two chart methods take a record's name, gender and birth from
 * getEffectiveInfo and forward them to separate helpers. A null record makes either method report
 * null to its callback at once.
 */
package com.velviria.bountycommunity.user.viewmodel

import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.MasterAnswerListBean
import com.velviria.bountycommunity.bean.MasterAnswerListDataBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import convert.ParameterizedTypeRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import bazi.BaZiPanHelper
import http.HttpRequests
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import elrevan.ElreVanPanHelper
import kotlin.coroutines.resume

class UserCenterViewModel : BaseViewModel() {
    /**
     * 获取该用户的回答列表（第 1 页，每页 200 条）
     */
    fun getUserData(
        userId: String,
        finishCallback: (data: List<MasterAnswerListDataBean>?) -> Unit
    ) {
        // The blocking request runs inside withContext(Dispatchers.IO), and finishCallback runs
        // only after that block returns, in whatever context doUILaunch provides.
        doUILaunch {
            val params = HttpParams().apply {
                put("user_id", userId)
                put("page", "1")
                // Only the first page of 200 answers is ever requested, so any answers past the
                // 200th are not fetched.
                put("page_size", "200")
            }
            val url = ApiUrls.getUserAnswerListUrl()
            val converter = object : ParameterizedTypeRef<CommonRespBean<MasterAnswerListBean>>() {}
            val response = withContext(Dispatchers.IO) {
                // Turns the synchronous execute() into a suspending call; each path resumes once,
                // and the isActive check skips resuming a continuation that was already cancelled.
                suspendCancellableCoroutine<Response<CommonRespBean<MasterAnswerListBean>>> { continuation ->
                    val request = HttpRequests.get<CommonRespBean<MasterAnswerListBean>>(url)
                    request.params(params)
                    request.converter(converter)
                    try {
                        val result = request.adapt().execute()
                        val httpModel = if (result.isSuccessful) {
                            Response<CommonRespBean<MasterAnswerListBean>>(result.body(), null)
                        } else {
                            Response<CommonRespBean<MasterAnswerListBean>>(null, result.exception)
                        }
                        // Error info is read for both outcomes, because a successful response may
                        // still carry a parsed code.
                        val errorInfo = HttpErrorUtil.getErrorInfo(result)
                        if (!result.isSuccessful) {
                            httpModel.core = errorInfo.code
                            httpModel.msg = errorInfo.msg
                        } else {
                            // 成功时若没有解析出错误码，则使用 200 和默认提示
                            httpModel.core = if (errorInfo.code != -1) errorInfo.code else 200
                            httpModel.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        if (continuation.isActive) {
                            continuation.resume(httpModel)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        val httpModel = Response<CommonRespBean<MasterAnswerListBean>>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(httpModel)
                        }
                    }
                }
            }
            // The safe-call chain yields null for a failed request, a null body or null inner
            // data, so the caller cannot tell these cases apart.
            finishCallback(response.data?.data?.list)
        }
    }

    fun getUserElreVanPanInfo(
        item: CommonRecordInfoBean?,
        callback: ((data: SanHePanDataBean?) -> Unit)?
    ) {
        if (item != null) {
            // The callback is invoked only from inside the lambda given to getEffectiveInfo.
            item.getEffectiveInfo { name, gender, birth ->
                ElreVanPanHelper.requestSanHePanData(name, gender, birth) {
                    callback?.invoke(it)
                }
            }
        } else {
            callback?.invoke(null)
        }
    }

    fun getUserBaZiPanInfo(
        item: CommonRecordInfoBean?,
        callback: ((data: MingPanDataBean?) -> Unit)?
    ) {
        if (item != null) {
            item.getEffectiveInfo { name, gender, birth ->
                BaZiPanHelper.requestMingPanData(name, birth, gender) {
                    callback?.invoke(it)
                }
            }
        } else {
            callback?.invoke(null)
        }
    }
}
