/*
 * Renders a service-end card for a chat message whose custom payload is a TIMServerEndModel. The
 * side is chosen by whether the message was sent by the current user, not by the user's identity.
 * Sent messages show the teacher title and subtitle and hide the button. Received messages show
 * the user wording and an evaluation button. The button shows either a disabled "evaluated" look
 * or an active style that opens the evaluation route with the consult order.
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

import com.velviria.bountycommunity.R.color
import com.velviria.bountycommunity.R.drawable
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.item.BaseViewBinder.ItemActionListener
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMServerEndModel

open class ServiceEndViewBinder(val actionCallBack: ItemActionListener) : BaseViewBinder<TIMChatModel, ServiceEndViewBinder.BaseViewHolder>(actionCallBack) {
    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val layout = findView(R.id.vServerEndL) as LinearLayout
        val title = findView(R.id.vServerEndTitle) as TextView
        val content = findView(R.id.vServerEndContent) as TextView
        val button = findView(R.id.vServerEndBtn) as TextView
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindItem(holder, item)
        // isSelf on the underlying message decides the branch below.
        val isMe = item.message.isSelf
        holder.layout.layoutParams?.width = 315.dipToPxInt()
        val model = item.customModel?.realData
        if (model is TIMServerEndModel) {
            // 老师
            val title: String?
            val subTitle: String?
            if (isMe) {
                title = model.teacher?.title
                subTitle = model.teacher?.subtitle
                // The sender never sees the evaluation button.
                holder.button.visibility = View.GONE
            } else {
                // 用户
                title = model.user?.title
                subTitle = model.user?.subtitle
                holder.button.visibility = View.VISIBLE
                // 去评价
                val consultOrder = model.consultOrder
                // Comparing with true treats a null order or a null flag as not yet evaluated, so
                // the active "go evaluate" button is shown.
                if (consultOrder?.isEvaluated == true) {
                    // 已评价
                    holder.button.text = getString(R.string.chat_has_evaluation)
                    holder.button.setTextColor(getColor(color.community_color_555))
                    holder.button.setBackgroundResource(drawable.community_common_gray_btn_bg)
                    // The listener is cleared because holders are reused; without this, an
                    // evaluated row could keep the navigate action from an earlier bind.
                    holder.button.setOnClickListener(null)
                } else {
                    holder.button.text = getString(R.string.chat_go_evaluation)
                    holder.button.setTextColor(getColor(color.community_color_6F4A22))
                    holder.button.setBackgroundResource(drawable.community_common_btn_bg)
                    // A tap notifies the item listener, puts the consult order into a Bundle under
                    // the key that the evaluation screen reads, and navigates to that route.
                    holder.button.setOnClick {
                        actionCallBack.onHistoryClick()
                        val bundle = Bundle()
                        bundle.putSerializable("TIM_SERVER_CONSULT_ORDER_MODEL", model.consultOrder)
                        ArouterNavigator.navigate("/chatroom/private_consult_evaluate", bundle)
                    }
                }
            }
            // A missing title shows as an empty string. A null subtitle also leaves the content
            // view empty.
            holder.title.text = title ?: ""
            // Turns the literal backslash-n sequence from the payload into real line breaks.
            holder.content.text = subTitle?.replace("\\n", "\n")
        }
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // Inflated through the centered-item helper, like the service-start card.
        val view = inflateCenterItem(inflater, R.layout.chat_room_im_server_end_item, parent)
        return BaseViewHolder(view)
    }
}
