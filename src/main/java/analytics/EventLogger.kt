package analytics

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/**
 * The statistics facade: events with an optional label, and the statistics and push keys the
 * manifest's meta-data carries. The statistics SDK is not part of this build, so events go to the
 * log.
 */
object EventLogger {

    private const val TAG = "EventLogger"

    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun init(context: Context) {
        Log.i(TAG, "statistics for ${context.packageName}, channel ${getPushChannel(context)}")
    }

    @JvmStatic
    fun initCrash(context: Context) {
        Log.i(TAG, "crash reports for ${context.packageName}")
    }

    /** Logs event [eventId] with an optional [label] (for example "V102_task_finish|任务完成"). */
    @JvmStatic
    @JvmOverloads
    fun onEvent(context: Context?, eventId: String?, label: String? = null) {
        if (eventId.isNullOrEmpty()) return
        if (debug) Log.d(TAG, if (label.isNullOrEmpty()) eventId else "$eventId: $label")
    }

    /** The manifest meta-data value under [key], or null. */
    @JvmStatic
    fun getMetaData(context: Context, key: String): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getUmengAppKey(context: Context): String = getMetaData(context, "UMENG_APPKEY").orEmpty()

    @JvmStatic
    fun getUmengMessageSecret(context: Context): String = getMetaData(context, "UMENG_MESSAGE_SECRET").orEmpty()

    @JvmStatic
    fun getPushChannel(context: Context): String = getMetaData(context, "UMENG_CHANNEL").orEmpty()

    @JvmStatic
    fun getMarketChannel(context: Context): String = getMetaData(context, "MARKET_CHANNEL").orEmpty()
}
