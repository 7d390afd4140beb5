package com.velviria.sdk.resourceget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import appcontext.AppContextProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Resources (pictures) fetched once by URL and kept in the app's cache directory: the downloader
 * stores them, the loader reads them back as bitmaps (fetching first when needed). Callbacks run on
 * the main thread.
 */
object ResourceGetManager {
    private val client by lazy { OkHttpClient() }
    private val io = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    private fun fileOf(context: Context, url: String): File {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(File(context.cacheDir, "resourceget"), name)
    }

    /** Fetches url into the cache; true when the file is there afterwards. */
    private fun fetch(context: Context, url: String): Boolean {
        val file = fileOf(context, url)
        if (file.exists()) return true
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return false
                file.parentFile?.mkdirs()
                val part = File(file.path + ".part")
                part.outputStream().use { body.byteStream().copyTo(it) }
                part.renameTo(file)
            }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getDownloader(): Downloader = Downloader

    @JvmStatic
    fun getLoader(): Loader = Loader

    object Downloader {
        /** Stores url in the cache, then calls onSuccess; a failed download calls nothing. */
        fun download(context: Context, url: String, onSuccess: () -> Unit) {
            val app = context.applicationContext
            io.execute { if (fetch(app, url)) main.post(onSuccess) }
        }
    }

    object Loader {
        fun isCached(url: String): Boolean = fileOf(AppContextProvider.instance.context, url).exists()

        /** The picture at url as a bitmap, or null when it can't be fetched or decoded. */
        fun loadBitmap(context: Context, url: String, callback: (Bitmap?) -> Unit) {
            val app = context.applicationContext
            io.execute {
                val bitmap = if (fetch(app, url)) BitmapFactory.decodeFile(fileOf(app, url).path) else null
                main.post { callback(bitmap) }
            }
        }
    }
}
