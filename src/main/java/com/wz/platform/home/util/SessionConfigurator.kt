/*
 * Copies login state into AccountStore. saveSession marks it logged in and reads the user id and
 * token from UserManager and the VIP flag from VipManager, so it must run after those managers
 * hold the new session. clearSession writes logged out, empty strings and false.
 */
package com.wz.platform.home.util

import account.AccountStore
import appcontext.AppContextProvider
import user.UserManager
import vip.VipManager

object SessionConfigurator {

    /**
     * 同步 UserManager/VipManager 的登录信息到 AccountStore
     */
    fun saveSession() {
        val context = AppContextProvider.instance.context
        AccountStore.getInstance(context).apply {
            setLogin(true)
            setUserId(UserManager.getInstance().userId)
            setToken(UserManager.getInstance().token)
            setVip(VipManager.getInstance().isPlatformVip())
        }
    }

    /**
     * 清理所有配置
     */
    fun clearSession() {
        val appContext = AppContextProvider.instance.context
        AccountStore.getInstance(appContext).apply {
            setLogin(false)
            setUserId("")
            setToken("")
            setVip(false)
        }
    }
}
