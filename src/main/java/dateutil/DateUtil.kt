package dateutil

import com.wz.platform.base.ext.formatMillis

/** Dates as text. */
object DateUtil {

    /** [millis] in [pattern] (SimpleDateFormat), e.g. "yyyy-MM-dd". */
    fun formatDate(millis: Long, pattern: String): String = formatMillis(millis, pattern)
}
