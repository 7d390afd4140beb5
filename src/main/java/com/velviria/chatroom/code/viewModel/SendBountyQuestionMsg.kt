/*
 * Posts a bounty question message for the chat room's attached user and reports the outcome. It
 * builds the ask_id and teacher_user_id params and sends them uncached through
 * postHttpModelForRemindTeaOnline on the IO dispatcher. Back on the caller's context, it then
 * either invokes the callback or shows a toast.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.R
import com.velviria.chatroom.tim.util.TIMLogger
import callback.Callback
import convert.ResponseConverter
import api.ApiUrls
import app.resources.ResourceUtils as ResourceUtil
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送赏金提问消息
 */
suspend fun ChatRoomViewModel.sendBountyQuestionMsgSuspend(
    bountyQuestionId: String,
    callback: Callback<Unit>
) {
    val url = ApiUrls.sendMsgUrl()
    val params = HttpParams().apply {
        put("ask_id", bountyQuestionId)
        put("teacher_user_id", attachedUserId)
    }
    val cacheKey: String? = null
    val cacheTime: Long? = null
    val headers: HttpHeaders? = null
    val isUseCache: Boolean = false
    // The TypeToken subclass keeps HttpModel<Any> at runtime, so the converter can parse the body
    // despite type erasure.
    val bountyQuestionTypeToken = BountyQuestionTypeToken().type
    val converter = ResponseConverter<HttpModel<Any>>(bountyQuestionTypeToken)
    val response = withContext(Dispatchers.IO) {
        postHttpModelForRemindTeaOnline(
            url,
            params,
            headers,
            isUseCache,
            cacheKey,
            cacheTime,
            converter
        )
    }
    // The callback runs only on success; a failure shows only as a toast and a log, so callers get
    // no failure signal.
    if (response.isSuccessful) {
        TIMLogger.logInfo("发送服务成功")
        callback.invoke()
    } else {
        ToastUtils.show(ResourceUtil.getString(R.string.chat_send_server_failed))
        TIMLogger.logError("发送服务失败")
    }
}
