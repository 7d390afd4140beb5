package feature.qian.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A day as the order server takes it: yyyy-MM-dd. */
object DateFormatUtils {
    fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))
}

/** A play length in ms as m:ss. */
object TimeFormatUtils {
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.CHINA, "%d:%02d", seconds / 60, seconds % 60)
    }
}
