/*
 * A view model for a master's profile page: follow and unfollow, follow status, loading profile
 * info with the master's answers, rewarding the master, and saving the master's introduction. Each
 * network method starts a coroutine with doUILaunch, switches to Dispatchers.IO, runs a blocking
 * request inside suspendCancellableCoroutine and wraps the outcome in a Response whose core and
 * msg come from HttpErrorUtil. Back in the launched coroutine, it checks the body's own code for
 * 200 and then calls the caller's callback. No state is kept between calls. getMasterData runs its
 * two requests one after the other, never in parallel.
 */
package com.velviria.bountycommunity.user.viewmodel

import androidx.fragment.app.FragmentActivity

import convert.ParameterizedTypeRef

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.R
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.MasterAnswerListBean
import com.velviria.bountycommunity.bean.MasterAnswerListDataBean
import com.velviria.bountycommunity.bean.MasterFollowStatusBean
import com.velviria.bountycommunity.bean.MasterInfoBean
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository

import api.ApiUrls
import http.HttpRequests
import callback.Callback
import com.google.gson.reflect.TypeToken

import java.net.URLEncoder

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response

import app.resources.getResString

import toast.ToastUtils

/**
 * Holds no fields, so calls may overlap freely; each public method builds its own parameters and
 * reports only through its callback.
 */
class MasterCenterViewModel : BaseViewModel() {

    /** [isFollow] 关注或取消关注, [callback] 成功回调 */
    fun follow(isFollow: Boolean, uid: String, callback: Callback<Unit>) {
        // Failure is silent here: if operateFollow returns false there is no toast and callback is
        // never invoked, so the caller's follow button keeps its old state.
        doUILaunch {
            val result = operateFollow(isFollow, uid)
            if (result) {
                if (isFollow) {
                    ToastUtils.show(getResString(R.string.community_follow_success))
                } else {
                    ToastUtils.show(getResString(R.string.community_unfollow_success))
                }
                callback.invoke()
            }
        }
    }

    /**
     * The same endpoint parameter, teacher_user_id, is posted to either the follow or the unfollow
     * URL. The result is true only when the wrapped Response reports success and the parsed body's
     * code is 200. For example, an HTTP 200 reply whose body code is 500 gives false.
     */
    private suspend fun operateFollow(isFollow: Boolean, uid: String): Boolean {
        val url = if (isFollow) ApiUrls.getFollowUrl() else ApiUrls.getUnfollowUrl()
        val params = HttpParams().apply {
            put("teacher_user_id", uid)
        }
        // The TypeToken captures the full generic type HttpModel<Any> at runtime, which erasure
        // would otherwise lose, so the converter can build the typed body.
        val type = object : TypeToken<HttpModel<Any>>() {}.type
        val responseEntity: Response<HttpModel<Any>> = withContext(Dispatchers.IO) {
            HttpRequests.post<HttpModel<Any>>(url).run {
                // execute() blocks, so the whole block runs synchronously on the IO thread and
                // resumes the continuation before it returns; nothing here is asynchronous beyond
                // the thread switch.
                suspendCancellableCoroutine<Response<HttpModel<Any>>> { continuation ->
                    params(params)

                    converter(ParameterizedTypeRef(type))

                    // Any Throwable from the request or the conversion becomes a Response carrying
                    // the error, so no exception reaches follow or the coroutine.
                    val res: Response<HttpModel<Any>> = try {
                        val response = adapt().execute()

                        val data: Response<HttpModel<Any>> = if (response.isSuccessful) {
                            Response(dataEntity = response.body(), error = null)
                        } else {
                            Response(dataEntity = null, error = response.exception)
                        }

                        // On failure, core and msg are taken from the error info. On success, -1
                        // from getErrorInfo means no error, so core becomes 200 and msg "成功". Any
                        // other code it reports overrides them, even on a successful response.
                        val exception = HttpErrorUtil.getErrorInfo(response)
                        if (!response.isSuccessful) {
                            data.core = exception.code
                            data.msg = exception.msg
                        } else {
                            data.core = if (exception.code != -1) exception.code else 200
                            data.msg = if (exception.code != -1) exception.msg else "成功"
                        }

                        data

                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Response(dataEntity = null, error = e)
                    }
                    // Resumes only while the coroutine is still active, so a cancelled caller does
                    // not receive a result.
                    if (continuation.isActive) {
                        continuation.resume(res)
                    }
                }
            }
        }
        var result = false

        if (responseEntity.isSuccessful) {
            val responseData = responseEntity.data
            // A null body compares as not equal to 200, so it also yields false.
            result = responseData?.code == 200
        }

        return result
    }

