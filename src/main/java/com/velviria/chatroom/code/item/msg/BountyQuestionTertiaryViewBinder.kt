/*
 * Binds a bounty question message whose content view is built by inflateHistoryItem. Binding and
 * item actions come unchanged from BountyQuestionCommonViewBinder, so only the inflation helper
 * differs from the primary and secondary binders.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 悬赏问题消息（通过[inflateHistoryItem]创建内容视图）
 */
class BountyQuestionTertiaryViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : BountyQuestionCommonViewBinder(actionCallBack) {
    override fun createContentView(
        inflater: LayoutInflater,
        viewType: Int,
        parent: ViewGroup
    ): View {
        return inflateHistoryItem(inflater, viewType, parent)
    }

}
