// Stand-in for Luban (top.zibin.luban, not served), the image compressor: images larger than
// ignoreBy kilobytes are scaled to at most 1280 px on their long side and saved as JPEG (quality 60)
// in the app's cache; smaller ones are reported as they are. Runs on a background thread and
// reports on the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context) {

    private val sources = ArrayList<Uri>()
    private var ignoreKb = 100
    private var listener: OnNewCompressListener? = null

    fun load(list: List<Uri>) = apply { sources.addAll(list) }

    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setCompressListener(listener: OnNewCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        val work = ArrayList(sources)
        Thread {
            for (uri in work) {
                main.post { listener?.onStart() }
                try {
                    val file = compress(uri)
                    main.post { listener?.onSuccess(uri.toString(), file) }
                } catch (e: Exception) {
                    main.post { listener?.onError(uri.toString(), e) }
                }
            }
        }.start()
    }

    private fun compress(uri: Uri): File {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("cannot read $uri")
        val out = File(context.cacheDir, "luban_${System.nanoTime()}.jpg")
        if (bytes.size <= ignoreKb * 1024) {
            out.writeBytes(bytes)
            return out
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not an image: $uri")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        fun with(context: Context) = Luban(context)
    }
}
