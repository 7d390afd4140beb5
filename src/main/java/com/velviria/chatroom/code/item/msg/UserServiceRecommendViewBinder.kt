/*
 * Shows a service recommendation card in the chat, filled from the
 * TIMLocalUserServiceRecommendModel in the message's custom payload. Missing service fields fall
 * back to string resources or a zero price, and the price goes through formatAmount. The order
 * button reports a history click and opens ConsultOrderServerDialog. The close icon asks the
 * message sender to revoke this message by its ID.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources.getResString as getString
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.orderInfo
import com.velviria.chatroom.code.dialog.ConsultOrderServerDialog
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMLocalUserServiceRecommendModel

class UserServiceRecommendViewBinder(private val actionCallBack: BaseViewBinder.ItemActionListener):
    BaseViewBinder<TIMChatModel, UserServiceRecommendViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindItem(holder, item)

        val realData = item.customModel?.realData
        // The elvis operator applies to the result of the cast, so a missing custom model or a
        // payload of another type ends binding.
        val recommendModel = realData as? TIMLocalUserServiceRecommendModel ?: return

        holder.title.text = recommendModel.service?.serviceName ?: getString(R.string.chat_server_name)
        // Unlike title and content, info has no fallback and is set to null when the service or
        // its teacherNumberInfo is missing.
        holder.info.text = recommendModel.service?.teacherNumberInfo
        holder.content.text = recommendModel.service?.intro ?: getString(R.string.chat_server_intro)
        holder.yuanBaoPrice.text = formatAmount(recommendModel.service?.amount ?: "0.0")

        holder.goOrder.setOnClickListener { openConsultDialog(recommendModel, it) }
        holder.closeIcon.setOnClickListener { removeRecommendMessage(item, it) }
    }

    // Whole amounts are shown without the decimal part
    private fun formatAmount(amount:String): String {
        // For example, "12.0" parses to 12.0, whose remainder by 1 is zero, so it shows "12".
        // "12.5" stays "12.5", and an unparsable string becomes 0.0 and shows "0".
        val num = amount.toDoubleOrNull() ?: 0.0
        val intValue = num.toInt()
        return if (num % 1 == 0.0) "$intValue" else "$num"
    }

    private fun openConsultDialog(recommendModel: TIMLocalUserServiceRecommendModel, view: View) {
        // The history callback fires before the null check, so it runs even when no dialog opens.
        actionCallBack.onHistoryClick()

        recommendModel.service ?: return
        ConsultOrderServerDialog(view.context, recommendModel.service!!.orderInfo()).show()
    }

    private fun removeRecommendMessage(item: TIMChatModel, view: View) {
        // A missing message ID is passed as an empty string instead of skipping the call.
        actionCallBack.getMessageActions().chatController().messageSender().revokeMessage(item.message.msgID ?: "")
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflateContentItem(inflater, R.layout.chat_room_im_user_service_recommend, parent)
        return BaseViewHolder(view)
    }

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val closeIcon = getView(R.id.UserServiceRecommendIvClose) as ImageView
        val title = getView(R.id.vServiceTitle) as TextView
        val info = getView(R.id.vServiceInfo) as TextView
        val content = getView(R.id.evServiceContent) as TextView
        val yuanBaoPrice = getView(R.id.vServiceYuanBaoPrice) as TextView
        val goOrder = getView(R.id.vServiceInfoGoOrder) as TextView
    }
}
