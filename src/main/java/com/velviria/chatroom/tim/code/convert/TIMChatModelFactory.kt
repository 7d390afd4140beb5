/*
 * Wraps an SDK V2TIMMessage into a TIMChatModel through one entry point.
 */
package com.velviria.chatroom.tim.code.convert

import com.tencent.imsdk.v2.V2TIMMessage

object TIMChatModelFactory {

    fun toChatModel(message: V2TIMMessage): TIMChatModel {
        return TIMChatModel(message)
    }

}
