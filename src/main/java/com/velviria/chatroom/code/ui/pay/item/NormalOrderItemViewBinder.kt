/*
 * Reuses the shared order row binding for title, counterpart, order number and time, then writes
 * the order's amount text into this layout's price view.
 */
package com.velviria.chatroom.code.ui.pay.item

import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import oms.mmc.fast.multitype.RViewHolder

internal class NormalOrderItemViewBinder : OrderInfoItemViewBinder() {
    override fun getLayoutId(): Int = R.layout.chat_room_order_manager_normal_item

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        super.onBindViewHolder(holder, item)
        holder.setText(R.id.vServiceYuanBaoPrice, item.amountInfo)
    }

}
