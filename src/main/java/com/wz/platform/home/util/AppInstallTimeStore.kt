package com.wz.platform.home.util

import com.wz.platform.base.util.PreferenceUtils

object AppInstallTimeStore {


    /**
     * 获取 App 安装时间
     * @return Long - 返回 App 安装时间
     */
    fun getAppInstallTime(): Long {
        // Returns 0L when no install time has been stored; this object only reads it.
        return PreferenceUtils.getLong("APP_INSTALL_TIME", 0L)
    }
}
