/*
 * Shows a question detail bean in the chat room's bottom floating bounty-question view for askId.
 * Closing only runs hideCallback, while sending runs hideCallback and then asks the
 * ChatRoomViewModel to send the bounty question message.
 */
package com.velviria.chatroom.code.viewModel

import androidx.compose.runtime.Composable
import com.velviria.bountycommunity.bean.QuestionDetailDataBean
import com.velviria.chatroom.code.ui.componment.ChatRoomBottomFloatBountyQuestionView
import callback.Callback

class BountyQuestionContent(
    private val bean: QuestionDetailDataBean,
    private val hideCallback: Callback<Unit>,
    private val model: ChatRoomViewModel,
    private val askId: String,
) {

    @Composable
    fun Content() {
        // The view gets the entity name, the record and the question text from the bean. Its send
        // path ignores the result of sendBountyQuestionMsg.
        ChatRoomBottomFloatBountyQuestionView(bean.recordEntityName, bean.record, bean.questionInfo.content, closeCallback = {
            hideCallback.invoke()
        }, sendCallback = {
            hideCallback.invoke()
            model.sendBountyQuestionMsg(askId) { }
        })
    }
}
