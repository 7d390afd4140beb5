/*
 * Loads a user's sign-in state, golden-bean task list and bean balance into three LiveData fields
 * that observers read through the getters. getData starts all three requests at once, while the
 * refresh methods fetch only some of them, one after another. signIn posts the sign-in and works
 * out the reward from the reward_list already held in signInData, so that data should be loaded
 * first. reportTaskTag uses a callback request instead of a coroutine and reports its result
 * through TaskTagCallback.
 */
package com.wz.platform.home.viewmodel

import androidx.lifecycle.MutableLiveData
import endpoint.ApiEndpoints
import app.home.promo.GoldenTaskCache
import convert.ParameterizedTypeRef
import com.talvavan.pay.model.HttpBaseModel
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.home.bean.GoldenBeanUserBean
import com.wz.platform.home.bean.GoldenTaskListBean
import com.wz.platform.home.bean.SignInResultBean
import com.wz.platform.home.bean.WanZongSignInBean
import com.google.gson.reflect.TypeToken
import http.HttpRequests
import callback.Callback
import callback.JsonCallback
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.BaseViewModel
import response.HttpResponse
import kotlinx.coroutines.async

class SignInViewModel : BaseViewModel() {

    /**
     * 签到数据
     */
    private val signInData: MutableLiveData<WanZongSignInBean> = MutableLiveData()

    /**
     * 任务列表数据
     */
    private val taskListData: MutableLiveData<GoldenTaskListBean> = MutableLiveData()

    /**
     * 用户元宝信息
     */
    private val goldenUserData: MutableLiveData<GoldenBeanUserBean> = MutableLiveData()

    /**
     * Asks for version v3 of the task list and returns the response's data, which may be null.
     */
    private suspend fun getGoldenTaskList(): GoldenTaskListBean? {
        val url = ApiEndpoints.beanTasksUrl
        val params = HttpParams()
        params.put("task_version", "v3")
        val converter = ParameterizedTypeRef<GoldenTaskListBean>(
            GoldenTaskListBean::class.java
        )
        return getHttpModel(url, params = params, converter = converter).data
    }

    /**
     * These empty TypeToken subclasses keep the generic type at runtime, so the converters can be
     * built from a Type.
     */
    private class GoldenBeanUserTypeToken : TypeToken<GoldenBeanUserBean>()

    private class SignInResultTypeToken : TypeToken<SignInResultBean>()

    private suspend fun getUserGoldenCount(): GoldenBeanUserBean? {
        val url = ApiEndpoints.wanzongBeanUserUrl
        val type = GoldenBeanUserTypeToken().type
        val converter = ParameterizedTypeRef<GoldenBeanUserBean>(type)
        return getHttpModel(url, converter = converter).data
    }

    private suspend fun getUserSignInData(): WanZongSignInBean? {
        val url = ApiEndpoints.signWanzongUrl
        val converter = ParameterizedTypeRef<WanZongSignInBean>(
            WanZongSignInBean::class.java
        )
        return getHttpModel(url, converter = converter).data
    }

    /**
     * All three async calls start before any await, so the requests run at the same time. The
     * LiveData values are set in a fixed order, and finishCallback runs only after all three have
     * returned.
     */
    fun getData(finishCallback: Callback<Unit>) {
        doUILaunch {
            val deferredGetGoldenCount = async { getUserGoldenCount() }
            val deferredGetTaskListInfo = async { getGoldenTaskList() }
            val deferredGetSignInfo = async { getUserSignInData() }
            getSignInData().value = deferredGetSignInfo.await()
            getTaskListData().value = deferredGetTaskListInfo.await()
            getGoldenUserData().value = deferredGetGoldenCount.await()
            finishCallback.invoke()
        }
    }

    /** 将连续签到的总天数转换为当前周期天 */
    fun toCycleDay(totalDay: Int): Int =
        if (totalDay == 0) -1 else (totalDay % 7).let { if (it == 0) 7 else it }

