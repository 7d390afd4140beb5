/*
 * Binds one service-step row by handing the ServiceStepResult and the row's context to the
 * generated binding, whose data-binding variables do the display.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.app.Activity
import base.BaseBindingAdapter
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.ServiceStepResult
import com.velviria.chatroom.databinding.ChatRoomActivitySerIntroItemBinding
import oms.mmc.fast.multitype.RViewHolder

class ServiceIntroViewBinder : BaseBindingAdapter<ServiceStepResult, ChatRoomActivitySerIntroItemBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.chat_room_activity_ser_intro_item
    }

    override fun bind(binding: ChatRoomActivitySerIntroItemBinding?, item: ServiceStepResult, holder: RViewHolder) {
        binding ?: return
        // The as? cast yields null when the container's context is not an Activity, so the layout
        // then receives a null activity rather than throwing.
        binding.setActivity(binding.container.context as? Activity)
        binding.setItem(item)
    }

}
