/*
 * Loads a paged list of either fans or followed users, and lets the caller unfollow someone. The
 * mode is read once from the launching intent. Each page request then picks its endpoint from that
 * mode and reports the parsed list, or a failure, to the base list view model. Unfollowing posts a
 * separate request and returns a boolean through a callback.
 */
package com.velviria.bountycommunity.user.viewmodel

import android.content.Intent
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.FollowListBean
import com.velviria.bountycommunity.bean.HttpModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem

/**
 * 关注列表 viewmodel
 */
class FollowListViewModel : BaseFastViewModel() {
    /**
     * Only initFromIntent can change this, so call it before the first load or the follow list is
     * always used.
     */
    var fansList = false // 是否是显示我的粉丝列表
        private set
    fun initFromIntent(intent: Intent?) {
        // A null intent or a missing extra falls back to false, the follow list.
        fansList = intent?.getBooleanExtra("IS_FANS_LIST", false) ?: false
    }

    /**
     * 加载 关注 列表
     */
    override fun onLoadData(
        recyclerView: FeastItem,
        currentPage: Int,
    ) {
        doUILaunch(
            block = {
                val params = HttpParams().apply {
                    put("page", currentPage)
                    // The page size is fixed at 10, and currentPage is passed through unchanged.
                    put("page_size", 10)
                }
                val response = getHttpModel<HttpModel<FollowListBean>>(
                    url = if (fansList) ApiUrls.getMyFansList() else ApiUrls.getMyFollowList(),
                    params = params,
                )
                if (response.isSuccessful) {
                    // A successful response whose inner data is null is treated as a failed load.
                    val data = response.data?.data
                    if (data != null) {
                        onLoadSuccess(data.list)
                    } else {
                        onLoadFailed()
                    }
                } else {
                    // A transport-level failure reports the same failure as null data.
                    onLoadFailed()
                }
            },
        )
    }

    /**
     * 取消关注
     *
     * @param uid User ID
     */
    fun cancelFollow(
        uid: String,
        callback: (isSuccess: Boolean) -> Unit,
    ) {
        // The callback runs inside the launched block, after the request finishes.
        doUILaunch(
            block = {
                val success = operateCancelFollow(uid)
                callback(success)
            },
        )
    }

    // 操作取消关注
    private suspend fun operateCancelFollow(teacherUserId: String): Boolean {
        val params = HttpParams().apply {
            put("teacher_user_id", teacherUserId)
        }
        val response = postHttpModel<HttpModel<Any>>(
            url = ApiUrls.getOperateFollow(),
            params = params,
        )
        // Both checks must pass. For example, a successful response whose body code is 500 yields
        // false.
        return response.isSuccessful && response.data?.code == 200
    }
}
