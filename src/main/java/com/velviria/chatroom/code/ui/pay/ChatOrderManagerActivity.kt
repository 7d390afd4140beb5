/*
 * Routed at /chatroom/chat_order_manage, this activity shows OrderManagerMainFragment by handing
 * its class to the base community activity.
 */
package com.velviria.chatroom.code.ui.pay

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.bountycommunity.base.BaseCommunityCommonActivity

@Route(path = "/chatroom/chat_order_manage")
class ChatOrderManagerActivity : BaseCommunityCommonActivity() {

    override fun getFragmentClass(): Class<*> {
        return OrderManagerMainFragment::class.java
    }
}
