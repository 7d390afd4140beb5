/*
 * Backs a screen for inviting teachers to answer a bounty question identified by askId, which is
 * read from the launching Intent. onLoadData fetches the followed-teacher list and the
 * recommended-teacher list in parallel, keeps both in fields, and emits one flat list of title
 * items, the follow bean and each recommended teacher. The invite methods POST a teacher ID string
 * for askId and report the outcome through a toast and a Boolean callback. markTeacherInvited then
 * flags the matching cached beans. Each network call runs a blocking OkGo request on
 * Dispatchers.IO and wraps the result in a Response whose code and message come from
 * HttpErrorUtil, so loadAskIdFromIntent must run first because every request sends askId.
 */
package com.velviria.bountycommunity.user.viewmodel

import android.content.Intent
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.FollowListBean
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.InviteAskListBean
import com.velviria.bountycommunity.bean.InviteTitleBean
import com.velviria.bountycommunity.bean.TeacherInviteBean
import com.velviria.bountycommunity.bean.getAllInviteIds
import convert.ResponseConverter
import com.lzy.okgo.OkGo
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import recycler.FeastItem
import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.ResourceUtils as ResUtils
import toast.ToastUtils

/**
 * 悬赏问题邀请老师页面的ViewModel
 * 负责管理关注老师和推荐老师的数据和邀请功能
 */
class InviteAskViewModel : BaseFastViewModel() {
    /**
     * Set only by loadAskIdFromIntent and empty until then; while it is empty, inviteTeachers
     * stops early and both fetches send an empty ask_id.
     */
    private var askId: String = ""
    /**
     * Filled by onLoadData and mutated in place by markTeacherInvited; it is null before the first
     * load or when the follow fetch returns null.
     */
    private var followTeachers: List<TeacherInviteBean>? = null
    /**
     * Filled by onLoadData and read by inviteRecommendedTeachers for the IDs; a failed recommend
     * fetch sets it to an empty list rather than null.
     */
    private var recommendTeachers: List<TeacherInviteBean>? = null

    fun loadAskIdFromIntent(intent: Intent) {
        // A missing QUESTION_ID extra leaves askId as an empty string rather than null.
        askId = intent.getStringExtra("QUESTION_ID") ?: ""
    }

