/*
 * Opens the gallery for images, compresses each pick with Luban and returns file paths through
 * ImagePickCallback. PictureSelector calls compressImages through its compress engine.
 * CompressCallback then reports each source with its compressed path, or null on error. Finally
 * onResult picks a path from each returned item.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.image.ImageEngineFactory
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

object ImagePicker {
    fun pickImages(activity: Activity, callback: ImagePickCallback) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageEngineFactory.create())
            .setCompressEngine(CompressFileEngine { context, source, call ->
                compressImages(context, source, call)
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val images = ArrayList<String>()
                    // Prefers the compressed path, then the sandbox copy, then the real path. A
                    // null result leaves the list empty but still calls back.
                    result?.forEach { media ->
                        var path = if (!media.compressPath.isNullOrEmpty()) {
                            media.compressPath
                        } else if (!media.sandboxPath.isNullOrEmpty()) {
                            media.sandboxPath
                        } else {
                            media.realPath
                        }
                        images.add(path)
                    }
                    callback.onImagesPicked(images)
                }

                // Cancelling never calls the callback.
                override fun onCancel() {}
            })
    }

    private fun compressImages(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener?) {
        // Luban leaves images below 100 KB uncompressed.
        Luban.with(context)
            .load(source)
            .ignoreBy(100)
            .setCompressListener(CompressCallback(call))
            .launch()
    }

    private class CompressCallback(private val listener: OnKeyValueResultCallbackListener?) : OnNewCompressListener {
        override fun onStart() {}

        override fun onSuccess(source: String?, compressFile: File?) {
            listener?.onCallback(source, compressFile?.absolutePath)
        }

        override fun onError(source: String?, e: Throwable?) {
            listener?.onCallback(source, null)
        }
    }

    interface ImagePickCallback {
        fun onImagesPicked(images: List<String>)
    }
}
