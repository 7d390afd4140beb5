package com.velviria.chatroom.code.ui.pay.item

import android.view.View
import android.widget.TextView
import app.resources.setOnClick
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.OrderEvaluateResult
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import oms.mmc.fast.multitype.RViewHolder

/**
 * An evaluated order with the evaluation's words; the user who wrote it can delete it (onDelete gets
 * the evaluation).
 */
internal class OrderManagerEvaluatedItemViewBinder(
    private val onDelete: (OrderEvaluateResult?) -> Unit
) : OrderInfoItemViewBinder() {

    override fun getLayoutId(): Int = R.layout.chat_room_order_manager_evaluated_item

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        super.onBindViewHolder(holder, item)
        holder.setText(R.id.vServiceYuanBaoPrice, item.amountInfo)
        holder.setText(R.id.vOrderInfoEvaluateContent, item.evaluate?.content)
        holder.getView<TextView>(R.id.vOrderInfoDeleteEvaluateBtn).run {
            visibility = if (UserIdentityManager.getInstance().isTeacher()) View.GONE else View.VISIBLE
            setOnClick { onDelete(item.evaluate) }
        }
    }
}
