/*
 * Fetches the service recommendation for the attached teacher, removes earlier recommendation
 * entries from the chat list, then sends a fresh custom text message and calls callback. On
 * failure it shows a toast instead. The loading dialog is dismissed in finally, even on an
 * exception or cancellation.
 */
package com.velviria.chatroom.code.viewModel

import user.UserManager
import android.content.Context
import callback.Callback
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.tim.code.convert.TIMLocalUserServiceRecommendModel
import kotlinx.coroutines.delay
import api.ApiUrls
import app.resources.getResString
import toast.ToastUtils

internal suspend fun sendRecommendServiceLocalMessage(
    context: Context,
    viewModel: ChatRoomViewModel,
    callback: Callback<Unit>,
) {
    val loadingDialog = DialogUtils.showLoadingDialog(context, getResString(R.string.community_common_loading))
    try {
        val uri = ApiUrls.userRecommendUrl()
        val params = HttpParams().apply {
            put("teacher_user_id", viewModel.attachedUserId)
        }
        val response = getHttpModel<TIMLocalUserServiceRecommendModel>(
            url = uri,
            params = params,
            type = UserRecommendServiceTypeToken().type
        )
        val dataModel = response.data?.data
        if (response.isSuccessful && dataModel != null) {
            val oldModel = viewModel.msgManager.getChatModels().value ?: mutableListOf()
            // Drops every earlier recommendation entry; reassigning value publishes the trimmed
            // list.
            oldModel.removeAll { it.customModel?.realData is TIMLocalUserServiceRecommendModel }
            viewModel.msgManager.getChatModels().value = oldModel
            delay(800)
            // The sender id is the attached user when the current user is a teacher, and the
            // logged-in user otherwise.
            val userId = if (UserIdentityManager.getInstance().isTeacher()) viewModel.attachedUserId else UserManager.getInstance().userId
            val recommendMsg = dataModel.generateLocalSendMsg()
            viewModel.msgManager.sendCustomTextMessage(
                recommendMsg,
                viewModel.attachedUserId,
                userId,
                false
            )
            callback.invoke()
        } else {
            // The server's messageTips is used even on failure; the network error string is used
            // only when no payload arrived.
            val tips = response.data?.data?.messageTips ?: getResString(R.string.chat_network_error)
            ToastUtils.show(tips)
        }
    } finally {
        loadingDialog.dismiss()
    }
}
