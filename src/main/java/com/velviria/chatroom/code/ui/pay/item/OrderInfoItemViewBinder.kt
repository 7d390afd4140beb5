/*
 * Fills the fields that every order row shares; subclasses supply the layout and call this first
 * before binding their own views. Whose avatar and name appear depends on the current user's role.
 */
package com.velviria.chatroom.code.ui.pay.item

import binder.BaseArchiveAdapter
import android.widget.ImageView
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import com.velviria.chatroom.util.ImageLoader
import oms.mmc.fast.multitype.RViewHolder

internal abstract class OrderInfoItemViewBinder : BaseArchiveAdapter<OrderInfoResult>() {

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        holder.apply {
            setText(R.id.vOrderInfoTitle, item.serverName)

            val avatar = getView<ImageView>(R.id.vOrderInfoTeaAvatar)
            // A teacher sees the order's user, and anyone else sees the order's teacher; a missing
            // party or field gives an empty URL and name.
            val isTeacher: Boolean = UserIdentityManager.getInstance().isTeacher()
            val url = if (isTeacher) item.user?.avatar.orEmpty() else item.teacher?.avatar.orEmpty()
            val name = if (isTeacher) item.user?.name.orEmpty() else item.teacher?.name.orEmpty()

            ImageLoader.loadAvatar(avatar, url)
            setText(R.id.vOrderInfoTeaName, name)

            setText(R.id.vOrderInfoOrderNum, item.orderId)
            setText(R.id.vOrderInfoOrderTime, item.createdAt)
        }
    }
}
