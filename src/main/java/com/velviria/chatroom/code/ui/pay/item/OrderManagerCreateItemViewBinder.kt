package com.velviria.chatroom.code.ui.pay.item

import android.app.Activity
import android.widget.TextView
import app.resources.getResString
import app.resources.setOnClick
import com.velviria.chatroom.R
import com.velviria.chatroom.code.dialog.ConsultOrderServerDialog
import com.velviria.chatroom.code.ui.pay.model.BaseOrderInfo
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import oms.mmc.fast.multitype.RViewHolder

/**
 * An unpaid order: the time left to pay it, and a pay button that opens the consult pay dialog for
 * the order; onPaid gets the row's position and order once it is paid.
 */
internal class OrderManagerCreateItemViewBinder(
    private val activity: Activity,
    private val onPaid: (Int, OrderInfoResult) -> Unit
) : TimerOrderManagerItemViewBinder() {

    override fun getLayoutId(): Int = R.layout.chat_room_order_manager_create_item

    override fun getDateFormat(): String = getResString(R.string.chat_common_date_format)

    override fun getDeadline(item: OrderInfoResult): String = item.payDeadline

    override fun formatCountDown(hours: String, minutes: String, seconds: String): String =
        activity.getString(R.string.chat_pay_left_time, "$minutes:$seconds")

    override fun getCountDownViewId() = R.id.vOrderInfoCountDownTime

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        super.onBindViewHolder(holder, item)
        holder.setText(R.id.vServiceYuanBaoPrice, item.amountInfo)
        holder.getView<TextView>(R.id.vOrderInfoGoPayBtn).setOnClick {
            val order = object : BaseOrderInfo {
                override val id: String = item.id
                override val amount: String = item.amount
                override val orderId: String = item.orderId
                override fun getServerName(): String = item.serverName
                override fun getServerIntro(): String = item.serverIntro
            }
            ConsultOrderServerDialog(activity, order) {
                onPaid(holder.layoutPosition, item)
            }.show()
        }
    }
}
