package com.velviria.chatroom.util

import android.app.Activity
import app.util.ImagePicker
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** The images of a chat message: picked from the gallery (compressed) or taken with the camera. */
object PhotoHelper {

    interface OnPhotoCallback {
        fun onSuccess(paths: List<String>)
    }

    fun selectPicture(activity: Activity, callback: OnPhotoCallback) {
        ImagePicker.pickImages(activity, object : ImagePicker.ImagePickCallback {
            override fun onImagesPicked(images: List<String>) {
                if (images.isNotEmpty()) callback.onSuccess(images)
            }
        })
    }

    fun takePhoto(activity: Activity, callback: OnPhotoCallback) {
        PictureSelector.create(activity)
            .openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val paths = result.orEmpty().mapNotNull { it.realPath ?: it.path }
                    if (paths.isNotEmpty()) callback.onSuccess(paths)
                }

                override fun onCancel() {}
            })
    }
}
