/*
 * Resolves distribution-channel values and manifest meta-data for the running app. Each of the
 * three channel properties first takes its part of the semicolon-separated string from
 * ChannelProvider and falls back to a manifest meta-data entry when that part is empty. The
 * fallback is read through getMetaString or getMetaInt. The channel checks compare marketChannel
 * with MarketChannel values, so every access re-reads the channel string and, if needed, the
 * manifest.
 */
package com.wz.platform.base.util

import android.content.pm.PackageManager
import android.text.TextUtils
import channel.ChannelProvider
import appcontext.AppContextProvider

object ChannelHelper {

    /**
     * Returns the part at index only when the channel string splits into at least three parts; for
     * example "a;b;c" gives "b" for index 1, while "a;b" or an empty channel gives "" for any
     * index.
     */
    private fun getChannelPart(index: Int): String {
        val channel: String = ChannelProvider.getChannel(AppContextProvider.instance.context)
        if (!TextUtils.isEmpty(channel)) {
            val channels = channel.split(";")
            if (channels.size > 2 && index < channels.size) {
                return channels[index]
            }
        }
        return ""
    }

    @JvmStatic
    fun getMetaInt(key: String): Int {
        // Bundle.getInt yields 0 for a missing key, and 0 is also returned when the lookup throws,
        // for example when the app has no meta-data bundle.
        var result = 0
        val context = AppContextProvider.instance.context
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            result = appInfo.metaData.getInt(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun getMetaString(key: String): String {
        var result = ""
        val context = AppContextProvider.instance.context
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            result = "${appInfo.metaData.getString(key)}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    val umengChannel: String
        get() {
            val channel = getChannelPart(0)
            if (channel.isNotEmpty()) {
                return channel
            }
            return getMetaString("UMENG_CHANNEL")
        }

    /**
     * Falls back to the integer meta-data as text, so a missing entry yields "0" rather than an
     * empty string.
     */
    val marketId: String
        get() {
            val channel = getChannelPart(1)
            if (channel.isNotEmpty()) {
                return channel
            }
            return getMetaInt("MARKET_ID").toString()
        }

    val marketChannel: String
        get() {
            val channel = getChannelPart(2)
            if (channel.isNotEmpty()) {
                return channel
            }
            return getMetaString("MARKET_CHANNEL")
        }

    /** The host of the app's backend (manifest meta-data api_host). */
    @JvmStatic
    fun getApiHost(): String = getMetaString("api_host")

    /** The host of the backend's host-forwarding check API (manifest meta-data domain_host). */
    @JvmStatic
    fun getDomainHost(): String = getMetaString("domain_host")

    @JvmStatic
    fun getDomainHostStandby(): String = getMetaString("domain_host_standby")

    /**
     * Each channel check is true only when marketChannel, from the channel string or the
     * MARKET_CHANNEL meta-data, equals that entry's channelValue.
     */
    @JvmStatic
    val isGuideChannel: Boolean
        get() = MarketChannel.GUIDE.channelValue == marketChannel

    @JvmStatic
    val isAppTestChannel: Boolean
        get() = MarketChannel.APP_TEST.channelValue == marketChannel

    @JvmStatic
    fun isHuaweiChannel(): Boolean = MarketChannel.HUAWEI.channelValue == marketChannel

    @JvmStatic
    val isXiaomiChannel: Boolean
        get() = MarketChannel.XIAOMI.channelValue == marketChannel

    @JvmStatic
    val isOppoChannel: Boolean
        get() = MarketChannel.OPPO.channelValue == marketChannel

    @JvmStatic
    val isHonorChannel: Boolean
        get() = MarketChannel.HONOR.channelValue == marketChannel

    @JvmStatic
    val isVivoChannel: Boolean
        get() = MarketChannel.VIVO.channelValue == marketChannel
}
