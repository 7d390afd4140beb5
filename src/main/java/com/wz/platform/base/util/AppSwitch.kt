package com.wz.platform.base.util

import remoteconfig.RemoteConfig

/**
 * App-wide switches, read from the remote config.
 */
object AppSwitch {

    /** Whether web pages are shown where the app has a web and a native way; on unless the remote config turns it off. */
    @JvmStatic
    fun isWebEnabled(): Boolean = RemoteConfig.getInstance().getString("app_switch_web_enabled", "true") != "false"
}
