/*
 * Decides whether the app runs in its review-time mode by reading the remote key app_check_config
 * as JSON. A device matches when some key, with "version" removed, equals this device's id and the
 * comma list stored under "version"+deviceId does not name the current market channel. checkConfig
 * reads synchronously and also lets whitelisted logged-in users through. checkAppConfig fetches
 * and reports through a callback. The Vip checks share the same account-list lookup.
 */
package com.wz.platform.base.util

import user.UserManager
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import com.wz.platform.base.ext.parseJsonObject
import oms.mmc.util.DeviceId
import org.json.JSONObject
import remoteconfig.RemoteConfig

/**
 * 应用审核配置
 * 用于应用上架审核期间的临时功能控制
 */
object AppCheckConfig {
    /**
     * Read once on first use and reused by every check, so AppContextProvider must already hold a
     * context by then.
     */
    private val deviceId: String by lazy {
        DeviceId.getDeviceId(AppContextProvider.instance.context)
    }

    /**
     * Default config holding only this device's own key, so a default that parses passes
     * hasVersionKey.
     */
    private val versionJson: String by lazy {
        """{"version${deviceId}":""}"""
    }

    /**
     * 从远程配置中获取版本信息，并检查版本号
     * 配置无法解析为json时不回调
     */
    @JvmStatic
    fun checkAppConfig(value: String = versionJson, callback: (Boolean) -> Unit) {
        RemoteConfig.getInstance().fetch("app_check_config", value) { result ->
            // 解析json
            val valueJsonObject = result.parseJsonObject()
            // Unparseable results end here without calling back, unlike checkConfig, which returns
            // true in that case.
            if (null == valueJsonObject) return@fetch

            // 判断版本是否存在且正确
            callback(hasVersionKey(valueJsonObject) && !hasChannelVersion(valueJsonObject))
        }
    }

    /**
     * 检查应用版本来确定是否启用审核模式
     */
    @JvmStatic
    fun isAppCheckEnabled(): Boolean {
        return checkConfig()
    }

    /**
     * 检查 app_check_config 配置
     * @return
     *  true  - 配置无法解析、当前账号在白名单中，或存在当前 deviceId 的版本key且渠道列表不含当前渠道
     *  false - 其他情况
     */
    @JvmStatic
    fun checkConfig(value: String = versionJson): Boolean {
        // 获取配置
        val config = RemoteConfig.getInstance().getString("app_check_config", value)

        // 解析json
        val valueJsonObject = config.parseJsonObject()
        // A config that cannot be parsed counts as enabled; below, the whitelist check runs first
        // and short-circuits the JSON checks.
        if (null == valueJsonObject) return true

        // 判断版本是否存在且正确
        return isCurrentAccountWhitelisted() || (hasVersionKey(valueJsonObject) && !hasChannelVersion(valueJsonObject))
    }

    /**
     * 检查当前登录用户是否在当前account对应的账号列表中
     */
    @JvmStatic
    fun isCurrentAccountWhitelisted(): Boolean {
        val account = AppConfigHolder.instance.appConfig.getAccountId()
        return isUserInAccountList(account)
    }

    /**
     * Each of these three checks passes a fixed account key to isUserInAccountList.
     */
    @JvmStatic
    fun isVipAccountA(): Boolean {
        return isUserInAccountList("100000000000000001")
    }

    @JvmStatic
    fun isVipAccountB(): Boolean {
        return isUserInAccountList("100000000000000002")
    }

    @JvmStatic
    fun isVipAccountC(): Boolean {
        return isUserInAccountList("100000000000000003")
    }

    /**
     * 检查用户是否在指定账号列表中
     */
    private fun isUserInAccountList(account: String): Boolean {
        if (!UserManager.getInstance().isLogin) return false

        // The account is passed as the second argument of getString, the slot where checkConfig
        // passes its default.
        val accountListStr = RemoteConfig.getInstance().getString("app_check_config_account", account)

        if (accountListStr.isNullOrEmpty()) return false

        val userId = UserManager.getInstance().userId
        if (userId.isNullOrEmpty()) return false

        // Plain substring test on the raw list string; the list is not split.
        return accountListStr.contains(userId)
    }

    private fun hasVersionKey(jsonObject: JSONObject?): Boolean {
        if (null == jsonObject) return false

        // 遍历所有key
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()

            // 去掉"version"前缀后与当前deviceId比较
            val keyDid = key.replace("version", "")
            // replace removes every "version", so key "versionABC" matches deviceId "ABC".
            if (keyDid == deviceId) return true
        }
        return false
    }

    private fun hasChannelVersion(jsonObject: JSONObject?): Boolean {
        if (null == jsonObject) return false

        val channelStr = jsonObject.optString("version${deviceId}", "")

        // 判断渠道是否包含当前渠道
        val channelArray = channelStr.split(",")
        if (channelArray.isNotEmpty()) {
            for (channel in channelArray) {
                // For value "a,b" this returns true when marketChannel is "b", which makes the
                // callers report false.
                if (channel == ChannelHelper.marketChannel) return true
            }
        }

        return false
    }
}
