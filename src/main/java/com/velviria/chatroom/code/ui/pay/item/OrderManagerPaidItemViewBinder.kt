/*
 * Binds a paid order row with the shared order fields, the amount, a countdown to the service
 * deadline that only teachers see, and a button that opens a private chat with the other party.
 * The timing itself comes from the timer base class. This class only supplies the layout, the view
 * id, the deadline, the date format and the display format.
 */
package com.velviria.chatroom.code.ui.pay.item

import analytics.EventTracker
import android.app.Activity
import android.widget.TextView
import app.resources.getResString
import app.resources.setOnClick
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import oms.mmc.fast.multitype.RViewHolder

internal class OrderManagerPaidItemViewBinder : TimerOrderManagerItemViewBinder() {

    override fun getLayoutId(): Int = R.layout.chat_room_order_manager_paid_item

    override fun getDateFormat(): String = getResString(R.string.chat_common_date_format)

    override fun getDeadline(item: OrderInfoResult): String = item.serviceDeadline

    override fun formatCountDown(hours: String, minutes: String, seconds: String): String {
        // Seconds are dropped, so hours 05, minutes 30 and seconds 12 show as 05:30.
        return "$hours:$minutes"
    }

    override fun getCountDownViewId() = R.id.vOrderInfoCountDownTime

    override fun isCountDownVisible() = UserIdentityManager.getInstance().isTeacher()

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        super.onBindViewHolder(holder, item)
        holder.setText(R.id.vServiceYuanBaoPrice, item.amountInfo)

        holder.getView<TextView>(R.id.vOrderInfoGoConsultBtn).run {
            val isTeacher: Boolean = UserIdentityManager.getInstance().isTeacher()
            if (isTeacher) {
                text = getResString(R.string.chat_go_reply)
            } else {
                text = getResString(R.string.chat_go_consult)
            }
            setOnClick {
                // Does nothing when the view's context is not an Activity or the counterpart's id
                // is null; a teacher chats with the order's user, and others chat with the
                // teacher.
                val activity = it.context as? Activity ?: return@setOnClick
                val targetUserId = (if (isTeacher) item.user?.userId else item.teacher?.userId) ?: return@setOnClick
                EventTracker.onEvent("V114_chat_click|用户点击私聊", "咨询订单")
                CommunityIntentHelper.goChat(activity, targetUserId)
            }
        }
    }
}
