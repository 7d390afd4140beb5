package oms.mmc.fu

import android.content.Context
import appcontext.AppContextProvider
import user.UserManager

/** The application context and the current user, for the amulet module's classes that have neither. */
class FuContextHolder private constructor() {
    companion object {
        private val INSTANCE by lazy { FuContextHolder() }

        @JvmStatic
        fun getInstance(): FuContextHolder = INSTANCE
    }

    fun getContext(): Context = AppContextProvider.instance.context

    fun currentUserId(): String {
        val users = UserManager.getInstance()
        return if (users.isLogin) users.userId else users.getDeviceId()
    }
}