    /**
     * 加载关注老师和推荐老师列表
     */
    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        doUILaunch {
            // Both requests start at once; awaiting follow first only orders the reads of the
            // results, not the network calls.
            val follow = async { fetchFollowTeacherList() }
            val invite = async { fetchInviteTeacherList() }
            val data = ArrayList<Any>()
            val followBoolList = follow.await()
            followTeachers = followBoolList?.list
            recommendTeachers = invite.await()
            // When the follow fetch yields null, its title and bean are left out, but the
            // recommend title below is always added, so the list holds at least one item.
            if (followBoolList != null) {
                data.add(InviteTitleBean(ResUtils.getString(R.string.community_follow_teacher), false))
                // The whole FollowListBean goes in as a single item rather than one item per
                // followed teacher.
                data.add(followBoolList)
            }
            data.add(
                InviteTitleBean(ResUtils.getString(R.string.community_recommend_teacher), true)
            )
            recommendTeachers?.let {
                for (teacher in it) {
                    data.add(teacher)
                }
            }

            onLoadSuccess(data, Int.MAX_VALUE)
        }
    }

    /**
     * 获取老师列表
     */
    private suspend fun fetchFollowTeacherList(): FollowListBean? = suspendCancellableCoroutine {
        // Bridges to doUILaunch: the launched block resumes this continuation with the teachers or
        // with null, and the isActive checks skip resuming once the waiting caller has been
        // cancelled.
        doUILaunch {
            val params = HttpParams().apply {
                put("page", 1)
                // Only the first page, with up to 100 followed teachers, is requested.
                put("page_size", 100)
                put("ask_id", askId)
            }
            // 创建自定义的TypeToken
            val url = ApiUrls.getFollowTeacherListUrl()
            val typeToken = FollowListTypeToken()
            val type: Type = typeToken.type
            val factory = ResponseConverter<HttpModel<FollowListBean>>(type)
            // 使用泛型TypeToken，确保类型信息不会被擦除
            val response = withContext(Dispatchers.IO) {
                // execute() blocks on the IO dispatcher and the continuation is resumed before
                // this lambda returns, so this suspension completes as soon as the request
                // finishes.
                suspendCancellableCoroutine<Response<HttpModel<FollowListBean>>> { continuation ->
                    val request = OkGo.get<HttpModel<FollowListBean>>(url)
                    request.params(params)
                    request.converter(factory)
                    try {
                        val res = request.adapt().execute()
                        val resp: Response<HttpModel<FollowListBean>> = when {
                            res.isSuccessful -> Response(res.body(), null)
                            else -> Response(null, res.exception)
                        }
                        val errorInfo = HttpErrorUtil.getErrorInfo(res)
                        if (!res.isSuccessful) {
                            resp.core = errorInfo.code
                            resp.msg = errorInfo.msg
                        } else {
                            // A code of -1 from HttpErrorUtil is treated as no error info, so a
                            // successful call defaults to code 200 and a success message; any
                            // other code and its msg are kept even on HTTP success.
                            resp.core = if (errorInfo.code != -1) errorInfo.code else 200
                            resp.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        if (continuation.isActive) {
                            continuation.resume(resp)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        val errorResponse = Response<HttpModel<FollowListBean>>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(errorResponse)
                        }
                    }
                }
            }

            if (response.isSuccessful) {
                // 取出真正数据
                val teachers = response.data?.data
                // A successful response whose data is null falls through to resume(null), the same
                // result as a failure.
                if (teachers != null) {
                    if (it.isActive) {
                        it.resume(teachers)
                    }
                    return@doUILaunch
                }
            }

            if (it.isActive) {
                it.resume(null)
            }
        }
    }


    /**
     * 获取老师邀请列表
     */
    private suspend fun fetchInviteTeacherList(): List<TeacherInviteBean>? = suspendCancellableCoroutine {
        // Mirrors fetchFollowTeacherList with ask_id as the only parameter, but a failure or null
        // data resumes with an empty list instead of null.
        doUILaunch {
            val url = ApiUrls.getInviteTeacherListUrl()

            val params = HttpParams().apply {
                put("ask_id", askId)
            }

            val typeToken = InviteListTypeToken()
            val type: Type = typeToken.type
            val factory = ResponseConverter<HttpModel<InviteAskListBean>>(type)
            // 使用泛型TypeToken，确保类型信息不会被擦除
            val response = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Response<HttpModel<InviteAskListBean>>> { continuation ->
                    val request = OkGo.get<HttpModel<InviteAskListBean>>(url)
                    request.params(params)
                    request.converter(factory)
                    try {
                        val res = request.adapt().execute()
                        val resp: Response<HttpModel<InviteAskListBean>> = when {
                            res.isSuccessful -> Response(res.body(), null)
                            else -> Response(null, res.exception)
                        }
                        val errorInfo = HttpErrorUtil.getErrorInfo(res)
                        if (!res.isSuccessful) {
                            resp.core = errorInfo.code
                            resp.msg = errorInfo.msg
                        } else {
                            resp.core = if (errorInfo.code != -1) errorInfo.code else 200
                            resp.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        if (continuation.isActive) {
                            continuation.resume(resp)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        val errorResponse = Response<HttpModel<InviteAskListBean>>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(errorResponse)
                        }
                    }
                }
            }


            if (response.isSuccessful) {
                // 取出真正数据
                val bean = response.data?.data
                if (bean != null) {
                    if (it.isActive) {
                        // Resumes with the list held inside InviteAskListBean, not with the bean
                        // itself.
                        it.resume(bean.list)
                    }
                    return@doUILaunch
                }
            }

            if (it.isActive) {
                it.resume(emptyList<TeacherInviteBean>())
            }
        }
    }

    /**
     * 邀请所有推荐老师
     * @param callback 回调函数，传递是否邀请成功
     */
    fun inviteRecommendedTeachers(callback: (Boolean) -> Unit) {

        // recommendTeachers is set only by onLoadData, so a call before any load passes null to
        // getAllInviteIds.
        val ids = getAllInviteIds(recommendTeachers)

        inviteTeachers(ids, callback)
    }

    /**
     * 邀请指定老师
     * @param teacherIds 老师ID字符串（逗号分隔）
     * @param callback 回调函数，传递是否邀请成功
     */
    fun inviteTeachers(
        teacherIds: String,
        callback: (Boolean) -> Unit
    ) {
        // With no askId the method returns after the toast without invoking callback, so callers
        // receive neither true nor false.
        if (askId.isEmpty()) {
            ToastUtils.show("悬赏问题ID为空")
            return
        }
        doUILaunch {
            val url = ApiUrls.getInviteTeacherUrl()
            val params: HttpParams = HttpParams().apply {
                put("ask_id", askId)
                put("teacher_id", teacherIds)
            }

            // 直接传递具体类型信息给转换器
            val typeToken = InviteAskTypeToken()
            // The target type is Any, so the body is not mapped to a specific bean; only
            // isSuccessful and msg are read below.
            val type: Type = typeToken.type
            val factory = ResponseConverter<Any>(type)

            val response = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Response<Any>> { continuation ->
                    val request = OkGo.post<Any>(url)
                    request.params(params)
                    request.converter(factory)
                    try {
                        val res = request.adapt().execute()
                        val resp: Response<Any> = when {
                            res.isSuccessful -> Response(res.body(), null)
                            else -> Response(null, res.exception)
                        }
                        val errorInfo = HttpErrorUtil.getErrorInfo(res)
                        if (!res.isSuccessful) {
                            resp.core = errorInfo.code
                            resp.msg = errorInfo.msg
                        } else {
                            resp.core = if (errorInfo.code != -1) errorInfo.code else 200
                            resp.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        if (continuation.isActive) {
                            continuation.resume(resp)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        val errorResponse = Response<Any>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(errorResponse)
                        }
                    }
                }
            }

            // On failure the toast shows response.msg, which holds HttpErrorUtil's message when
            // the HTTP call was unsuccessful.
            if (response.isSuccessful) {
                ToastUtils.show("邀请成功")
                callback(true)
            } else {
                // 邀请失败
                ToastUtils.show(response.msg)
                callback(false)
            }
        }
    }

    /**
     * 标记老师为已邀请状态
     * @param teacherId 老师ID
     * @param callback 回调函数，传递邀请的老师位置
     */
    fun markTeacherInvited(
        teacherId: String,
        callback: (Int) -> Unit
    ) {
        // Stays 0 when no recommended teacher has this teacherId.
        var inviteIndex: Int = 0
        // 在关注老师列表中查找并更新
        followTeachers?.forEach { teacher ->
            if (teacher.teacherId == teacherId) {
                // A match among followed teachers only changes its flag and has no effect on the
                // index passed back.
                teacher.isInvited = 1
            }
        }

        // 在推荐老师列表中查找并更新
        recommendTeachers?.forEachIndexed { index, teacher ->
            if (teacher.teacherId == teacherId) {
                teacher.isInvited = 1
                // If teacherId appears more than once, the last match's index wins. The index
                // counts within recommendTeachers, not within the combined list from onLoadData,
                // where title items and the follow bean come first. For example, recommendTeachers
                // [A, B, C] with B's id gives 1.
                inviteIndex = index
            }
        }

        callback(inviteIndex)
    }


}
