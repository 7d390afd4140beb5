/*
 * Turns each raw socket JSON string into model objects published on two LiveData streams, plus a
 * callback for message lists. The constructor registers a fixed list of MsgCheck rules, each
 * pairing a command or message type with a Gson TypeToken for its WssResponseModel payload. parse
 * offers the same string to every rule in registration order, and the shared RealMsgParser decides
 * whether it matches, deserializes it and posts the result. Because RealMsgParser calls LiveData
 * setValue, parse must run on the main thread.
 */
package com.melterio.sdk.socket.msg.parser

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.socket.model.MsgListModel
import com.melterio.sdk.socket.model.PayServerOrderMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsgModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.model.WarnTipModel
import com.melterio.sdk.socket.model.WssResponseModel
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType
import com.google.gson.reflect.TypeToken

class MsgParser() {
    /**
     * Receives chat items: text, image and voice models, warn tips, orders, recommendations and
     * rewards, whether pushed live or taken from a message list.
     */
    val imLiveData = MutableLiveData<IMBaseModel>()

    /**
     * Receives non-chat payloads: room info, send limits and high-service info.
     */
    val contentLiveData = MutableLiveData<BaseMsgContent>()

    /**
     * Filled once by registerParsers; parse walks it in this order.
     */
    private val parsers = mutableListOf<MsgCheck<*>>()

    private fun addRoomInfoParser() {
        parsers += MsgCheck<WssResponseModel<RoomInfoModel>>(
            commandType = WssCommandType.ROOM_INFO,
            type = RoomInfoType().type
        )
    }

    private fun addTextParser() {
        parsers += MsgCheck<WssResponseModel<TextMsgMsgModel>>(
            msgType = MsgType.TEXT,
            type = TextType().type
        )
    }

    private fun addImageParser() {
        parsers += MsgCheck<WssResponseModel<ImageMsgModel>>(
            msgType = MsgType.IMAGE,
            type = ImageType().type
        )
    }

    private fun addVoiceCompleteParser() {
        parsers += MsgCheck<WssResponseModel<VoiceMsgModel>>(
            commandType = WssCommandType.VOICE_COMPLETE,
            type = VoiceCompleteType().type
        )
    }

    private fun addSendMsgLimitParser() {
        parsers += MsgCheck<WssResponseModel<SendMsgLimitModel>>(
            commandType = WssCommandType.SEND_MSG_LIMIT,
            type = SendMsgLimitType().type
        )
    }

    private fun addHighServiceInfoParser() {
        parsers += MsgCheck<WssResponseModel<SendMsghighServiceInfoModel>>(
            commandType = WssCommandType.HIGH_SERVICE_INFO,
            type = HighServiceInfoType().type
        )
    }

    private fun addPayServerParser() {
        parsers += MsgCheck<WssResponseModel<PayServerOrderMsgModel>>(
            msgType = MsgType.PAY_SERVER,
            type = PayServerType().type
        )
    }

    private fun addWarnTipParser() {
        parsers += MsgCheck<WssResponseModel<WarnTipModel>>(
            msgType = MsgType.WARN_TIP,
            type = WarnTipType().type
        )
    }

    private fun addRecommendServerParser() {
        parsers += MsgCheck<WssResponseModel<RecommendServerMsgModel>>(
            msgType = MsgType.RECOMMEND_SERVER,
            type = RecommendServerType().type
        )
    }

    private fun addMsgListParser() {
        parsers += MsgCheck<WssResponseModel<MsgListModel>>(
            commandType = WssCommandType.MSG_LIST,
            type = MsgListType().type
        )
    }

    private fun addRewardParser() {
        parsers += MsgCheck<WssResponseModel<RewardMsgModel>>(
            msgType = MsgType.REWARD,
            type = RewardType().type
        )
    }

    /**
     * Created on first use in parse and shared by every MsgCheck, so all rules write to the same
     * two LiveData instances.
     */
    private val realMsgParser by lazy {
        RealMsgParser(
            imLiveData = imLiveData,
            contentLiveData = contentLiveData
        )
    }

    /**
     * Called by RealMsgParser after all items of a MSG_LIST response have been posted, with the
     * list model, which may be null.
     */
    var listListener: ((MsgListModel?) -> Unit)? = null
        private set

    fun setOnMsgListListener(block: (MsgListModel?) -> Unit) {
        listListener = block
    }

    /**
     * Runs after the property initializers above, so parsers already exists when the rules are
     * added.
     */
    init {
        registerParsers()
    }

    /**
     * Each command rule matches on the top-level "type" field; each message rule also needs the
     * SEND_MSG command and a matching data.msg_type.
     */
    private fun registerParsers() {
        addRoomInfoParser()
        addTextParser()
        addImageParser()
        addMsgListParser()
        addVoiceCompleteParser()
        addSendMsgLimitParser()
        addHighServiceInfoParser()
        addPayServerParser()
        addWarnTipParser()
        addRecommendServerParser()
        addRewardParser()
    }

    /**
     * Re-attaching on every call keeps the back-reference set before any rule can reach
     * handleMsgList, which reads listListener through it.
     */
    fun parse(json: String) {
        realMsgParser.attach(this)
        parsers.forEach {
            // Attaching inside the loop means a rule never dispatches while its realMsgParser is
            // still null.
            it.attach(realMsgParser)
            it.dispatch(json)
        }
    }

    // -------------------------
    // TypeToken 集中管理
    // -------------------------

    class RecommendServerType : TypeToken<WssResponseModel<RecommendServerMsgModel>>()
    /**
     * Each TypeToken subclass keeps the full generic type, such as
     * WssResponseModel<ImageMsgModel>, at runtime; Gson needs it to build the nested data object,
     * which a plain class literal would lose to erasure.
     */
    class ImageType : TypeToken<WssResponseModel<ImageMsgModel>>()
    class TextType : TypeToken<WssResponseModel<TextMsgMsgModel>>()
    class SendMsgLimitType : TypeToken<WssResponseModel<SendMsgLimitModel>>()
    class VoiceCompleteType : TypeToken<WssResponseModel<VoiceMsgModel>>()
    class RoomInfoType : TypeToken<WssResponseModel<RoomInfoModel>>()
    class MsgListType : TypeToken<WssResponseModel<MsgListModel>>()
    class RewardType : TypeToken<WssResponseModel<RewardMsgModel>>()
    class WarnTipType : TypeToken<WssResponseModel<WarnTipModel>>()
    class PayServerType : TypeToken<WssResponseModel<PayServerOrderMsgModel>>()
    class HighServiceInfoType : TypeToken<WssResponseModel<SendMsghighServiceInfoModel>>()
}
