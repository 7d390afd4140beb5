/*
 * Binds a centred chat item that invites the user to evaluate a consultation. After the shared
 * base binding, it widens the card and reads the invite model from the message's custom data. It
 * then switches the action button between an inert evaluated state and a clickable one that routes
 * to the evaluation page, passing the ask-comment as an argument. Title and subtitle come from the
 * model's user field.
 */
package com.velviria.chatroom.code.item.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getResString as getString
import app.resources.setOnClick
import app.route.ArouterNavigator

import com.velviria.bountycommunity.R as CommunityR
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMAskCommentInviteEvaluationModel
import com.velviria.chatroom.tim.code.convert.TIMChatModel

open class AskCommentInviteEvaluationViewBinder(val actionCallBack: BaseViewBinder.ItemActionListener) : BaseViewBinder<TIMChatModel, AskCommentInviteEvaluationViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindBaseViewHolder(holder, item)

        // The width is set before the model check, so it applies even when the payload is of
        // another type; with no layout params yet, nothing changes.
        holder.evaluationLayout.layoutParams?.width = 315.dipToPxInt()

        // A message whose custom data is not this model keeps only the base binding and the width.
        val model = item.customModel?.realData as? TIMAskCommentInviteEvaluationModel ?: return
        val title = model.user?.title ?: ""
        val subTitle = model.user?.subtitle ?: ""

        holder.actionButton.visibility = View.VISIBLE
        if (model.askComment?.isEvaluated() == true) {
            // 已评价
            holder.actionButton.text = getString(R.string.chat_has_evaluation)
            holder.actionButton.setTextColor(getColor(CommunityR.color.community_color_555))
            holder.actionButton.setBackgroundResource(CommunityR.drawable.community_common_gray_btn_bg)
            // Clearing the listener matters because holders are reused; a recycled holder could
            // otherwise keep the navigation click of an unevaluated item.
            holder.actionButton.setOnClickListener(null)
        } else {
            // 未评价
            holder.actionButton.text = getString(R.string.chat_go_evaluation)
            holder.actionButton.setTextColor(getColor(CommunityR.color.community_color_6F4A22))
            holder.actionButton.setBackgroundResource(CommunityR.drawable.community_common_btn_bg)

            holder.actionButton.setOnClick {
                actionCallBack.onHistoryClick()
                // Checked again when the click fires, so a model marked evaluated after binding
                // does not open the page.
                if (model.askComment?.isEvaluated() == true) {
                    return@setOnClick
                }

                val pMap = Bundle().apply {
                    putSerializable("CHAT_INVITE_COMMENT_DATA", model.askComment)
                }
                ArouterNavigator.navigate("/chatroom/private_consult_evaluate", pMap)
            }
        }

        holder.titleView.text = title
        // Turns the two-character sequence backslash-n into a real line break, so a subtitle
        // arriving with escaped breaks shows on separate lines.
        holder.contentView.text = subTitle.replace("\\n", "\n")
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = BaseViewHolder(inflateCenterItem(inflater, R.layout.chat_room_im_ask_comment_invite_evaluation_item, parent))

    class BaseViewHolder constructor(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val evaluationLayout = findView<LinearLayout>(R.id.vAskCommentInviteEvaluationL)
        val titleView = findView<TextView>(R.id.vAskCommentInviteEvaluationTitle)
        val contentView = findView<TextView>(R.id.vAskCommentInviteEvaluationContent)
        val actionButton = findView<TextView>(R.id.vAskCommentInviteEvaluationBtn)
    }
}
