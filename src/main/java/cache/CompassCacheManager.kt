package cache

import com.wz.platform.base.util.PreferenceUtils

/** The 立极尺 ruler the user chose: its picture, tag, type and model. */
class CompassCacheManager private constructor() {

    fun getSavedCompassImg(): String = PreferenceUtils.getString(KEY_IMG, "")

    fun saveCompass(img: String, tag: String, type: Int, model: String) {
        PreferenceUtils.putString(KEY_IMG, img)
        PreferenceUtils.putString(KEY_TAG, tag)
        PreferenceUtils.putInt(KEY_TYPE, type)
        PreferenceUtils.putString(KEY_MODEL, model)
    }

    companion object {
        private const val KEY_IMG = "lijichi_compass_img"
        private const val KEY_TAG = "lijichi_compass_tag"
        private const val KEY_TYPE = "lijichi_compass_type"
        private const val KEY_MODEL = "lijichi_compass_model"
        private val INSTANCE by lazy { CompassCacheManager() }

        @JvmStatic
        fun getInstance(): CompassCacheManager = INSTANCE
    }
}
