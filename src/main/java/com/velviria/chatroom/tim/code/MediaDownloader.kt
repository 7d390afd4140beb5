package com.velviria.chatroom.tim.code

import appcontext.AppContextProvider
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.File

/**
 * Fetches the files of received image and voice messages into the app's cache, and tells where a
 * message's image or voice can be read from.
 */
object MediaDownloader {

    private fun dir(name: String): File =
        File(AppContextProvider.instance.context.cacheDir, "tim_$name").apply { mkdirs() }

    private fun imageFile(image: V2TIMImageElem.V2TIMImage) = File(dir("image"), image.uuid)

    private fun soundFile(message: V2TIMMessage) = File(dir("sound"), message.soundElem.uuid)

    private fun ignore() = object : V2TIMDownloadCallback {
        override fun onProgress(progressInfo: V2TIMDownloadCallback.V2ProgressInfo?) {}
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String?) {}
    }

    /** Fetches the thumbnail of an image message. */
    fun downloadImage(message: V2TIMMessage) {
        val image = message.imageElem?.imageList?.firstOrNull { it.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB } ?: return
        val file = imageFile(image)
        if (!file.exists()) image.downloadImage(file.path, ignore())
    }

    /** Fetches the file of a voice message. */
    fun downloadSound(message: V2TIMMessage) {
        message.soundElem ?: return
        val file = soundFile(message)
        if (!file.exists()) message.soundElem.downloadSound(file.path, ignore())
    }

    /** The image of the given type: the sender's own file, the fetched copy, or its URL. */
    fun getImageSource(message: V2TIMMessage, type: Int): String? {
        val elem = message.imageElem ?: return null
        if (message.isSelf && File(elem.path ?: "").exists()) return elem.path
        val image = elem.imageList.firstOrNull { it.type == type } ?: return null
        val file = imageFile(image)
        return if (file.exists()) file.path else image.url
    }

    fun getLargeImageUrl(message: V2TIMMessage): String? =
        message.imageElem?.imageList?.firstOrNull { it.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE }?.url

    /** Where the voice can be played from: the sender's own file or the fetched copy; null until fetched. */
    fun getSoundPath(message: V2TIMMessage): String? {
        val elem = message.soundElem ?: return null
        if (message.isSelf && File(elem.path ?: "").exists()) return elem.path
        val file = soundFile(message)
        return if (file.exists()) file.path else null
    }
}
