package oms.mmc.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * App-level helpers: whether a screen is gone, the app's files shared through its FileProvider,
 * images saved to the gallery or shared, the app store, the browser and WeChat mini programs.
 */
object AppUtils {

    /** True when there is no context, or it belongs to an activity that is finishing or destroyed. */
    @JvmStatic
    fun isContextDestroyed(context: Context?): Boolean {
        var c = context ?: return true
        while (c !is Activity && c is ContextWrapper) c = c.baseContext ?: return false
        return c is Activity && (c.isFinishing || c.isDestroyed)
    }

    /** The app's own meta-data value for [key] from the manifest, or null. */
    @JvmStatic
    fun getMetaData(context: Context, key: String): String? = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    }.getOrNull()

    /** A content uri for one of the app's files, granted to other apps through the app's FileProvider. */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    /** Saves [bitmap] in the gallery as [fileName] (PNG when the name ends in .png, else JPEG). */
    @JvmStatic
    fun saveImage(context: Context?, bitmap: Bitmap?, fileName: String): Uri? {
        val format = if (fileName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return saveBitmap(context, bitmap, format, 100, fileName, "", fileName)
    }

    /** Saves [bitmap] in the gallery's pictures; an empty [fileName] gets a name of the time. */
    @JvmStatic
    fun saveBitmap(
        context: Context?, bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int,
        title: String?, description: String?, fileName: String?,
    ): Uri? {
        if (context == null || bitmap == null) return null
        val ext = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
        val name = fileName?.takeIf { it.isNotEmpty() } ?: "IMG_${System.currentTimeMillis()}.$ext"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.TITLE, title?.takeIf { it.isNotEmpty() } ?: name)
            put(MediaStore.Images.Media.DESCRIPTION, description.orEmpty())
            put(MediaStore.Images.Media.MIME_TYPE, if (ext == "png") "image/png" else "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = runCatching { resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
            ?: return null
        return runCatching {
            resolver.openOutputStream(uri)!!.use { bitmap.compress(format, quality, it) }
            uri
        }.onFailure { runCatching { resolver.delete(uri, null, null) } }.getOrNull()
    }

    /** Shares [bitmap] (written to the share cache) with its text through the system's share sheet. */
    @JvmStatic
    fun shareImage(
        context: Context?, bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int,
        title: String?, content: String?, url: String?,
    ) {
        if (context == null || bitmap == null) return
        val dir = File(context.cacheDir, "share").apply { mkdirs() }
        val file = File(dir, "share." + if (format == Bitmap.CompressFormat.PNG) "png" else "jpg")
        file.outputStream().use { bitmap.compress(format, quality, it) }
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (format == Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, getUriForFile(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareText(context, title, content, url, intent)
    }

    /** Shares a title, a text and a link through the system's share sheet. */
    @JvmStatic
    @JvmOverloads
    fun shareText(context: Context?, title: String?, content: String?, url: String?, intent: Intent = Intent(Intent.ACTION_SEND).setType("text/plain")) {
        if (context == null) return
        val text = listOf(content, url).filter { !it.isNullOrEmpty() }.joinToString("\n")
        if (!title.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, title)
        if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        start(context, Intent.createChooser(intent, title))
    }

    /** Opens this app's page in the app store (to rate it). */
    @JvmStatic
    fun openMarket(context: Context?) {
        context?.let { openMarketFor(it, it.packageName) }
    }

    /** Opens the app store's page of [packageName]; false when no store can open it. */
    @JvmStatic
    fun openMarketFor(context: Context?, packageName: String): Boolean =
        context != null && start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))

    /** Opens [url] in the browser; false when no app can show it. */
    @JvmStatic
    fun openUrl(context: Context?, url: String?): Boolean =
        context != null && !url.isNullOrEmpty() && start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * Opens a WeChat mini program ([miniId], at [path]) through WeChat's link; false when WeChat is
     * not there to open it.
     */
    @JvmStatic
    fun launchMiniProgram(context: Context?, wxAppId: String?, miniId: String?, path: String?): Boolean {
        if (context == null || miniId.isNullOrEmpty()) return false
        val link = Uri.parse("weixin://dl/business/").buildUpon()
            .appendQueryParameter("appid", miniId)
            .apply { if (!path.isNullOrEmpty()) appendQueryParameter("path", path) }
            .build()
        return start(context, Intent(Intent.ACTION_VIEW, link))
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
