/*
 * Builds the data for a teacher's profile page. loadTeaInfo fetches the profile, service
 * categories, services, answers and evaluations in parallel, then fills two shared lists:
 * headerItems for the header and items for the body, which the UI renders after each callback.
 * Later calls change single entries in place: changeCategory swaps the service list, changeIntro
 * swaps the profile, and reloadTeaInfoAfterFollow refreshes the header. Run loadTeaInfo first,
 * because changeCategory depends on the positions it sets up. currentUid must be set by the caller
 * before changeCategory or changeIntro runs.
 */
package com.velviria.chatroom.code.viewModel

import callback.Callback
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.MasterAnswerListBean
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoCategoryViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaEvaListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.bountycommunity.bean.HttpModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import kotlinx.coroutines.async
import oms.mmc.fast.vm.BaseViewModel
import app.resources.ResourceUtils as ResUtils
import toast.ToastUtils

/**
 * 老师详情ViewModel
 */
class TeaInfoViewModel : BaseViewModel() {

    /**
     * Holds the newest profile. It is replaced only when a fetch returns non-null, so a failed
     * refresh keeps the old value.
     */
    var teaInfo: TeaInfoResult? = null
    
    /**
     * Read by changeCategory and changeIntro but never assigned in this class, so it stays empty
     * until the caller sets it.
     */
    var currentUid: String = ""

    /**
     * header数据列表
     */
    val headerItems = mutableListOf<Any>()

    /**
     * body数据列表
     */
    val items = mutableListOf<Any>()

    /**
     * 请求老师详细信息
     */
    private suspend fun teaInfo(uid: String): TeaInfoResult? {
        // Each private fetch unwraps the HttpModel and returns its inner data. A null result, from
        // a missing response or payload, is how callers detect failure.
        val url = ApiUrls.teaInfoUrl()
        val params = HttpParams()
        params.put("user_id", uid)
        val httpModel = getHttpModel<HttpModel<TeaInfoResult>>(url, params)
        return httpModel.data?.data
    }

    /**
     * 获取服务分类列表
     */
    private suspend fun teaSerCategoryList(): SerCategoryListResult? {
        val url = ApiUrls.serCategoryListUrl()
        val httpModel = getHttpModel<HttpModel<SerCategoryListResult>>(url, null)
        return httpModel.data?.data
    }

    /**
     * 获取服务列表
     */
    private suspend fun teaServerList(uid: String, categoryId: Int = 0): TeaServiceListResult? {
        val url = ApiUrls.teaServerListUrl()
        val params = HttpParams()
        params.put("user_id", uid)
        // loadTeaInfo relies on the default of 0 for the first service list it shows.
        params.put("category_id", categoryId)
        val httpModel = getHttpModel<HttpModel<TeaServiceListResult>>(url, params)
        return httpModel.data?.data
    }

    /**
     * 获取评论列表
     */
    private suspend fun evaluateList(uid: String): TeaEvaListResult? {
        val url = ApiUrls.evaluateListUrl()
        val params = HttpParams()
        params.put("user_id", uid)
        // The page is fixed at 1, so this gives a preview only; no paging state is kept.
        params.put("page", 1)
        params.put("page_size", 6)  // 只获取前6条
        val httpModel = getHttpModel<HttpModel<TeaEvaListResult>>(url, params)
        return httpModel.data?.data
    }

    /**
     * 获取老师回答列表
     */
    private suspend fun getTeaAnswerList(uid: String): MasterAnswerListBean? {
        val params = HttpParams()
        params.put("user_id", uid)
        // Page and size go as strings here, while evaluateList sends them as numbers.
        params.put("page", "1")
        params.put("size", "3")  // 只获取前3条
        val httpModel = getHttpModel<HttpModel<MasterAnswerListBean>>(
            ApiUrls.getMasterAnswerListUrl(),
            params
        )
        return httpModel.data?.data
    }

    /**
     * 关注/取消关注老师
     */
    private suspend fun operateFollow(isFollow: Boolean, uid: String): Boolean {
        val url = if (isFollow) ApiUrls.getFollowUrl() else ApiUrls.getUnfollowUrl()
        val params = HttpParams()
        params.put("teacher_user_id", uid)
        val httpModel = postHttpModel<HttpModel<Any>>(url, params)
        // Both transport success and a body code of 200 are needed; any other result returns
        // false.
        return httpModel.isSuccessful && httpModel.data?.code == 200
    }

