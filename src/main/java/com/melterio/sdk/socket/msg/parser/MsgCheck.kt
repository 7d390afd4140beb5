/*
 * Wraps one routing rule for incoming socket JSON (a command type or a message type, plus the Gson
 * target type) and forwards any JSON given to it to the attached RealMsgParser; without attach,
 * dispatch does nothing.
 */
package com.melterio.sdk.socket.msg.parser

import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType
import java.lang.reflect.Type

class MsgCheck<T>(
    val commandType: WssCommandType? = null,
    val msgType: MsgType? = null,
    val type:Type
) {
    private var realMsgParser:RealMsgParser?=null

    fun attach(realMsgParser:RealMsgParser){
        this.realMsgParser=realMsgParser
    }
    fun dispatch(json: String) {
        realMsgParser?.handle(json, this)
    }
}
