/*
 * Decides when an eligible, logged-in user who is still shown ads is reported to the backend as
 * unlocked for the full version. There are two triggers: checkActiveDays counts distinct active
 * days per device in preferences, and checkArchiveCount compares a given record count. Both read
 * their limits from the tools_mode_unlock_config remote config, where -1 disables a limit. A
 * reached limit posts to the action-report API through unlockRemote and then refreshes the paid
 * state whether the request succeeded or not. checkVersion separately asks the order-init API
 * whether the version is complete.
 */
package com.wz.platform.base.util

import analytics.EventTracker
import config.api.AlgorithmBaseApi
import config.api.ApiUrls
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.wz.platform.base.ext.isSameDayMillis
import com.wz.platform.base.ext.getJsonInt
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import http.HttpRequests
import response.HttpResponse
import oms.mmc.util.DeviceId
import org.json.JSONObject
import app.status.PaidStatusManager
import remoteconfig.RemoteConfig
import user.UserManager

/**
 * 工具箱模式解锁条件辅助类
 */
object ToolsUnlockHelper {

    /**
     * 校验版本
     */
    fun checkVersion(callback: (Boolean) -> Unit) {
        val url = ApiUrls.orderInitUrl
        val httpParam = AlgorithmBaseApi.buildHeaders("GET", url)
        (HttpRequests.get<String>(url).headers(httpParam)).execute(
            VersionCheckCallback(callback)
        )
    }

    /**
     * 检测活跃天数
     */
    fun checkActiveDays() {
        if (!isUnlockEligible()) return

        // The counter key is built from the device id, so each device keeps its own count.
        val key = DeviceId.getUniqueId(AppContextProvider.instance.context) + "_active_days"
        var activeDays = PreferenceUtils.getInt(key, 0)

        // 获取远程配置的活跃天数限制
        val toolsModeUnlockConfig = RemoteConfig.getInstance().getString(
            "tools_mode_unlock_config",
            "{\"activeDays\":7,\"archiveCount\":5}"
        )
        val activeDaysLimit = toolsModeUnlockConfig.getJsonInt("activeDays", 7)

        // Once the limit is reached, every later call reports the unlock again without counting
        // further; for example with limit 7 and a stored 7 the request is sent on each call.
        if (activeDaysLimit != -1 && activeDays >= activeDaysLimit) {
            unlockByActiveDays()
            return
        }

        // 记录活跃时间，确保每天只增加一次
        val keyActiveTime = "active_time_$key"
        val lastActiveTime = PreferenceUtils.getLong(keyActiveTime, 0L)
        // A day counts only when no time is stored yet or the stored time falls on another day; a
        // second call on the same day changes nothing but the stored time.
        if (lastActiveTime == 0L || !isSameDayMillis(lastActiveTime, System.currentTimeMillis())) {
            activeDays++
            PreferenceUtils.putInt(key, activeDays)
            if (activeDaysLimit != -1 && activeDays >= activeDaysLimit) {
                unlockByActiveDays()
            }
        }
        // 更新下当前时间
        PreferenceUtils.putLong(keyActiveTime, System.currentTimeMillis())
    }

    /**
     * 检测档案数量
     * @param archiveCount 档案数量
     */
    fun checkArchiveCount(archiveCount: Int) {
        if (!isUnlockEligible()) return

        val toolsModeUnlockConfig = RemoteConfig.getInstance().getString(
            "tools_mode_unlock_config",
            "{\"activeDays\":7,\"archiveCount\":5}"
        )
        val archiveCountLimit = toolsModeUnlockConfig.getJsonInt("archiveCount")

        // Nothing is stored here, so each call with a count at or above the limit sends the unlock
        // request again.
        if (archiveCountLimit != -1 && archiveCount >= archiveCountLimit) {
            EventTracker.onEvent("unlock_full_by_archive_count|根据档案数量解锁完整版")
            unlockRemote("record") {
                unlockFullVersionRecord()
            }
        }
    }

    /**
     * All four conditions must hold: one of the two product checks passes,
     * AppCheckConfig.checkConfig() returns false, ads are shown and the user is logged in.
     */
    private fun isUnlockEligible(): Boolean {
        val appConfigInstance = AppConfigHolder
        return (appConfigInstance.instance.isProduct10039() || appConfigInstance.instance.isProductGroupA()) &&
                !AppCheckConfig.checkConfig() &&
                PaidStatusManager.getInstance().shouldShowAds() &&
                UserManager.getInstance().isLogin
    }

    private fun unlockByActiveDays() {
        EventTracker.onEvent("unlock_full_by_active_days|根据活跃天数解锁完整版")
        unlockRemote("activity") {
            unlockFullVersion()
        }
    }

    private fun unlockFullVersion() {
        PaidStatusManager.getInstance().refreshPaidState()
    }

    private fun unlockFullVersionRecord() {
        PaidStatusManager.getInstance().refreshPaidState()
    }

    /**
     * 请求远程解锁接口
     */
    fun unlockRemote(type: String, finish: () -> Unit) {
        // The request carries only the type, "activity" or "record" from the callers here, and
        // finish runs on both success and error, so the paid state is refreshed regardless of the
        // server's answer.
        val url = ApiUrls.actionReportUrl
        val httpParam = AlgorithmBaseApi.buildHeaders("POST", url)
        val params = HttpParams().apply {
            put("type", type)
        }
        (HttpRequests.post<String>(url).headers(httpParam))
            .params(params)
            .execute(UnlockRequestCallback(finish))
    }

    // ==================== 内部回调类 ====================

    private class VersionCheckCallback(
        private val callback: (Boolean) -> Unit
    ) : StringCallback() {
        override fun onError(response: HttpResponse<String>?) {
            super.onError(response)
            callback(false)
        }

        /**
         * The callback receives true only when the response JSON has data.version equal to
         * "complete"; a missing body, any other value, malformed JSON or a request error give
         * false.
         */
        override fun onSuccess(response: HttpResponse<String>?) {
            val data = response?.body()
            if (data != null) {
                try {
                    val isComplete = JSONObject(data)
                        .optJSONObject("data")
                        ?.optString("version") == "complete"
                    callback(isComplete)
                } catch (e: Exception) {
                    callback(false)
                }
            } else {
                callback(false)
            }
        }
    }

    private class UnlockRequestCallback(
        private val finish: () -> Unit
    ) : StringCallback() {
        override fun onError(response: HttpResponse<String>?) {
            super.onError(response)
            finish()
        }

        override fun onSuccess(response: HttpResponse<String>?) {
            finish()
        }
    }
}
