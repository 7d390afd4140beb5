/*
 * Uploads an image or a voice clip from a local file path as multipart form data, inside
 * coroutines started by launch from BaseViewModel. Each upload sets the shared loading flag,
 * builds one file part plus text parts all typed multipart/form-data, runs the service call
 * through request and stores the outcome in LiveData. The finally block clears loading even if
 * building or sending throws. Voice uploads also report back through a callback.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.audio.AudioSourceTypeEnum
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.http.UploadVoiceResult
import com.melterio.sdk.http.ApiService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class CommonViewModel : BaseViewModel() {
    companion object

    private val voiceResult = MutableLiveData<HttpModel<UploadVoiceResult>>()
    val imageResult = MutableLiveData<HttpModel<Images>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * The service is created on first use, so nothing is set up until an upload runs.
     */
    private val service by lazy { createService(ApiService::class.java) }

    fun uploadImage(imagePath: String) {
        launch {
            loading.value = true
            try {
            val list = ArrayList<MultipartBody.Part>()
            val file = File(imagePath)
            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            val body = file.asRequestBody(mediaType)
            // The image goes under the field name "Filedata", and the file name is sent again as
            // both text parts.
            list.add(
                MultipartBody.Part.createFormData(
                    "Filedata",
                    file.name,
                    body
                )
            )
            imageResult.value = request {
                service.uploadImage(
                    list,
                    file.name.toRequestBody(mediaType),
                    file.name.toRequestBody(mediaType)
                )
            }
            } finally {
                loading.value = false
            }
        }
    }

    fun uploadVoice(voicePath: String, duration: Int, roomId: String, block: (Throwable?) -> Unit) {
        // The same callback goes to launch and is called again at the end on success.
        launch(block) {
            loading.value = true
            try {
            val list = ArrayList<MultipartBody.Part>()
            val file = File(voicePath)
            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            val body = file.asRequestBody(mediaType)
            list.add(
                MultipartBody.Part.createFormData(
                    "voice",
                    file.name,
                    body
                )
            )
            voiceResult.value = request {
                service.uploadVoice(
                    list,
                    file.name.toRequestBody(mediaType),
                    duration.toString().toRequestBody(mediaType),
                    AudioSourceTypeEnum.FREE_CHAT_ROOM.code.toRequestBody(mediaType),
                    roomId.toRequestBody(mediaType)
                )
            }
            // Reached only after request returns and the result is stored, so null here signals
            // that the upload finished.
            block.invoke(null)
            } finally {
                loading.value = false
            }
        }
    }
}
