package com.wz.platform.base.ext

import remoteconfig.RemoteConfig

/** The remote config value holding the app's function switches. */
private const val FUNCTION_STATUS_CONFIG = "common_function_status_config"

/** The function switch [key] of the remote config, or [defValue] when the config does not set it. */
fun readConfigBoolean(key: String, defValue: Boolean): Boolean =
    RemoteConfig.getInstance().getString(FUNCTION_STATUS_CONFIG, "{}").getJsonBoolean(key, defValue)
