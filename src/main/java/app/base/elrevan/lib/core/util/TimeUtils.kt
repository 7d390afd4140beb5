package app.base.elrevan.lib.core.util

import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtils {
    /** Milliseconds of an order time ("yyyy-MM-dd HH:mm:ss"); 0 when it is missing or unreadable. */
    fun parseTime(time: String?): Long =
        time?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it)?.time }.getOrNull() } ?: 0L
}
