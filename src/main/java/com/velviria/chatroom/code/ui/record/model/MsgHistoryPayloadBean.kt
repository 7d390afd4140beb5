/*
 * Serializable payload of a history message, carrying only its text.
 */
package com.velviria.chatroom.code.ui.record.model

import java.io.Serializable

data class MsgHistoryPayloadBean(val text: String): Serializable
