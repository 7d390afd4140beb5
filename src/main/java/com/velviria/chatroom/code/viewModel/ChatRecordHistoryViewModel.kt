/*
 * Pages through the chat history with one peer user and keeps the parsed messages in a shared
 * list. Callers set the peer with initFromIntent, then call loadData to restart at page 1 or
 * loadMoreData to fetch the next page. Each call launches loadChatPage, which fetches the page's
 * JSON on the IO dispatcher through requestChatMessages. It keeps only visible messages, flagged
 * as history, and either replaces or appends to messages before invoking the callback.
 */
package com.velviria.chatroom.code.viewModel

import android.content.Intent
import api.ChatApi
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.util.TIMMessageParser
import com.lzy.okgo.convert.StringConvert
import callback.Callback
import http.HttpRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import org.json.JSONObject

/**
 * 聊天记录
 */
class ChatRecordHistoryViewModel : BaseViewModel() {

    private val pageSize: Int = 20
    /**
     * One-based page counter shared by both loaders: loadData resets it to 1 and loadMoreData
     * increments it before requesting.
     */
    private var page: Int = 1
    val messages = arrayListOf<TIMChatModel>() // 消息列表
    private var toUserId: String = ""


    private fun loadChatPage(page: Int, loadMore: Boolean, finishCallback: Callback<Unit>) = doUILaunch {
        val historyMessages = arrayListOf<TIMChatModel>()
        val body = requestChatMessages(page)
        // A load-more that gets no body rolls the counter back so the same page is retried next
        // time, e.g. a failed request for page 3 sets page back to 2 and the next call asks for 3
        // again.
        if (body == null && loadMore) this@ChatRecordHistoryViewModel.page -= 1
        body?.let {
            val jsonObject = JSONObject(it)
            val listJson = jsonObject?.optJSONObject("data")?.optJSONArray("list")
            listJson?.let { list ->
                for (index in 0 until list.length()) {
                    val itemJson = list.getJSONObject(index)
                    val item = TIMMessageParser.parseMessage(itemJson)
                    item?.let {
                        // Hidden messages are dropped, so a page can add fewer than pageSize
                        // items.
                        if (it.isShowMessage) {
                            it.isInHistory = true
                            historyMessages.add(it)
                        }
                    }
                }
                // Reached only when data.list exists; a body without it leaves messages unchanged.
                if (loadMore) {
                    messages.addAll(historyMessages)
                } else {
                    messages.clear()
                    messages.addAll(historyMessages)
                }
            }
        }
        // Runs on every path, including failed or empty responses, so the caller is always told
        // the load ended.
        finishCallback.invoke()
    }

    fun initFromIntent(intent: Intent) {
        // A missing extras bundle or key leaves toUserId empty, and that empty value is still sent
        // as to_user_id.
        toUserId = intent?.extras?.getString("CONSULT_ID", "") ?: ""
    }

    /**
     * 加载最新消息
     * @param callback Callback
     */
    fun loadData(callback: Callback<Unit>) {
        page = 1
        loadChatPage(page, false, callback)
    }

    /**
     * 加载更多消息
     * @param finishCallback Callback
     */
    fun loadMoreData(finishCallback: Callback<Unit>) {
        page += 1
        loadChatPage(page, true, finishCallback)
    }

    private suspend fun requestChatMessages(page: Int): String? = withContext(Dispatchers.IO) {
        val params = HttpParams()
        params.put("page", page)
        params.put("page_size", pageSize)
        params.put("to_user_id", toUserId.toString())
        val request = HttpRequests.get<String>(ChatApi.chatRecordUrl()).params(params)
            .converter(StringConvert())
        // Any thrown error is printed and turned into a Response with null data.
        val requestResp = try {
            val response = request.adapt().execute()
            when {
                response.isSuccessful -> {
                    val resp = Response(response.body(), null)
                    val error = HttpErrorUtil.getErrorInfo(response)
                    if (!response.isSuccessful) {
                        resp.core = error.code
                        resp.msg = error.msg
                    } else {
                        resp.core = if (error.code != -1) error.code else 200
                        resp.msg = if (error.code != -1) error.msg else "成功"
                    }
                    resp
                }

                else -> {
                    val resp: Response<String?> = Response(null, response.exception)
                    val error = HttpErrorUtil.getErrorInfo(response)
                    if (!response.isSuccessful) {
                        resp.core = error.code
                        resp.msg = error.msg
                    } else {
                        resp.core = if (error.code != -1) error.code else 200
                        resp.msg = if (error.code != -1) error.msg else "成功"
                    }
                    resp
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Response<String?>(null, e)
        }
        // Only the body is returned, so the codes and messages set above never reach the caller; a
        // failed response or an exception yields null.
        return@withContext requestResp.data
    }

}
