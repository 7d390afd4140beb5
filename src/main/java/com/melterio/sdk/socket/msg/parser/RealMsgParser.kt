/*
 * Decides whether a socket JSON string matches one MsgCheck rule, deserializes it with that rule's
 * Gson type and posts the model to the right LiveData. A rule with a command type matches on the
 * top-level "type" field; a rule with only a message type also needs the SEND_MSG command and an
 * equal data.msg_type. Command payloads go through dispatchResponse, and message lists are split
 * into one post per item before MsgParser's list callback runs. Unreadable JSON or a failed
 * deserialization yields no match and no post, rather than an error. Every post uses setValue, so
 * calls must come from the main thread.
 */
package com.melterio.sdk.socket.msg.parser

import androidx.lifecycle.MutableLiveData
import app.common.toJsonOrNull
import app.util.JsonUtil
import app.util.Logger
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.MsgListModel
import com.melterio.sdk.socket.model.PayServerOrderMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsgModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.model.WarnTipModel
import com.melterio.sdk.socket.model.WssResponseModel
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

class RealMsgParser(
    private val imLiveData: MutableLiveData<IMBaseModel>? = null,
    private val contentLiveData: MutableLiveData<BaseMsgContent>? = null,
) {

    /**
     * Set by MsgParser.parse; it is only used to reach listListener, and if it is null the list
     * callback is skipped.
     */
    private var msgParser:MsgParser?=null
    fun attach(msgParser: MsgParser){
        this.msgParser=msgParser
    }
    /**
     * Called once for every rule and every message, so for most calls nothing matches and nothing
     * is posted.
     */
    fun <T> handle(json: String, msgCheck: MsgCheck<T>) {

        val commandType = msgCheck.commandType
        val msgType = msgCheck.msgType
        val payloadType = msgCheck.type

        if (commandType != null) {
            if (matchesCommand(json, commandType)) {
                parseJson<Any>(json, payloadType)?.let { dispatchResponse(it, commandType) }
            }
            // A command rule never falls through to message matching, even when the command does
            // not match.
            return
        }

        // Message rules post the parsed payload directly; postWarnOrOrderModel takes a null from a
        // failed parse and ignores it.
        if (msgType != null) {
            if (matchesMsgType(json, msgType)) {
                postWarnOrOrderModel(parseJson(json, payloadType))
            }
        }
    }

    // -------------------------
    // Response 抽取
    // -------------------------
    private fun dispatchResponse(response: Any?, type: WssCommandType) {
        // The unchecked casts rely on each command rule having been built with the matching
        // TypeToken in MsgParser.
        when (type) {
            WssCommandType.MSG_LIST -> handleMsgList(response as WssResponseModel<MsgListModel>)
            WssCommandType.VOICE_COMPLETE ->
                imLiveData?.value = (response as WssResponseModel<VoiceMsgModel>).data

            WssCommandType.ROOM_INFO ->
                contentLiveData?.value = (response as WssResponseModel<RoomInfoModel>).data

            WssCommandType.SEND_MSG_LIMIT ->
                contentLiveData?.value = (response as WssResponseModel<SendMsgLimitModel>).data

            WssCommandType.HIGH_SERVICE_INFO -> {
                contentLiveData?.value = (response as WssResponseModel<SendMsghighServiceInfoModel>).data
            }
            else -> Logger.debug("RealMsgParser"," IS NOT TARGET MESSAGE")
        }
    }

    private fun handleMsgList(response: WssResponseModel<MsgListModel>) {
        val list = response.data?.list
        Logger.verbose("MsgListModel","  "+toJsonOrNull(list))
        // Items are posted one at a time, so observers get each in turn. A null list or an unknown
        // msgType posts nothing for that item.
        list.orEmpty().forEach { item ->
            when (item.msgType) {

                MsgType.TEXT.code ->
                    imLiveData?.value = parseMsgItemJson(item, TextMsgMsgModel::class.java)

                MsgType.IMAGE.code ->
                    imLiveData?.value = parseMsgItemJson(item, ImageMsgModel::class.java)

                MsgType.VOICE.code ->
                    imLiveData?.value = parseMsgItemJson(item, VoiceMsgModel::class.java)

                // For these item types the nested model is posted, not the item. It is first given
                // the item's sender and time fields, because it does not carry them itself.
                MsgType.WARN_TIP.code ->
                    imLiveData?.let {
                        copySenderFields(item, item.tip)
                        it.value = item.tip
                    }

                MsgType.PAY_SERVER.code ->
                    imLiveData?.let {
                        copySenderFields(item, item.order)
                        it.value = item.order
                    }

                MsgType.RECOMMEND_SERVER.code ->
                    imLiveData?.let {
                        copySenderFields(item, item.service)
                        it.value = item.service
                    }

                MsgType.REWARD.code ->
                    imLiveData?.let {
                        copySenderFields(item, item.reward)
                        it.value = item.reward
                    }
            }
        }
        // Runs after all item posts, even when the data is null or the list is empty.
        msgParser?.listListener?.invoke(response.data)
    }

    // -------------------------
    // 通用 Model 处理
    // -------------------------
    private fun postWarnOrOrderModel(response: WssResponseModel<out IMBaseModel>?) {
        if (response != null) {
            // For a tip, an order or a service wrapper, the inner model is posted, and any other
            // payload is posted as it is; a null inner value is still posted.
            val model = when (val data = response.data) {
                is WarnTipModel -> data.tip
                is PayServerOrderMsgModel -> data.order
                is RecommendServerMsgModel -> data.service
                else -> data
            }

            imLiveData?.value = model
        }
    }

    // -------------------------
    // JSON 校验
    // -------------------------
    private fun matchesCommand(json: String, type: WssCommandType): Boolean = try {
        // getString throws JSONException when the text is not a JSON object or has no "type" key,
        // and the catch turns that into false.
        JSONObject(json).getString("type") == type.code
    } catch (e: JSONException) {
        false
    }

    private fun matchesMsgType(json: String, msgType: MsgType): Boolean = try {
        // The command check runs first, so data.msg_type is only read from SEND_MSG messages; a
        // missing data or msg_type gives false.
        matchesCommand(json, WssCommandType.SEND_MSG) &&
                JSONObject(json).getJSONObject("data").getInt("msg_type") == msgType.code
    } catch (e: JSONException) {
        false
    }

    // -------------------------
    // Util
    // -------------------------
    private fun <T> parseMsgItemJson(data: Any?, clazz: Class<T>): T? =
        JsonUtil.fromJson(JsonUtil.toJson(data), clazz)

    /**
     * Any Gson or conversion error becomes null, so callers treat a bad payload as no message.
     */
    private fun <T> parseJson(json: String, type: Type): T? =
        try {
            JsonUtil.fromJsonType<T>(json, type)
        } catch (e: Exception) {
            null
        }

    private fun copySenderFields(
        source: MsgListModel.MsgItem,
        target: SenderMsgModel?
    ) {
        // Changes the target in place and does nothing when the item has no nested model.
        target?.apply {
            isMe = source.isMe
            dateTime = source.dateTime
            createTime = source.createTime
            fromUser = source.fromUser
            isMsgListType = source.isMsgListType
            redDot = source.redDot
        }
    }
}
