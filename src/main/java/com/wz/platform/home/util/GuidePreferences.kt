/*
 * Wraps PreferenceUtils in typed properties, each bound to one fixed storage key with a default
 * that is returned while the key is absent. Every read and write goes straight to storage; this
 * class keeps no cached copy. The lazy companion instance provides one shared object, created on
 * first use. Most flags default to false, the notify and recommend switches default to true, and
 * timestamps and counters default to 0.
 */
package com.wz.platform.home.util

import com.wz.platform.base.util.PreferenceUtils

/** 引导及开关相关的本地存储 */
class GuidePreferences: PreferenceUtils() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        val instance: GuidePreferences by lazy { GuidePreferences() }
    }

    /**
     * The key string differs from the property name; changing the key would make values saved
     * under the old key unreadable.
     */
    var isBaziNewUserGuide: Boolean
        get() = getBoolean("bazi_523_new_user_guide", false)
        set(value) = putBoolean("bazi_523_new_user_guide", value)
    var isCompassNewUserGuide: Boolean
        get() = getBoolean("compass_509_new_user_guide", false)
        set(value) = putBoolean("compass_509_new_user_guide", value)
    var guideDialogLastOpenTime: Long
        get() = getLong("guide_dialog_judge_last_open_app_time", 0L)
        set(value) = putLong("guide_dialog_judge_last_open_app_time", value)
    /**
     * This key is upper case, unlike the others; renaming it would lose the saved consent and read
     * back false.
     */
    var isPrivacyAgreed: Boolean
        get() = getBoolean("IS_AGREE_PRIVACY", false)
        set(value) = putBoolean("IS_AGREE_PRIVACY", value)
    var isArchiveBirthdayRemindClosed: Boolean
        get() = getBoolean("is_closed_archive_detail_birthday_remind", false)
        set(value) = putBoolean("is_closed_archive_detail_birthday_remind", value)
    /**
     * It defaults to true, so the switch counts as on until something writes false.
     */
    var isNotifyOpen: Boolean
        get() = getBoolean("is_open_notify", true)
        set(value) = putBoolean("is_open_notify", value)
    var isRecommendOpen: Boolean
        get() = getBoolean("is_open_recommend", true)
        set(value) = putBoolean("is_open_recommend", value)
    var lastUserCouponFetchTime: Long
        get() = getLong("last_fetch_user_coupon_time", 0L)
        set(value) = putLong("last_fetch_user_coupon_time", value)
    var lastBountyGuideDialogTime: Long
        get() = getLong("last_show_bounty_guide_dialog_time", 0L)
        set(value) = putLong("last_show_bounty_guide_dialog_time", value)

    var lastMingshuCouponGuideDialogTime: Long
        get() = getLong("last_show_mingshu_coupon_guide_dialog_time", 0L)
        set(value) = putLong("last_show_mingshu_coupon_guide_dialog_time", value)

    /**
     * An empty string means no day index has been stored yet.
     */
    var lingQianDayIndex: String
        get() = getString("key_ling_qian_day_index", "")
        set(value) = putString("key_ling_qian_day_index", value)

    /**
     * The count stays at 0 until something increments it and writes it back through this setter.
     */
    var notifyPermissionCancelTimes: Int
        get() = getInt("notify_permission_dialog_cancel_times", 0)
        set(value) = putInt("notify_permission_dialog_cancel_times", value)

    var notifyPermissionDialogShowTime: Long
        get() = getLong("notify_permission_dialog_show_time", 0L)
        set(value) = putLong("notify_permission_dialog_show_time", value)

    /** 记录上次点击时间 */
    fun setLastScDialogClickTime(value: Long) {
        // This key is write-only here; the class exposes no getter for it.
        putLong("last_click_sc_dialog_time", value)
    }


    var isElrevanNewUserGuide: Boolean
        get() = getBoolean("elrevan_557_new_user_guide", false)
        set(value) = putBoolean("elrevan_557_new_user_guide", value)

}
