package com.velviria.chatroom.code.ui.list

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.bountycommunity.base.BaseCommunityCommonActivity

/**
 * The chat list (私聊消息), with the arguments it was opened with (isNeedShowRecommendDialog).
 */
@Route(path = "/chatroom/message_list")
class ConversationListActivity : BaseCommunityCommonActivity() {

    override fun getFragmentClass(): Class<*> = ConversationListFragment::class.java

    fun getConversationFragment(): ConversationListFragment? = rootFragment as? ConversationListFragment
}
