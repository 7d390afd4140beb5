/*
 * Serializable wrapper holding a list of Tencent IM V2TIMMessage objects.
 */
package com.velviria.chatroom.code.ui.record.model

import com.tencent.imsdk.v2.V2TIMMessage
import java.io.Serializable

data class ChatMessageHistoryModel(val list: List<V2TIMMessage>): Serializable
