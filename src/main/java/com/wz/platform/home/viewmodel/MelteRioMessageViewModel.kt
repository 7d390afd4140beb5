package com.wz.platform.home.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.LoginStore
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.viewModel.BaseViewModel
import com.melterio.sdk.http.ApiService
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class MelteRioMessageViewModel : BaseViewModel() {
    private var pageIndex = 1
    private val pageSize = 20

    private val loadingLiveData = MutableLiveData<Boolean>(false)
    private val messageListLiveData = MutableLiveData<List<MessageListResult>>()

    private val httpService by lazy { createHttpService() }
    private val readApi by lazy { createReadApi() }

    private fun createHttpService() = createService(ApiService::class.java)

    private fun createReadApi() = createService(MessageApi::class.java)

    /**
     * 查询未读消息
     */
    fun getUnreadMsgCount(callback: (Int) -> Unit) {
        launch {
            val it = request { httpService.getUnreadMessageNum() }
            // Missing data reports 0.
            callback(it.data?.chat ?: 0)
        }
    }

    /**
     * 加载更多消息列表
     */
    fun loadMoreMessageList(finishCallback: (list: List<MessageListResult>, hasNextPage: Boolean) -> Unit) {
        launch {
            // The index is advanced before the request, so the first call after a refresh asks for
            // page 2.
            pageIndex++
            val list = request { httpService.getMessageList(pageIndex, pageSize) }.data?.list ?: emptyList()
            // A full page (20 items) is taken to mean more may follow; a shorter or empty page
            // ends paging, e.g. 20 items gives true, 13 gives false.
            val hasNextPage = list.size == pageSize
            finishCallback(list, hasNextPage)
        }
    }

    /**
     * 已读
     */
    fun readMsgAll(callBack: (HttpModel<Any>) -> Unit) {
        launch {
            val result = request { readApi.markRead("all_interact") }
            callBack(result)
        }
    }

    /**
     * 已读
     */
    fun readMsg(
        type: String,
        id: String,
        callBack: (HttpModel<Any>) -> Unit
    ) {
        launch {
            val result = request { httpService.markMessageRead(type,id) }
            callBack(result)
        }
    }

    /**
     * 刷新消息列表
     */
    fun refreshMessageList(finishCallback: (list: List<MessageListResult>) -> Unit) {
        // When logged out, the callback gets an empty list at once, with no request and pageIndex
        // unchanged.
        if (LoginStore.isLoggedIn().not()) {
            //未登陆
            finishCallback(emptyList())
            return
        }
        launch {
            // Resetting here lets later load-more calls continue from page 2.
            pageIndex = 1
            val result = request { httpService.getMessageList(pageIndex, pageSize) }
            val list = result.data?.list ?: emptyList()
            finishCallback(list)
        }


    }

    interface MessageApi {
        @FormUrlEncoded
        @POST("/v1/message/read")
        suspend fun markRead(@Field("type") type: String): HttpModel<Any>
    }


}
