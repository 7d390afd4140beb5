/*
 * Renders a recommended-service card for a chat message whose custom payload is a
 * TIMServerRecommendModel. The current user's identity picks the teacher or user title. Every user
 * sees the service name, the info line, the expandable intro and the price, which formatAmount
 * formats. Only non-teachers get a consult button. That button opens a ConsultOrderServerDialog
 * built from the service's order info. Unlike the other service cards, this binder does not set a
 * fixed card width.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.resources.getResString as getString

import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.orderInfo
import com.velviria.chatroom.code.dialog.ConsultOrderServerDialog
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.item.BaseViewBinder.ItemActionListener
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMServerRecommendModel
import com.velviria.chatroom.widget.ExpandTextView

open class ServiceRecommendViewBinder(private val actionCallBack: ItemActionListener) : BaseViewBinder<TIMChatModel, ServiceRecommendViewBinder.BaseViewHolder>(actionCallBack) {
    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val recommendTitle = findView(R.id.vRecommendTitle) as TextView
        val serviceTitle = findView(R.id.vServiceTitle) as TextView
        val serviceInfo = findView(R.id.vServiceInfo) as TextView
        val content = findView(R.id.evServiceContent) as ExpandTextView
        val yuanBaoPrice = findView(R.id.vServiceYuanBaoPrice) as TextView
        val goOrder = findView(R.id.vServiceInfoGoOrder) as TextView
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindItem(holder, item)
        val model = item.customModel?.realData
        if (model is TIMServerRecommendModel) {
            val isTeacher = UserIdentityManager.getInstance().isTeacher()
            val title = if (isTeacher) {
                // 我是老师
                model.teacher?.title
            } else {
                // 我是学生
                model.user?.title
            }
            // Falls back to the default recommendation title when the role-specific title is null.
            holder.recommendTitle.text = title ?: getString(R.string.chat_tea_recommend_server)
            val service = model.service
            holder.serviceTitle.text = service?.serviceName ?: getString(R.string.chat_server_name)
            // A null teacherNumberInfo leaves the info line empty.
            holder.serviceInfo.text = service?.teacherNumberInfo
            holder.content.setExpandText(service?.intro ?: getString(R.string.chat_server_intro), false) {
                onExpandChanged(it)
            }
            // A missing amount shows as "0"; "30.0" shows as "30".
            holder.yuanBaoPrice.text = (service?.amount ?: "0.0").formatAmount()
            // Visibility is set in both branches so that a recycled holder does not keep the state
            // of an earlier message.
            if (isTeacher) {
                holder.goOrder.visibility = View.GONE
            } else {
                holder.goOrder.visibility = View.VISIBLE
                // Inside apply, it still refers to the tapped view, so the dialog uses that view's
                // context. orderInfo() is called on the service. If the service is null, only the
                // listener is notified.
                holder.goOrder.setOnClickListener {
                    // 点击立即咨询
                    actionCallBack.onHistoryClick()
                    model.service?.apply {
                        ConsultOrderServerDialog(it.context, orderInfo()).show()
                    }
                }
            }
        }
    }

    // 整数金额去掉小数部分，无法解析时按 0 处理
    private fun String.formatAmount(): String {
        // "8.0" gives "8", "8.25" gives "8.25", and text that does not parse gives "0".
        return (toDoubleOrNull() ?: 0.0).let { value ->
            if (value % 1 == 0.0) value.toInt().toString() else value.toString()
        }
    }

    /**
     * Empty hook that receives expand changes from the intro text.
     */
    private fun onExpandChanged(isExpand: Boolean) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflateCenterItem(inflater, R.layout.chat_room_im_server_recommend_item, parent)
        return BaseViewHolder(view)
    }
}