    /**
     * 切换分类
     */
    fun changeCategory(category: SerCategoryResult, callback: (Boolean) -> Unit) {
        doUILaunch {
            // 移除之前的服务列表和空数据
            items.removeAll { it is TeaServiceListResult || (it is NoDataModel && it.type == 0) }
            
            val serverListResult = teaServerList(currentUid, category.id)
            if (serverListResult != null) {
                // Index 2 assumes the profile is at 0 and the categories at 1, as loadTeaInfo adds
                // them. Example: [info, categories, services, answers, evals] becomes four items
                // after removal, and the new list returns to index 2. With fewer than 2 items,
                // nothing is inserted and the callback is not called.
                if (items.size >= 2) {
                    // 在索引2位置添加服务列表
                    items.add(2, serverListResult)
                    // false marks a partial update; only loadTeaInfo reports true.
                    callback.invoke(false)
                }
            } else {
                if (items.size >= 2) {
                    // 在索引2位置添加网络错误提示
                    items.add(2, NoDataModel(0, ResUtils.getString(R.string.chat_network_error)))
                    callback.invoke(false)
                }
            }
        }
    }

    /**
     * 重新请求老师简介
     */
    fun changeIntro(callback: (Boolean) -> Unit) {
        doUILaunch {
            val teaInfoResult = teaInfo(currentUid)
            if (teaInfoResult != null) {
                // 移除之前的老师信息
                items.removeAll { it is TeaInfoResult }
                teaInfo = teaInfoResult
                items.add(0, teaInfoResult)
                callback.invoke(false)
            }
        }
    }

    /**
     * 关注/取消关注
     */
    fun follow(isFollow: Boolean, uid: String, callback: Callback<Unit>) {
        doUILaunch {
            // On failure there is no toast and no callback.
            val success = operateFollow(isFollow, uid)
            if (success) {
                if (isFollow) {
                    ToastUtils.show(ResUtils.getString(R.string.chat_follow_success))
                } else {
                    ToastUtils.show(ResUtils.getString(R.string.chat_unfollow_success))
                }
                callback.invoke()
            }
        }
    }

    /**
     * 加载老师信息（包含所有模块）
     */
    fun loadTeaInfo(uid: String, callback: (Boolean) -> Unit) {
        doUILaunch {
            // All five requests start together in the launched scope and are awaited in order, so
            // the total wait is about that of the slowest request.
            val teaInfoResultDeferred = async { teaInfo(uid) }
            val serCategoryDeferred = async { teaSerCategoryList() }
            val serverListDeferred = async { teaServerList(uid) }
            val answerListDeferred = async { getTeaAnswerList(uid) }
            val evaluateListDeferred = async { evaluateList(uid) }

            val teaInfoResult = teaInfoResultDeferred.await()
            val serCategoryListResult = serCategoryDeferred.await()
            val serverListResult = serverListDeferred.await()
            val answerListResult = answerListDeferred.await()
            val evaluateListResult = evaluateListDeferred.await()

            // 清空旧数据
            headerItems.clear()
            items.clear()

            // 添加数据
            teaInfoResult?.let {
                teaInfo = it
                // The profile goes into both lists, at the front of items.
                headerItems.add(it)
                items.add(it)
            }
            
            // Resets the shared selection to the first category, matching the category 0 service
            // list loaded above.
            TeaInfoCategoryViewBinder.selectedPosition = 0
            
            // Null results are skipped, so later entries shift to earlier positions.
            serCategoryListResult?.let {
                items.add(it)
            }
            serverListResult?.let {
                items.add(it)
            }
            answerListResult?.let {
                items.add(it)
            }
            evaluateListResult?.let {
                items.add(it)
            }

            // Reports true even if every fetch returned null.
            callback(true)
        }
    }

    /**
     * 关注后重新加载老师信息
     */
    fun reloadTeaInfoAfterFollow(uid: String, callback: (Boolean) -> Unit) {
        doUILaunch {
            val teaInfoResult = teaInfo(uid)
            if (teaInfoResult != null) {
                teaInfo = teaInfoResult
                // Only the header is refreshed; items and its profile entry stay unchanged.
                headerItems.clear()
                headerItems.add(teaInfoResult)
                callback(false)
            }
        }
    }
}
