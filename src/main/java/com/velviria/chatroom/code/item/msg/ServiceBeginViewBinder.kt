/*
 * Renders a service-start card for a chat message whose custom payload is a TIMServerBeginModel.
 * onCreateViewHolder inflates the card layout and the holder looks up its views once.
 * onBindViewHolder fills those views on every bind. Each text falls back to a string resource when
 * the payload field is null. Whether the current user is a teacher picks the teacher or user
 * wording and decides which of the two status views is visible. When the payload is some other
 * type, only the base binding and the card width are applied.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.resources.dipToPxInt
import app.resources.getResString as getString
import app.resources.setOnClick

import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.item.BaseViewBinder.ItemActionListener
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMServerBeginModel
import com.velviria.chatroom.widget.ExpandTextView

open class ServiceBeginViewBinder(val actionCallBack: ItemActionListener) : BaseViewBinder<TIMChatModel, ServiceBeginViewBinder.BaseViewHolder>(actionCallBack) {
    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        /**
         * Each cast assumes the inflated layout has a view of that exact type under the id; a
         * missing or differently typed view makes the cast throw while the holder is being built.
         */
        val layout = findView(R.id.vServiceBeginL) as LinearLayout
        val title = findView(R.id.vServiceBeginTitle) as TextView
        val intro = findView(R.id.vServiceBeginIntro) as TextView
        val isOrder = findView(R.id.vServiceBeginIsOrder) as TextView
        val desc = findView(R.id.vServiceBeginDesc) as TextView
        val serviceTitle = findView(R.id.vServiceTitle) as TextView
        val serviceInfo = findView(R.id.vServiceInfo) as TextView
        val content = findView(R.id.evServiceContent) as ExpandTextView
        val yuanBaoPrice = findView(R.id.vServiceYuanBaoPrice) as TextView
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindItem(holder, item)
        // The width is set again on every bind as 315 dp converted to pixels; the safe call skips
        // this when the layout has no params yet.
        holder.layout.layoutParams?.width = 315.dipToPxInt()
        val model = item.customModel?.realData
        if (model is TIMServerBeginModel) {
            // The role is read on each bind, so one message shows teacher wording to a teacher and
            // user wording to a student.
            val isTeacher = UserIdentityManager.getInstance().isTeacher()
            val title = if (isTeacher) {
                // 我是老师
                model.teacher?.title
            } else {
                // 我是学生
                model.user?.title
            }
            val subtitle = if (isTeacher) {
                // 我是老师
                model.teacher?.subtitle
            } else {
                // 我是学生
                model.user?.subtitle
            }
            holder.title.text = title ?: getString(R.string.chat_server_is_efficient)
            // Both views get a visibility in both branches because holders are recycled; otherwise
            // a row could keep the state left by an earlier message.
            if (isTeacher) {
                holder.isOrder.visibility = View.VISIBLE
                holder.intro.visibility = View.GONE
            } else {
                holder.isOrder.visibility = View.GONE
                holder.intro.visibility = View.VISIBLE

                // A tap first notifies the item listener and then opens the service introduction
                // screen.
                holder.intro.setOnClick {
                    actionCallBack.onHistoryClick()
                    CommunityIntentHelper.goServiceIntro()
                }
            }
            // The subtitle arrives with a literal backslash followed by n, which is turned into a
            // real line break, so "a\\nb" shows on two lines.
            holder.desc.text = subtitle?.replace("\\n", "\n") ?: getString(R.string.chat_service_begin_desc_default)
            val service = model.service
            holder.serviceTitle.text = service?.serviceName ?: getString(R.string.chat_server_name)
            holder.serviceInfo.text = service?.teacherNumberInfo
            // The callback forwards each expand change to onExpandChanged, which does nothing.
            holder.content.setExpandText(service?.intro ?: getString(R.string.chat_server_intro), false) {
                onExpandChanged(it)
            }
            // A missing amount becomes "0.0", which formatAmount shows as "0".
            holder.yuanBaoPrice.text = (service?.amount ?: "0.0").formatAmount()
        }
    }


    // 整数金额去掉小数部分，无法解析时按 0 处理
    private fun String.formatAmount(): String {
        // A value with no fractional part drops its decimals: "12.0" becomes "12" and "12.5" stays
        // "12.5". Text that does not parse, such as "abc", becomes 0.0 and shows as "0".
        return (toDoubleOrNull() ?: 0.0).let { value ->
            if (value % 1 == 0.0) value.toInt().toString() else value.toString()
        }
    }

    /**
     * Empty hook that receives the expanded state from the intro text.
     */
    private fun onExpandChanged(isExpand: Boolean) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // Uses the base class's centered-item inflation, so this card is not laid out as a sent or
        // received bubble.
        val view = inflateCenterItem(inflater, R.layout.chat_room_im_server_begin_item, parent)
        return BaseViewHolder(view)
    }
}
