/*
 * Rebuilds SDK message objects from history JSON and turns them into TIMChatModel instances.
 * parseMessage picks one of four creators by the type field, patches sender fields on the SDK
 * object by reflection, wraps it through TIMChatModelFactory, attaches the raw metadata and, for
 * images, the type 1 image entry, then hands the model to TIMMsgManager.analyzeMessage. Sound
 * messages point at a cached file under tim_audio that is downloaded in the background on a shared
 * IO scope, so a returned message may reference a file that is not written yet.
 */
package com.velviria.chatroom.tim.util

import android.util.Log
import com.velviria.chatroom.tim.code.TIMMsgManager
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMChatModelFactory
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import appcontext.AppContextProvider

object TIMMessageParser {
    /**
     * SupervisorJob keeps one failed download from cancelling the scope; the scope is not
     * cancelled anywhere here, so downloads outlive the parse that started them.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    data class ImageMessageData(
        val uuid: String,
        val size: Long,
        val width: Int,
        val height: Int,
        val url: String
    )

    data class MessageMetadata(
        val from: String,
        val to: String,
        val nick: String?,
        val avatar: String?,
        val time: Long,
        val timEventId: Long
    )


    /**
     * 将历史消息的 JSON 解析为 TIMChatModel，类型无法识别时返回 null。
     *
     * @param messageJson 消息的JSON对象
     */
    fun parseMessage(messageJson: JSONObject?): TIMChatModel? {
        // Null input returns before any file work; otherwise an empty placeholder.jpg is ensured
        // in cacheDir on every call, even for non-image types, and the image branch passes it as
        // the image path.
        if (messageJson == null) return null
        // 创建占位图文件
        val placeholderFile = File(AppContextProvider.instance.context.cacheDir, "placeholder.jpg").apply {
            if (!exists()) createNewFile()
        }

        return try {
            // Unrecognised types, including a missing type key, give a null message, so both let
            // blocks are skipped and the method returns null.
            val message = when (messageJson.optString("type")) {
                "TIMTextElem" -> createTextMessage(messageJson)
                "TIMImageElem" -> createImageMessage(messageJson, placeholderFile)
                "TIMSoundElem" -> createSoundMessage(messageJson)
                "TIMCustomElem" -> createCustomMessage(messageJson)
                else -> null
            }

            // 设置基本信息(发送者)
            message?.let { applySenderFields(it, messageJson) }

            // 基本元数据信息提取
            val metadata = MessageMetadata(
                from = messageJson.optString("from"),
                to = messageJson.optString("to"),
                nick = messageJson.optString("nick"),
                avatar = messageJson.optString("avatar"),
                time = messageJson.optLong("time"),
                timEventId = messageJson.optLong("tim_event_id")
            )

            message?.let {

                // 转换为 ChatModel
                val chatModel = TIMChatModelFactory.toChatModel(message)
                // Keeps the raw history fields beside the SDK object, whose own sender fields may
                // be unchanged if the reflection step failed.
                chatModel.metaDataFromHistory = metadata

                // 图片消息：记录 type 为 1 的图片信息
                if (messageJson.optString("type") == "TIMImageElem") {
                    // getJSONObject and getJSONArray throw when payload or imageInfoArray is
                    // missing; the catch below turns that into a null result for the whole parse.
                    val payload = messageJson.getJSONObject("payload")
                    val imageInfoArray = payload.getJSONArray("imageInfoArray")
                    for (i in 0 until imageInfoArray.length()) {
                        val info = imageInfoArray.getJSONObject(i)
                        // Only the first entry with type 1 is kept: for types 2, 1, 1 the entry at
                        // index 1 is stored and the loop breaks. If none matches,
                        // historyDataImageInfo stays unset.
                        if (info.optInt("type") == 1) {
                            chatModel.historyDataImageInfo = (
                                ImageMessageData(
                                    uuid = payload.optString("uuid"),
                                    size = info.optLong("size"),
                                    width = info.optInt("width"),
                                    height = info.optInt("height"),
                                    url = info.optString("url")
                                )
                            )
                            break
                        }
                    }
                }
                // Called only after metadata and image info are set, so analyzeMessage sees the
                // fully populated model.
                TIMMsgManager().analyzeMessage(chatModel, true)
                return chatModel
            }
            null
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 用本地占位图文件创建图片消息，真实图片信息在解析时另行设置。
     */
    private fun createImageMessage(
        json: JSONObject,
        file: File
    ): V2TIMMessage? {

        // 创建消息，从文件路径
        var message: V2TIMMessage? = null
        // Any exception from the SDK leaves message null, which parseMessage then returns as null.
        try {
            message = V2TIMManager.getMessageManager()
                .createImageMessage(file.absolutePath)
        } catch (e: Exception) {
        }

        return message
    }

    /**
     * A missing payload throws JSONException, caught in parseMessage. The uuid is the cache file
     * name, so a later parse of the same uuid reuses the file.
     */
    private fun createSoundMessage(json: JSONObject): V2TIMMessage {
        val payload = json.getJSONObject("payload")
        val url = payload.optString("url")
        val duration = payload.optInt("second")
        val uuid = payload.optString("uuid")

        // 创建目标文件路径
        val cacheDir = File(AppContextProvider.instance.context.cacheDir, "tim_audio")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val audioFile = File(cacheDir, uuid)
        // Rejects uuids that resolve outside tim_audio, such as ones with .. segments; the
        // JSONException makes parseMessage return null.
        if (!isWithinDir(cacheDir, audioFile)) {
            throw JSONException("Invalid sound uuid: $uuid")
        }

        // 检查本地文件是否存在
        if (audioFile.exists()) {
            return V2TIMManager.getMessageManager()
                .createSoundMessage(audioFile.absolutePath, duration)
        }

        // 文件不存在时在子线程下载
        cacheDir.mkdir()
        // The caller does not wait, so the message is returned before the file is written. On
        // failure a partial file is deleted, so the exists check on the next parse starts a new
        // download instead of reusing a broken file.
        scope.launch {
            try {
                downloadFile(url, audioFile)
            } catch (e: Exception) {
                Log.e("TIMMessageParser", "Error downloading sound file", e)
                if (audioFile.exists()) {
                    audioFile.delete()
                }
            }
        }

        // 立即返回指向本地目标文件的语音消息，文件在后台下载
        return V2TIMManager.getMessageManager()
            .createSoundMessage(audioFile.absolutePath, duration)
    }


    /**
     * Canonical paths resolve .. and symlinks; appending the separator stops a sibling such as
     * tim_audio2 from matching the tim_audio prefix.
     */
    private fun isWithinDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalFile.path
        val targetPath = file.canonicalFile.path
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Wraps a blocking HTTP read as a suspend call, run on the IO dispatcher by scope. Connect and
     * read each time out after 15000 ms, and any exception, including an error status surfacing
     * from inputStream, resumes the continuation with that exception.
     */
    private suspend fun downloadFile(url: String, file: File) = suspendCoroutine<Unit> { continuation ->
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000

            // use closes all three streams even when copying fails, before the exception reaches
            // the catch.
            connection.inputStream.use { input ->
                BufferedInputStream(input).use { bufferedInput ->
                    FileOutputStream(file).use { output ->
                        bufferedInput.copyTo(output)
                    }
                }
            }
            continuation.resume(Unit)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * The whole payload JSON, description and extension included, becomes the UTF-8 data bytes; an
     * absent extension object gives an empty byte array.
     */
    private fun createCustomMessage(json: JSONObject): V2TIMMessage {
        val payload = json.getJSONObject("payload")
        val data = payload.toString().toByteArray()
        val description = payload.optString("description", "")
        val extension = payload.optJSONObject("extension")?.toString()?.toByteArray() ?: ByteArray(0)
        return V2TIMManager.getMessageManager().createCustomMessage(data, description, extension)
    }

    private fun applySenderFields(v2TIMMessage: V2TIMMessage, messageJson: JSONObject) {
        try {
            // ==================== Message.message 相关字段 ====================
            // 反射获取内部的 message 对象
            val messageField = V2TIMMessage::class.java.getDeclaredField("message")
            messageField.isAccessible = true
            val messageImpl = messageField[v2TIMMessage]

            // 设置sender (senderUserID字段)
            if (messageImpl != null) {
                val senderUserID = messageImpl.javaClass.getDeclaredField("senderUserID")
                senderUserID.isAccessible = true
                senderUserID[messageImpl] = messageJson.optString("from")
            }

            // 设置receiver (receiverUserID字段)
            if (messageImpl != null) {
                val receiverUserID = messageImpl.javaClass.getDeclaredField("receiverUserID")
                receiverUserID.isAccessible = true
                receiverUserID[messageImpl] = messageJson.optString("to")
            }

            if (messageImpl != null) {
                val nickField = messageImpl.javaClass.getDeclaredField("nickName")
                nickField.isAccessible = true
                nickField[messageImpl] = messageJson.optString("nick")
            }

            // 设置avatar
            if (messageImpl != null) {
                val head = messageImpl.javaClass.getDeclaredField("faceUrl")
                head.isAccessible = true
                head[messageImpl] = messageJson.optString("avatar")
            }

            // 设置是否是自己的消息
            if (messageImpl != null) {
                val avatarField = messageImpl.javaClass.getDeclaredField("isMessageSender")
                avatarField.isAccessible = true
                // True when from equals the logged-in user ID, e.g. from u1 with loginUser u1
                // marks the message as the user's own.
                avatarField[messageImpl] = messageJson.optString("from") == V2TIMManager.getInstance().loginUser
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing payload throws JSONException; a missing text key gives an empty text message.
     */
    private fun createTextMessage(json: JSONObject): V2TIMMessage {
        val payload = json.getJSONObject("payload")
        val text = payload.optString("text")
        return V2TIMManager.getMessageManager().createTextMessage(text)
    }
}
