package app.crypto2

import com.wz.platform.base.util.PreferenceUtils

/**
 * The compass's look, kept between runs: the page background the user picked (imageUrl), the HD
 * dial picked (cachedImageUrl, shown to those who unlocked the HD compass) and how that dial is
 * loaded (imageType: 3 = downloaded file, else loaded from the network).
 */
class AppConfig private constructor() {

    val imageUrl: String
        get() = PreferenceUtils.getString(KEY_IMAGE_URL, "")

    val cachedImageUrl: String
        get() = PreferenceUtils.getString(KEY_CACHED_IMAGE_URL, "")

    val imageType: Int
        get() = PreferenceUtils.getInt(KEY_IMAGE_TYPE, 1)

    fun setImageUrl(url: String) = PreferenceUtils.putString(KEY_IMAGE_URL, url)

    fun setCachedImageUrl(url: String) = PreferenceUtils.putString(KEY_CACHED_IMAGE_URL, url)

    fun setImageType(type: Int) = PreferenceUtils.putInt(KEY_IMAGE_TYPE, type)

    companion object {
        private const val KEY_IMAGE_URL = "compass_background_image_url"
        private const val KEY_CACHED_IMAGE_URL = "compass_dial_image_url"
        private const val KEY_IMAGE_TYPE = "compass_dial_image_type"

        private val INSTANCE by lazy { AppConfig() }

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
