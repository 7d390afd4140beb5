/*
 * Binds a prompt-style chat item for a question. The prompt text is shown with its tail
 * highlighted, and tapping it reports the click to the listener and opens the question's detail
 * page by the model's ask id.
 */
package com.velviria.chatroom.code.item.msg

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.resources.getColor
import app.resources.setForegroundColorSpan
import app.resources.setOnClick

import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMAskCommentPromptModel
import com.velviria.chatroom.tim.code.convert.TIMChatModel

open class AskCommentPromptViewBinder(val actionCallBack: BaseViewBinder.ItemActionListener)
    : BaseViewBinder<TIMChatModel, AskCommentPromptViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindBaseViewHolder(holder, item)

        // Items whose custom data is not a prompt model keep only the base binding.
        val model = item.customModel?.realData as? TIMAskCommentPromptModel ?: return
        val promptContent = model.text

        // Colour the last five characters of the prompt
        val spannableString = SpannableString(promptContent)
        // takeLast returns the whole string when it has fewer than five characters, so a
        // three-character prompt is coloured entirely; a longer one such as "Tap to view more"
        // gets " more", including its leading space.
        val suffix = promptContent.takeLast(5)
        spannableString.setForegroundColorSpan(suffix, getColor(R.color.c_e49e30))
        holder.contentView.text = spannableString
        holder.contentView.setOnClick {
            actionCallBack.onHistoryClick()
            CommunityIntentHelper.goQuestionDetail(holder.context, model.askId)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = BaseViewHolder(inflatePromptItem(inflater, R.layout.chat_room_im_ask_comment_prompt_item, parent))


    class BaseViewHolder constructor(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val contentView = findView<TextView>(R.id.vContent)
    }
}
