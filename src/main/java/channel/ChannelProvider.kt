package channel

import android.content.Context
import java.util.zip.ZipFile

/**
 * The channel string the APK was packed with: the text of its META-INF/channel entry, or "" when
 * the installed APK carries none (callers then fall back to the manifest meta-data).
 */
object ChannelProvider {

    @Volatile
    private var channel: String? = null

    @JvmStatic
    fun getChannel(context: Context): String {
        channel?.let { return it }
        val read = runCatching {
            ZipFile(context.applicationInfo.sourceDir).use { apk ->
                apk.getEntry("META-INF/channel")?.let { entry ->
                    apk.getInputStream(entry).use { String(it.readBytes()).trim() }
                }
            }
        }.getOrNull() ?: ""
        channel = read
        return read
    }
}