    fun getTaskListData() = taskListData

    fun getGoldenUserData() = goldenUserData

    fun getSignInData() = signInData

    /**
     * Posts task_tag with caching turned off. The result arrives later through TaskTagCallback,
     * not on return.
     */
    fun reportTaskTag(tag: String, onLoadingCompleted: (isSuccess: Boolean, errorMsg: String) -> Unit) {
        HttpRequests.post<HttpBaseModel>(ApiEndpoints.beanReceiveUrl)
            .cacheMode(CacheMode.NO_CACHE)
            .params("task_tag", tag)
            .execute(TaskTagCallback(onLoadingCompleted))
    }

    /**
     * Only the three listed tags are marked finished in the local cache. Any other tag is ignored.
     */
    fun trackFreeTask(taskTag: String) {
        if (taskTag in listOf("everyday_use_once_qimendunjia",
                "first_ai", "get_once_welfare")) {
            // 仅对以上任务标记完成
            GoldenTaskCache.getInstance().markTaskFinished(taskTag)
        }
    }

    /**
     * Unlike getData, the two requests run one after another, and the callback runs after both.
     */
    fun refreshUserGoldenAndTaskInfo(finishCallback: Callback<Unit>) {
        doUILaunch {
            getGoldenUserData().value = getUserGoldenCount()
            getTaskListData().value = getGoldenTaskList()
            finishCallback.invoke()
        }
    }

    fun refreshUserGoldenInfo() {
        doUILaunch {
            getGoldenUserData().value = getUserGoldenCount()
        }
    }

    fun signIn(onLoadingCompleted: (goldenCount: Int?, errorMsg: String?) -> Unit) {
        doUILaunch {
            val rewardCount: Int
            val params = HttpParams()
            params.put("is_send_ask_help_coupon", 2)
            val signInUrl = ApiEndpoints.signUrl
            val type = SignInResultTypeToken().type
            val converter = ParameterizedTypeRef<SignInResultBean>(type)
            val signInResult = postHttpModel(signInUrl, params, converter = converter)
            if (signInResult.isSuccessful) {
                // Example: a total of 9 gives 9 % 7 = 2, so cycle day 2 and index 1. A total of 14
                // gives 0, which maps to day 7 and index 6. A total of 0 gives -1 and index -2, so
                // the reward is 0.
                val totalSeriesCount = signInResult.data?.data?.total_series_count ?: 0
                val cycleDay = toCycleDay(totalSeriesCount)
                val index = cycleDay - 1
                // This uses the sign-in data loaded earlier. If that data or its reward_list is
                // null, or the index is out of range, the reward is 0.
                val rewardList = getSignInData().value?.reward_list
                rewardCount = if (rewardList != null && index in rewardList.indices) {
                    rewardList[index].bean_num
                } else 0
                onLoadingCompleted.invoke(rewardCount, "")
            } else {
                onLoadingCompleted.invoke(null, signInResult.msg)
            }
            // This runs on success and on failure, after the caller has been told the result, and
            // reloads the balance and sign-in data.
            getGoldenUserData().value = getUserGoldenCount()
            getSignInData().value = getUserSignInData()
        }
    }

    /**
     * Turns the HTTP outcome into a success flag and a message. An error passes the message from
     * HttpErrorUtil after the base onError runs, and success passes an empty message.
     */
    class TaskTagCallback(
        private val onLoadingCompleted: (isSuccess: Boolean, errorMsg: String) -> Unit
    ) : JsonCallback<HttpBaseModel>() {

        override fun onError(response: HttpResponse<HttpBaseModel>) {
            super.onError(response)
            onLoadingCompleted.invoke(false, HttpErrorUtil.getErrorInfo(response).msg)
        }

        override fun onSuccess(response: HttpResponse<HttpBaseModel>) {
            onLoadingCompleted.invoke(true, "")
        }
    }
}
