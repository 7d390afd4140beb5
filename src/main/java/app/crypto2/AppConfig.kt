package app.crypto2

import com.wz.platform.base.util.PreferenceUtils

/**
 * Settings kept on the device: the compass picture the user chose (its URL, the URL last cached
 * and how it is loaded) and the subscription reminder (whether it may show, when it last did).
 */
class AppConfig private constructor() {

    /** URL of the chosen compass picture; empty for the bundled one. */
    var imageUrl: String
        get() = PreferenceUtils.getString(KEY_IMAGE_URL, "")
        set(value) = PreferenceUtils.putString(KEY_IMAGE_URL, value)

    var cachedImageUrl: String
        get() = PreferenceUtils.getString(KEY_CACHED_IMAGE_URL, "")
        set(value) = PreferenceUtils.putString(KEY_CACHED_IMAGE_URL, value)

    /** How the picture is loaded: 3 through the resource downloader, otherwise Glide. */
    var imageType: Int
        get() = PreferenceUtils.getInt(KEY_IMAGE_TYPE, 1)
        set(value) = PreferenceUtils.putInt(KEY_IMAGE_TYPE, value)

    /** When the subscription reminder last showed, in epoch millis; 0 for never. */
    var lastNotifyTime: Long
        get() = PreferenceUtils.getLong(KEY_LAST_NOTIFY_TIME, 0L)
        set(value) = PreferenceUtils.putLong(KEY_LAST_NOTIFY_TIME, value)

    /** Whether the subscription reminder may show; it may unless switched off. */
    fun canNotify(): Boolean = PreferenceUtils.getBoolean(KEY_CAN_NOTIFY, true)

    companion object {
        private const val KEY_IMAGE_URL = "app_config_image_url"
        private const val KEY_CACHED_IMAGE_URL = "app_config_cached_image_url"
        private const val KEY_IMAGE_TYPE = "app_config_image_type"
        private const val KEY_LAST_NOTIFY_TIME = "app_config_last_notify_time"
        private const val KEY_CAN_NOTIFY = "app_config_can_notify"

        private val INSTANCE by lazy { AppConfig() }

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
