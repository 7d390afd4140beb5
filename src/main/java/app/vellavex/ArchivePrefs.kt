/*
 * Preference accessors over PreferenceUtils for a comment-success flag and a last-update time,
 * shared through one lazily created instance.
 */
package app.vellavex

import com.wz.platform.base.util.PreferenceUtils

class ArchivePrefs : PreferenceUtils() {
    fun isCommentSuccess(): Boolean {
        return getBoolean(KEY_IS_COMMENT_SUCCESS, false)
    }

    fun setCommentSuccess(isSuccess: Boolean) {
        putBoolean(KEY_IS_COMMENT_SUCCESS, isSuccess)
    }

    /**
     * Returns 0 when no time was ever stored.
     */
    fun getLastUpdatePanRuleTime(): Long {
        return getLong(KEY_LAST_UPDATE_PAN_RULE_TIME, 0)
    }

    companion object {
        private const val KEY_IS_COMMENT_SUCCESS = "key_is_comment_success"
        private const val KEY_LAST_UPDATE_PAN_RULE_TIME = "key_last_update_pan_rule_time"
        val instance: ArchivePrefs by lazy { ArchivePrefs() }
    }
}
