package files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * 图片 Uri 的文件工具：取文件名路径，复制成本地文件
 */
object FileUtils {

    /** The file path of a file Uri, or the display name of a content Uri; null when neither can be had. */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0)
            }
            return null
        }
        return uri.path
    }

    /** The Uri's content as a file: a file Uri as it is, other Uris copied into the cache; null when it can't be read. */
    fun uriToFile(uri: Uri, context: Context): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) {
            return uri.path?.let { File(it) }?.takeIf { it.isFile }
        }
        val name = getPath(context, uri)?.substringAfterLast('/') ?: "image"
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}_$name")
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return null
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        return file
    }
}
