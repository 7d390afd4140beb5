/*
 * Wraps a V2TIMMessage and decodes the JSON attached to it into typed models. analyzeCustomData
 * first finds the custom payload bytes and parses them into an envelope whose data stays a
 * JsonElement. It then picks a concrete class by the action string, stores the result as realData,
 * and decides isShowMessage from the envelope. Separately, it parses the cloudCustomData string
 * into cloudCustomModel. Parse failures leave the models null instead of throwing. The remaining
 * vars are not touched by the parsing.
 */
package com.velviria.chatroom.tim.code.convert

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.velviria.chatroom.tim.util.TIMMessageParser
import com.tencent.imsdk.message.Message
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.nio.charset.StandardCharsets
import org.json.JSONObject

/**
 * Description：项目自定义消息model
 *
 */
open class TIMChatModel(val message: V2TIMMessage) : Serializable {

    // 获取消息接收者id
    private fun getReceiverUserID(message: V2TIMMessage): String {
        // Reads the receiver ID through reflection on a declared field named "message", cast to
        // the SDK Message type. A missing field, a failed access or a wrong cast all end in the
        // catch, which returns an empty string.
        return try {
            // 通过反射获取底层Message对象
            val messageField = message::class.java.getDeclaredField("message")
            // Lets get() read the field even if it is not public; without this, such a field would
            // throw here and yield "".
            messageField.isAccessible = true
            val baseMessage = messageField.get(message) as Message
            val receiverUserID = baseMessage.receiverUserID
            receiverUserID
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Only reassigned when custom bytes exist, so a message without them keeps whatever an earlier
     * call stored.
     */
    var customModel: TIMCustomModel<*>? = null
    var cloudCustomModel: TIMCloudCustomModel? = null
    var isInHistory = false
    var isPlaying = false //是否正在播放
    var localVideoUrl = "" // 本地视频链接
    var historyDataImageInfo: TIMMessageParser.ImageMessageData? =
            null // 历史图片消息数据
    var metaDataFromHistory: TIMMessageParser.MessageMetadata? = null
    /**
     * Defaults to visible and is only overwritten when an envelope parses, so plain messages and
     * unparseable payloads stay shown.
     */
    var isShowMessage = true

    /**
     * 解析自定义消息
     * @param onRefresh 刷新，主要是针对修改免费聊天次数后刷新界面
     */
    fun analyzeCustomData(
        notifyRefresh: Boolean = false,
        onRefresh: ((TIMChatModel) -> Unit)? = null
    ) {
        // The payload comes from the message's own custom element, or from a custom element
        // chained after a text element. Any other shape gives null.
        val customData = if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            message.customElem?.extension
        } else if (message.textElem != null) {
            // 取nextElem中的自定义消息
            if (message.textElem.nextElem != null && message.textElem.nextElem is V2TIMCustomElem) {
                (message.textElem.nextElem as V2TIMCustomElem).extension
            } else {
                null
            }
        } else {
            null
        }

        // Returns only when both sources are absent. A message with only cloudCustomData still
        // reaches the cloud parsing below.
        if (customData == null && TextUtils.isEmpty(message.cloudCustomData)) {
            // Returns only when there is no cloudCustomData to parse either.
            return
        }

        customData?.let {
            val jsonStr = String(it, StandardCharsets.UTF_8)

            val model: TIMCustomModel<*>? = try {
                val gson = Gson()
                // The envelope is read with data left as JsonElement, so the action can choose the
                // concrete type in a second pass.
                val tMap = CustomModelType().type
                gson.fromJson(jsonStr, tMap)
            } catch (e: Exception) {
                null
            }
            model?.let {
                // An unrecognised action leaves realData unset. In a matched branch, a failed data
                // parse sets realData to null while the action stays known.
                when (it.action) {
                    "user_send_record" -> {
                        it.realData = fromJson<TIMUserSendRecordModel>(it.data as JsonElement?)
                    }

                    "remind_teacher_online" -> {
                        it.realData = fromJson<TIMRemindTeacherOnlineModel>(it.data as JsonElement?)
                    }

                    "order_service_begin" -> {
                        // 开始服务
                        it.realData = fromJson<TIMServerBeginModel>(it.data as JsonElement?)
                    }

                    "ask_comment_invite_evaluation" -> {
                        it.realData = fromJson<TIMAskCommentInviteEvaluationModel>(it.data as JsonElement?)
                    }

                    "teacher_service" -> {
                        it.realData = fromJson<TIMServerRecommendModel>(it.data as JsonElement?)
                    }

                    "order_service_end" -> {
                        // 用户结束服务
                        it.realData = fromJson<TIMServerEndModel>(it.data as JsonElement?)
                    }

                    "dangerous_prompt" -> {
                        it.realData = fromJson<TIMDangerousPromptModel>(it.data as JsonElement?)
                    }

                    "user_send_ask" -> {
                        it.realData = fromJson<TIMBountyQuestionModel>(it.data as JsonElement?)
                    }

                    "refresh_user_free_chat_number" -> {
                        it.realData = fromJson<TIMRefreshUserFreeChatNumberModel>(it.data as JsonElement?)
                        // Fires only for this action when notifyRefresh is true. It runs before
                        // isShowMessage and customModel are assigned, so the callback still sees
                        // the previous customModel.
                        if (notifyRefresh) onRefresh?.invoke(this)
                    }

                    "ask_comment_prompt" -> {
                        it.realData = fromJson<TIMAskCommentPromptModel>(it.data as JsonElement?)
                    }

                    "complete_evaluation" -> {
                        it.realData = fromJson<TIMCompleteEvaluationModel>(it.data as JsonElement?)
                    }

                    "local_guess_your_ask" -> {
                        // 本地服务：猜你想问
                        it.realData = fromJson<TIMLocalGuessYourAskModel>(it.data as JsonElement?)
                        // The list is attached whenever the callback runs. If realData is null or
                        // another type, the as? cast drops the list.
                        TIMLocalGuessYourAskModel.getGuessYourAskTopicList { list ->
                            (it.realData as? TIMLocalGuessYourAskModel)?.list =
                                list
                        }
                    }

                    "user_local_self_service_recommend" -> {
                        // 本地服务：用户-智能体服务卡片
                        it.realData = fromJson<TIMLocalUserServiceRecommendModel>(it.data as JsonElement?)
                    }

                    else -> {}
                }
                // 判断UI层显示/隐藏用户自定义的消息：1、是UI消息;2、display为all显示给全部/指定某人(用户或老师);
                val isUIMessage = it.isUIMessage()
                // For example, a message sent by self is shown when display equals its sender ID.
                // A received message is shown when display equals the receiver ID read by
                // reflection. Any other target hides it unless the envelope displays to all.
                val display = when {
                    // 是全部展示消息
                    it.displayIncludeAll() -> true

                    // 自己发的消息｜老师消息展示给指定用户
                    message.isSelf && it.display == message.sender -> true

                    // 用户消息｜用户消息展示给指定老师
                    !message.isSelf && it.display == getReceiverUserID(message) -> true

                    else -> false
                }
                this.isShowMessage = isUIMessage && display
            }
            // Assigned even when null, so a failed envelope parse clears any model from an earlier
            // call.
            this.customModel = model
        }

        // Parsed independently of the custom payload. Malformed JSON sets cloudCustomModel to
        // null.
        if (!TextUtils.isEmpty(message.cloudCustomData)) {
            val tag = message.cloudCustomData
            val model: TIMCloudCustomModel? = try {
                val gson = Gson()
                val tMap = CloudCustomModelType().type
                gson.fromJson(tag, tMap)
            } catch (e: Exception) {
                null
            }
            this.cloudCustomModel = model
        }
    }

    /**
     * The reified T lets the anonymous TypeToken capture the full generic type at the call site.
     * Errors are swallowed without logging.
     */
    private inline fun <reified T> fromJson(json: String): T? {
        return try {
            val gson = Gson()
            val tMap = object : TypeToken<T>() {}.type
            gson.fromJson<T>(json, tMap)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null element makes Gson return null. Failures print a stack trace and return null, so one
     * bad action payload never aborts analyzeCustomData.
     */
    private inline fun <reified T> fromJson(jsonElement: JsonElement?): T? {
        return try {
            val gson = Gson()
            val tMap = object : TypeToken<T>() {}.type
            gson.fromJson<T>(jsonElement, tMap)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * 创建本地使用的"猜你想问"自定义消息
         * @return JSON字符串，用于转换为自定义消息
         */
        fun createLocalGuessYourAskJson(): String {
            // Builds an envelope with action, display, type and a nested data object, the same
            // fields analyzeCustomData reads back. The action matches its "local_guess_your_ask"
            // branch.
            val jsonObject = JSONObject().apply {
                put("action", "local_guess_your_ask")
                put("display", "all")
                put("type", "message")
                put("data", JSONObject().apply {
                    put("text", "猜你想问")
                })
            }
            return jsonObject.toString()
        }
    }
}
