package d7

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The device's time zone and the birthday format of archive records ("yyyyMMddHHmmss" in the
 * device's time zone), with the account SDK's settings (server host, build tag, callbacks).
 */
object TimeZoneUtils {
    private const val BIRTHDAY_PATTERN = "yyyyMMddHHmmss"

    var isDebug = false
        private set
    var serverHost: String? = null
        private set
    var buildTag: String? = null
        private set
    var accountCallbacks: AccountCallbacks? = null
        private set

    /** Opens the customer service chat. */
    fun interface KefuHandler {
        fun openKefu(context: Context)
    }

    @JvmStatic
    fun init(debug: Boolean, host: String?, buildTag: String?, callbacks: AccountCallbacks) {
        isDebug = debug
        serverHost = host
        this.buildTag = buildTag
        accountCallbacks = callbacks
    }

    /** The customer service handler of the account SDK; the SDK is not part of this build, so none. */
    @JvmStatic
    fun getKefuHandler(): KefuHandler? = null

    /** Whole hours the device's standard time is ahead of UTC, e.g. 8 in China. */
    @JvmStatic
    fun getTimezone(): Int = TimeZone.getDefault().rawOffset / 3_600_000

    @JvmStatic
    fun formatTime(millis: Long): String =
        SimpleDateFormat(BIRTHDAY_PATTERN, Locale.CHINA).format(millis)

    /** The instant of a record birthday; null, empty or malformed text gives 0. */
    @JvmStatic
    fun parseTime(birthday: String?): Long = try {
        SimpleDateFormat(BIRTHDAY_PATTERN, Locale.CHINA).parse(birthday.orEmpty())?.time ?: 0L
    } catch (_: Exception) {
        0L
    }
}
