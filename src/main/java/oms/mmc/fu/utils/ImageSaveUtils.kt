package oms.mmc.fu.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import oms.mmc.fu.R
import toast.ToastUtils

/** Saves an amulet's picture into the gallery (Pictures/), and says whether it worked. */
object ImageSaveUtils {
    fun saveBitmap(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "amulet_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val saved = runCatching {
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@runCatching false
            val written = runCatching {
                resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            }.getOrDefault(false)
            if (!written) resolver.delete(uri, null, null)
            written
        }.getOrDefault(false)
        ToastUtils.show(context, if (saved) R.string.fy_save_image_success else R.string.fy_save_image_fail)
        return saved
    }
}