    /** [callback] 是否关注 */
    fun getFollowStatus(uid: String, callback: (Boolean) -> Unit) {
        // The callback runs only when the request succeeds and the body code is 200. On any
        // failure it is never called, so the caller must keep a default state of its own.
        doUILaunch {
            val url = ApiUrls.getFollowStatusUrl()
            val params = HttpParams().apply {
                put("teacher_user_id", uid)
            }
            val type = object : TypeToken<HttpModel<MasterFollowStatusBean>>() {}.type
            val responseEntity: Response<HttpModel<MasterFollowStatusBean>> = withContext(Dispatchers.IO) {
                HttpRequests.get<HttpModel<MasterFollowStatusBean>>(url).run {
                    suspendCancellableCoroutine<Response<HttpModel<MasterFollowStatusBean>>> { continuation ->
                        params(params)

                        converter(ParameterizedTypeRef(type))

                        val res: Response<HttpModel<MasterFollowStatusBean>> = try {
                            val response = adapt().execute()

                            val data: Response<HttpModel<MasterFollowStatusBean>> = if (response.isSuccessful) {
                                Response(dataEntity = response.body(), error = null)
                            } else {
                                Response(dataEntity = null, error = response.exception)
                            }

                            val exception = HttpErrorUtil.getErrorInfo(response)
                            if (!response.isSuccessful) {
                                data.core = exception.code
                                data.msg = exception.msg
                            } else {
                                // The same core and msg rules as in operateFollow apply: -1 from
                                // getErrorInfo on a successful response means 200 and "成功".
                                data.core = if (exception.code != -1) exception.code else 200
                                data.msg = if (exception.code != -1) exception.msg else "成功"
                            }

                            data

                        } catch (e: Throwable) {
                            e.printStackTrace()
                            Response(dataEntity = null, error = e)
                        }
                        if (continuation.isActive) {
                            continuation.resume(res)
                        }
                    }
                }
            }

            if (responseEntity.isSuccessful) {
                val responseData = responseEntity.data
                if (responseData?.code == 200) {
                    var isFollow = false
                    // If the body's data field is null, isFollow stays false. A valid reply
                    // without status data therefore reads as "not following".
                    responseEntity.data?.data?.run {
                        isFollow = this.isFollowed
                    }
                    callback(isFollow)
                }
            }


        }
    }

    /**
     * finishCallback is invoked exactly once, after both requests finish. Either argument can be
     * null on its own: a failed info request still lets the answer list load, and the other way
     * round.
     */
    fun getMasterData(masterId: String, finishCallback: (master: MasterInfoBean?, list: List<MasterAnswerListDataBean>?) -> Unit) {

        doUILaunch {

            // 先获取大师基本信息
            val infoParams = HttpParams().apply {
                put("user_id", masterId)
            }

            // Unlike the TypeToken used above, the type reference here is an anonymous
            // ParameterizedTypeRef subclass passed straight to converter, with no wrapping step.
            val typeInfo = object : ParameterizedTypeRef<CommonRespBean<MasterInfoBean>>() {}
            val infoRes: Response<CommonRespBean<MasterInfoBean>> = withContext(Dispatchers.IO) {
                HttpRequests.get<CommonRespBean<MasterInfoBean>>(ApiUrls.getMasterInfoUrl()).run {
                    suspendCancellableCoroutine<Response<CommonRespBean<MasterInfoBean>>> { continuation ->
                        params(infoParams)
                        converter(typeInfo)

                        val res: Response<CommonRespBean<MasterInfoBean>> = try {
                            val response = adapt().execute()

                            val data: Response<CommonRespBean<MasterInfoBean>> = if (response.isSuccessful) {
                                Response(dataEntity = response.body(), error = null)
                            } else {
                                Response(dataEntity = null, error = response.exception)
                            }

                            val exception = HttpErrorUtil.getErrorInfo(response)
                            if (!response.isSuccessful) {
                                data.core = exception.code
                                data.msg = exception.msg
                            } else {
                                // On a successful response, -1 from getErrorInfo becomes core 200
                                // and msg "成功"; these values are not read later in this method.
                                data.core = if (exception.code != -1) exception.code else 200
                                data.msg = if (exception.code != -1) exception.msg else "成功"
                            }

                            data

                        } catch (e: Throwable) {
                            e.printStackTrace()
                            Response(dataEntity = null, error = e)
                        }
                        if (continuation.isActive) {
                            continuation.resume(res)
                        }
                    }
                }
            }

            // 再去获取大师的回答列表，只要200个
            val listParams = HttpParams().apply {
                // Only page 1 is requested and no further pages are fetched, so a master with more
                // than 200 answers shows just the first 200 the server returns.
                put("size", "200")
                put("page", "1")
                put("user_id", masterId)
            }

            val typeList = object : ParameterizedTypeRef<CommonRespBean<MasterAnswerListBean>>() {}
            val responseEntity: Response<CommonRespBean<MasterAnswerListBean>> =
                withContext(Dispatchers.IO) {
                    HttpRequests.get<CommonRespBean<MasterAnswerListBean>>(ApiUrls.getMasterAnswerListUrl()).run {
                        suspendCancellableCoroutine<Response<CommonRespBean<MasterAnswerListBean>>> { continuation ->
                            params(listParams)
                            converter(typeList)

                            val res: Response<CommonRespBean<MasterAnswerListBean>> = try {
                                val response = adapt().execute()

                                val data: Response<CommonRespBean<MasterAnswerListBean>> = if (response.isSuccessful) {
                                    Response(dataEntity = response.body(), error = null)
                                } else {
                                    Response(dataEntity = null, error = response.exception)
                                }

                                val exception = HttpErrorUtil.getErrorInfo(response)
                                if (!response.isSuccessful) {
                                    data.core = exception.code
                                    data.msg = exception.msg
                                } else {
                                    // The core and msg rules match the info request; the list
                                    // result is read only through its data, never through core or
                                    // msg.
                                    data.core = if (exception.code != -1) exception.code else 200
                                    data.msg = if (exception.code != -1) exception.msg else "成功"
                                }

                                data

                            } catch (e: Throwable) {
                                e.printStackTrace()
                                Response(dataEntity = null, error = e)
                            }
                            if (continuation.isActive) {
                                continuation.resume(res)
                            }
                        }
                    }
                }

            // Only the nested data is read, so a body with a non-200 code but a filled data field
            // would still be passed on.
            val info = infoRes.data?.data
            val list = responseEntity.data?.data?.list
            finishCallback(info, list)

        }

    }

