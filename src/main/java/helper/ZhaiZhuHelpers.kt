package helper

import android.app.Application
import android.content.Context
import d7.TimeZoneUtils
import oms.mmc.pay.Callbacks
import java.util.Calendar

/** A birth time as the owner records keep it (yyyyMMddHHmmss); month is 0-based as in Calendar. */
object DateStringHelper {
    @JvmStatic
    fun format(year: Int, month: Int, day: Int, hour: Int, minute: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day, hour, minute, 0)
        return TimeZoneUtils.formatTime(calendar.timeInMillis)
    }
}

/** A house owner's name: given, and at most 6 characters. */
object NameValidator {
    @JvmStatic
    fun isValid(name: String?): Boolean = !name.isNullOrBlank() && name.trim().length <= 6
}

/** Whether the owners this device kept before the server held them have been uploaded. */
object OldDataState {
    private const val PREFS = "zhaizhu_old_data"

    @JvmStatic
    fun isUploaded(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("uploaded", false)

    @JvmStatic
    fun markUploaded(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("uploaded", true).apply()
    }
}

/** The owner records' birth times, and the upload of the owners kept on the device before. */
object PersonDataHelper {
    @JvmStatic
    fun formatBirthday(millis: Long): String = TimeZoneUtils.formatTime(millis)

    @JvmStatic
    fun parseBirthday(birthday: String?): Long = TimeZoneUtils.parseTime(birthday)

    /**
     * Uploads the owners this device kept before (the old version's local list); this version
     * keeps none on the device, so there is nothing to send and the upload is done.
     */
    @JvmStatic
    fun uploadOldData(application: Application, callback: Callbacks.ResultCallback<Boolean>) {
        OldDataState.markUploaded(application)
        callback.onResult(true)
    }
}

/** How many times the owner's analysis was opened from this device. */
object UsageRecorder {
    @JvmStatic
    fun record(context: Context, count: Int) {
        val prefs = context.getSharedPreferences("zhaizhu_usage", Context.MODE_PRIVATE)
        prefs.edit().putInt("analysis", prefs.getInt("analysis", 0) + count).apply()
    }
}
