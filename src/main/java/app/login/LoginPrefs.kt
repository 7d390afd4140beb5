package app.login

import com.wz.platform.base.util.PreferenceUtils

object LoginPrefs : PreferenceUtils() {

    /**
     * Returns false until setIgnoreElrevanIntroduce stores a value under this key.
     */
    fun isIgnoreElrevanIntroduce(): Boolean {
        return getBoolean("key_is_ignore_elrevan_introduce_dialog", false)
    }

    /**
     * Writes the same key that isIgnoreElrevanIntroduce reads, so both must change together.
     */
    fun setIgnoreElrevanIntroduce(isIgnore: Boolean) {
        putBoolean("key_is_ignore_elrevan_introduce_dialog", isIgnore)
    }

}
