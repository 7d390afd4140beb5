/*
 * Serializable record of one chat history message, parsed with Gson.
 */
package com.velviria.chatroom.code.ui.record.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only tim_event_id has a renamed JSON key; every other field, including CloudCustomData, maps by
 * its property name, and the message text sits inside payload.
 */
data class MsgHistoryListBean(@SerializedName("tim_event_id")val timEventId:String,
                              val from: String,
                              val to: String,
                              val time: String,
                              val type: String,
                              val payload: MsgHistoryPayloadBean,
                              val CloudCustomData: String,
                              val nick: String,
                              val avatar: String): Serializable
