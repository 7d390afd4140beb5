/*
 * Runs message-related ApiService calls for the UI. Each method runs its call inside launch,
 * passes it through request and hands on the resulting HttpModel. The three paged loaders ask for
 * 20 items per page and store the result in their LiveData field. The other four actions give
 * their result only to the caller's callback.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.model.http.UnreadMessageModel
import com.melterio.sdk.http.ApiService

class MessageViewModel : BaseViewModel() {
    /**
     * Created on first access, so no service is built until one of the methods runs.
     */
    private val service by lazy { createService(ApiService::class.java) }
    /**
     * Each field holds only the latest page result, so observers must merge pages themselves if
     * they need the full list.
     */
    val messageListLiveData = MutableLiveData<HttpModel<HttpListModel<MessageListResult>>>()
    val systemMessageLiveData = MutableLiveData<HttpModel<HttpListModel<ServerMessageModel>>>()
    val recordListLiveData = MutableLiveData<HttpModel<HttpListModel<RecordResult>>>()

    fun deleteRecord(room_id:String,callBack:((
    HttpModel<List<Any>>
    )->Unit)) {
        launch {
            val body =request { service.deleteFreechat(room_id) }
            // The callback gets the HttpModel exactly as request returns it, with no status check
            // here, so callers must inspect it themselves.
            callBack.invoke(body)
        }
    }

    fun loadSystemMessages(page:Int) {
        launch {
            val body =request { service.getSystemMessageList(page,20) }
            systemMessageLiveData.value = body
        }
    }

    fun loadMessageList(page:Int) {
        launch {
            val body =request { service.getMessageList(page,20) }
            messageListLiveData.value = body
        }
    }

    fun loadRecordList(id: String,page:Int) {
        launch {
            val body =request { service.getRecordList(id,page,20) }
            recordListLiveData.value = body
        }
    }

    fun setTop(room_id: String,is_top: Int,callBack: ((
        HttpModel<List<Any>>
    )->Unit)){
        launch {
            val body =request { service.setRoomTop(room_id,is_top) }
            callBack.invoke(body)
        }
    }

    fun readMsg(type: String,id: String,callBack: ((
        HttpModel<Any>
    )->Unit)){
        launch {
            val body =request { service.markMessageRead(type,id) }
            callBack.invoke(body)
        }
    }

    fun getUnReadMsgNum(callBack: ((
        HttpModel<UnreadMessageModel>
    )->Unit)){
        launch {
            // Takes no arguments and no paging, and the count is delivered only through the
            // callback, never through LiveData.
            val body =request { service.getUnreadMessageNum() }
            callBack.invoke(body)
        }
    }
}
