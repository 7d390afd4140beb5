/*
 * Fetches a bounty question's detail for askId, hands a Compose popup of it to showCallback, then
 * calls hideCallback after ten seconds. If the response carries no data, nothing is shown.
 */
package com.velviria.chatroom.code.viewModel

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import callback.Callback
import com.velviria.bountycommunity.bean.QuestionDetailDataBean
import kotlinx.coroutines.delay

suspend fun FragmentActivity.showBountyQuestion(
    askId: String,
    showCallback: (View) -> Unit,
    hideCallback: Callback<Unit>,
    viewModel: ChatRoomViewModel
) {
    val uri = getHttpModel<QuestionDetailDataBean>(
        url = ApiUrls.questionDetailUrl() + askId,
        type = QuestionDetailTypeToken().type
    )
    uri.data?.data?.let { data ->
        showCallback.invoke(ComposeView(this).apply {
            setContent {
                //弹出窗口
                BountyQuestionContent(data, hideCallback, viewModel, askId).Content()
            }
        })
        //十秒后消失
        delay(10_000)
        // If the coroutine is cancelled during the delay, delay throws and this call is skipped.
        hideCallback.invoke()
    }
}