    fun rewardMaster(activity: FragmentActivity, masterUserId: String, amount: Int, callback: (success: Boolean, msg: String) -> Unit) {
        // This delegates the whole reward flow to the repository with the activity. The msg handed
        // to callback is always the reward-failure string, whatever success is, so it is
        // meaningful only when success is false.
        YuanBaoRepository.rewardMaster(
            activity = activity,
            masterUserId = masterUserId,
            amount = amount,
            callback = { success ->
                callback(success, getResString(R.string.question_detail_reward_fail))
            }
        )
    }

    /**
     * 保存大师的个人介绍
     * @param introduceContent 个人介绍的内容
     * @param callback 回调，[success] 是否保存成功，[msg] 失败消息提示
     */
    fun saveMasterIntroduce(introduceContent: String, callback: (success: Boolean, msg: String) -> Unit) {
        // The three outcomes of this request are handled at the end of the coroutine.
        doUILaunch {
            val infoParams = HttpParams().apply {
                // The introduction is percent-encoded as UTF-8 before it is put into the
                // parameters. For example, "a b" is sent as "a+b", and each Chinese character
                // becomes three %XX groups.
                put("job_expertise", URLEncoder.encode(introduceContent, "utf-8"))
            }

            val typeInfo = object : ParameterizedTypeRef<CommonRespBean<String>>() {}
            val infoRes: Response<CommonRespBean<String>> = withContext(Dispatchers.IO) {
                HttpRequests.post<CommonRespBean<String>>(ApiUrls.getSaveIntroduceUrl()).run {
                    suspendCancellableCoroutine<Response<CommonRespBean<String>>> { continuation ->
                        params(infoParams)
                        converter(typeInfo)

                        val res: Response<CommonRespBean<String>> = try {
                            val response = adapt().execute()

                            val data: Response<CommonRespBean<String>> = if (response.isSuccessful) {
                                Response(dataEntity = response.body(), error = null)
                            } else {
                                Response(dataEntity = null, error = response.exception)
                            }

                            val exception = HttpErrorUtil.getErrorInfo(response)
                            if (!response.isSuccessful) {
                                data.core = exception.code
                                data.msg = exception.msg
                            } else {
                                // On a successful response with -1 from getErrorInfo, core becomes
                                // 200 and msg "成功". A failure sets msg from the error info, and
                                // that msg is what the null-body branch reports.
                                data.core = if (exception.code != -1) exception.code else 200
                                data.msg = if (exception.code != -1) exception.msg else "成功"
                            }

                            data

                        } catch (e: Throwable) {
                            e.printStackTrace()
                            Response(dataEntity = null, error = e)
                        }
                        if (continuation.isActive) {
                            continuation.resume(res)
                        }
                    }
                }
            }

            // A null body means the transport failed or parsing threw. That case reports
            // infoRes.msg, which comes from HttpErrorUtil, or the Response default if an exception
            // was caught.
            val data = infoRes.data
            if (data != null) {
                // Only a body code of 200 counts as saved.
                if (data.code == 200) {
                    callback(true, "")
                } else {
                    // A null server message is reported as an empty string rather than null.
                    callback(false, data.msg.orEmpty())
                }
            } else {
                callback(false, infoRes.msg)
            }
        }
    }

}
