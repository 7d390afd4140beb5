/*
 * Binds a bounty question message on the sender side. The content view is built by
 * inflateSenderItem, while binding and item actions are inherited from
 * BountyQuestionCommonViewBinder.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 悬赏问题消息（发送者）
 */
class BountyQuestionSecondaryViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : BountyQuestionCommonViewBinder(actionCallBack) {
    override fun createContentView(
        inflater: LayoutInflater,
        viewType: Int,
        parent: ViewGroup
    ): View {
        return inflateSenderItem(inflater, viewType, parent)
    }

}
