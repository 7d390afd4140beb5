/*
 * Keeps the user's membership flags for several VIP kinds, cached in preferences, plus end times
 * derived from the server list. A payment success sets the matching flag at once. refreshVip then
 * fetches the full list, clears every flag and rebuilds it, and only after that runs the caller's
 * callback and dispatches a status update. Every membership getter answers false while the user is
 * logged out. All state lives in one lazily created instance.
 */
package vip

import app.config.AppConfigHolder
import app.status.StatusDispatcher
import com.lzy.okgo.model.HttpParams
import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.pay.vip.UserVipInfoBean
import com.wz.platform.base.util.PreferenceUtils
import config.api.ApiUrls
import callback.Callback
import http.HttpRequests
import user.UserManager

/**
 * Flags start from the last saved preference values, or false if none were saved. All times start
 * at 0 and are set only by refreshVip.
 */
class VipManager private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first getInstance call creates the single
         * instance.
         */
        private val instanceLazy = lazy { VipManager() }

        @JvmStatic
        fun getInstance() = instanceLazy.value
    }

    // 是否是紫微会员
    private var isElrevanVip = loadElrevanVip()

    // 是否是八字会员
    private var isBazhiVip = loadBaziVip()

    // 是否是新八字会员
    private var isNewBazhiVip = loadNewBaziVip()

    // 是否是指南针会员
    private var isCompassVip = loadCompassVip()

    // 是否是平台会员
    private var isPlatformVip = loadPlatformVip()

    // 平台会员开始时间
    private var startTime: Long = 0

    // 平台会员结束时间
    private var endTime: Long = 0

    // 平台会员/指南针会员结束时间
    private var endTimeForWanZong: Long = 0

    // 平台会员/八字会员结束时间
    var endTimeForBazi: Long = 0

    // 平台会员/紫微会员结束时间
    var endTimeForElrevan: Long = 0

    /**
     * Saves the flag for the matched pay point id so membership shows before the server replies.
     * Unknown ids change no flag but still trigger the refresh.
     */
    fun onPaymentSuccess(payPointId: String, callback: Callback<Unit>?) {
        when (payPointId) {
            // 平台会员
            "103580012", "103580014", "103580027" -> {
                isPlatformVip = true
                savePlatformVip(isPlatformVip)
            }

            // 指南针会员
            "103580070", "103580071" -> {
                isCompassVip = true
                saveCompassVip(isCompassVip)
            }

            // 新八字会员
            "103580074", "103580075", "103580077" -> {
                isNewBazhiVip = true
                saveNewBaziVip(isNewBazhiVip)
            }

            // 紫微会员
            "103580079", "103580080", "103580081" -> {
                isElrevanVip = true
                saveElrevanVip(isElrevanVip)
            }
        }

        // The refresh clears and rebuilds every flag, so the flag set above survives only if the
        // server reports that membership available. A null list, from error or no data, leaves
        // every flag false.
        refreshVip {
            callback?.invoke()

            // 本地更新状态
            StatusDispatcher.getInstance().dispatchStatus()
        }
    }


    /**
     * When the server reply arrives, success or error, resets everything and rebuilds flags and
     * end times from the list.
     */
    fun refreshVip(callback: Callback<Unit>? = null) {
        requestVipInfo { list ->
            resetVip()
            // These locals shadow the fields; this.endTime below is the field. A platform bean
            // raises all three locals. A compass bean raises only endTime, bazi and new bazi beans
            // raise only endTimeForBazi, and a elrevan bean raises only endTimeForElrevan.
            var endTime = 0L // 平台/指南针结束时间
            var endTimeForBazi = 0L // 平台/八字结束时间
            var endTimeForElrevan = 0L // 平台/紫微结束时间

            // 处理数据
            list?.forEach { bean ->
                when {
                    // when takes the first matching branch, so a bean matching several type checks
                    // only counts as the first.
                    bean.isWanZongType() -> {
                        // If several beans share a type, each overwrites the flag in turn. For
                        // example, an available platform bean followed by an expired one leaves
                        // false.
                        isPlatformVip = bean.isCurrentAvailable()
                        startTime = bean.startTimestamp
                        // startTime and this.endTime keep the last platform bean's values, unlike
                        // the locals, which keep the maximum.
                        this.endTime = bean.endTimestamp
                        savePlatformVip(isPlatformVip)
                        if (bean.endTimestamp > endTime) {
                            endTime = bean.endTimestamp
                        }
                        if (bean.endTimestamp > endTimeForBazi) {
                            endTimeForBazi = bean.endTimestamp
                        }
                        if (bean.endTimestamp > endTimeForElrevan) {
                            endTimeForElrevan = bean.endTimestamp
                        }
                    }

                    bean.isCompassType() -> {
                        isCompassVip = bean.isCurrentAvailable()
                        saveCompassVip(isCompassVip)
                        // Example: a platform bean ending at 1700 and then a compass bean ending
                        // at 1800 give endTime 1800, so endTimeForWanZong becomes 1800000.
                        if (bean.endTimestamp > endTime) {
                            endTime = bean.endTimestamp
                        }
                    }

                    bean.isBaZiType() -> {
                        isBazhiVip = bean.isCurrentAvailable()
                        saveBaziVip(isBazhiVip)
                        if (bean.endTimestamp > endTimeForBazi) {
                            endTimeForBazi = bean.endTimestamp
                        }
                    }

                    bean.isNewBaZiType() -> {
                        isNewBazhiVip = bean.isCurrentAvailable()
                        saveNewBaziVip(isNewBazhiVip)
                        if (bean.endTimestamp > endTimeForBazi) {
                            endTimeForBazi = bean.endTimestamp
                        }
                    }

                    bean.isElreVanType() -> {
                        isElrevanVip = bean.isCurrentAvailable()
                        saveElrevanVip(isElrevanVip)
                        if (bean.endTimestamp > endTimeForElrevan) {
                            endTimeForElrevan = bean.endTimestamp
                        }
                    }
                }
            }

            // Stored end times are the largest server values times 1000, while startTime and
            // this.endTime stay unscaled. With no matching bean they remain 0.
            this.endTimeForWanZong = endTime * 1000
            this.endTimeForBazi = endTimeForBazi * 1000
            this.endTimeForElrevan = endTimeForElrevan * 1000

            // Runs only after every flag and time has been rebuilt, including when the list was
            // null.
            callback?.invoke()
        }
    }

    /**
     * Queries all membership types for the current user id and app id. VipListCallback hands the
     * list, or null on error, to the callback.
     */
    private fun requestVipInfo(callback: (List<UserVipInfoBean>?) -> Unit) {
        // 请求 接口 HTTP request
        val map = HttpParams()
        val userId = UserManager.getInstance().userId
        map.put("user_id", userId) // 用户ID
        map.put("v3_app_id", AppConfigHolder.instance.appConfig.getV3AppId())
        map.put("type", "all")
        HttpRequests.get<CommonRespBean<List<UserVipInfoBean>>?>(ApiUrls.vipFindUrl)
            .params(map)
            .execute(VipListCallback(callback))
    }

    /**
     * Each membership kind has its own key. Save and load must use the same key, or the cached
     * flag is not found when a new instance loads.
     */
    private fun savePlatformVip(isVip: Boolean) {
        PreferenceUtils.putBoolean("key_local_is_platform_vip", isVip)
    }

    private fun loadPlatformVip(): Boolean {
        return PreferenceUtils.getBoolean("key_local_is_platform_vip", false)
    }

    private fun saveCompassVip(isVip: Boolean) {
        PreferenceUtils.putBoolean("key_local_is_compass_vip", isVip)
    }

    private fun saveNewBaziVip(isVip: Boolean) {
        PreferenceUtils.putBoolean("key_local_is_new_bazi_vip", isVip)
    }

    private fun saveBaziVip(isVip: Boolean) {
        PreferenceUtils.putBoolean("key_local_is_bazi_vip", isVip)
    }

    private fun saveElrevanVip(isVip: Boolean) {
        PreferenceUtils.putBoolean("key_local_is_elrevan_vip", isVip)
    }

    private fun loadElrevanVip(): Boolean {
        return PreferenceUtils.getBoolean("key_local_is_elrevan_vip", false)
    }

    private fun loadCompassVip(): Boolean {
        return PreferenceUtils.getBoolean("key_local_is_compass_vip", false)
    }

    private fun loadNewBaziVip(): Boolean {
        return PreferenceUtils.getBoolean("key_local_is_new_bazi_vip", false)
    }

    private fun loadBaziVip(): Boolean {
        return PreferenceUtils.getBoolean("key_local_is_bazi_vip", false)
    }

    /**
     * Clears every flag both in memory and in preferences, and zeroes all times.
     */
    private fun resetVip() {
        isCompassVip = false
        saveCompassVip(isCompassVip)

        isPlatformVip = false
        savePlatformVip(isPlatformVip)

        isBazhiVip = false
        saveBaziVip(isBazhiVip)

        isNewBazhiVip = false
        saveNewBaziVip(isNewBazhiVip)

        isElrevanVip = false
        saveElrevanVip(isElrevanVip)

        startTime = 0
        endTime = 0

        endTimeForWanZong = 0
        endTimeForBazi = 0
        endTimeForElrevan = 0
    }

    /**
     * Like the other membership getters, answers false while logged out, whatever the cached flag
     * says.
     */
    fun isBaziVip(): Boolean {
        if (UserManager.getInstance().isLogin.not()) {
            return false
        }
        return isBazhiVip
    }

    fun isCompassVip(): Boolean {
        if (UserManager.getInstance().isLogin.not()) {
            return false
        }
        // In product group B, platform membership also counts as compass membership.
        if (AppConfigHolder.instance.isProductGroupB()) {
            return isCompassVip || isPlatformVip
        }
        return isCompassVip
    }

    fun isNewBaziVip(): Boolean {
        if (UserManager.getInstance().isLogin.not()) {
            return false
        }
        return isNewBazhiVip
    }

    fun isPlatformVip(): Boolean {
        if (UserManager.getInstance().isLogin.not()) {
            return false
        }
        return isPlatformVip
    }

    /**
     * Raw end time of the last platform bean, not scaled by 1000 like getEndTimeForWanZong.
     */
    fun getEndTime(): Long {
        return endTime
    }

    fun getStartTime(): Long {
        return startTime
    }

    /**
     * Largest platform or compass end time times 1000, or 0 when neither exists.
     */
    fun getEndTimeForWanZong(): Long {
        return endTimeForWanZong
    }

    fun isElrevanVip(): Boolean {
        if (UserManager.getInstance().isLogin.not()) {
            return false
        }
        return isElrevanVip
    }


    /**
     * When logged out, clears only the in-memory flags. Preferences and times keep their old
     * values, so a new instance would load the saved flags again.
     */
    fun syncVip() {
        if (UserManager.getInstance().isLogin.not()) {
            isCompassVip = false
            isPlatformVip = false
            isBazhiVip = false
            isNewBazhiVip = false
            isElrevanVip = false
            return
        }

        refreshVip()
    }

    fun refresh() {
        refreshVip()

    }

    /**
     * Unlike the logged-out branch of syncVip, this also writes false to preferences and zeroes
     * the times.
     */
    fun reset() {
        resetVip()
    }

}
