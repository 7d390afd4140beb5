/*
 * Binds a bounty question message whose content view is built by inflateReceiverItem. All other
 * binding comes from BountyQuestionCommonViewBinder with the given listener, so only this
 * inflation path sets it apart from its siblings.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 悬赏问题消息（通过[inflateReceiverItem]创建内容视图）
 */
class BountyQuestionPrimaryViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : BountyQuestionCommonViewBinder(actionCallBack) {
    override fun createContentView(
        inflater: LayoutInflater,
        viewType: Int,
        parent: ViewGroup
    ): View {
        return inflateReceiverItem(inflater, viewType, parent)
    }

}
