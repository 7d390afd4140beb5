package com.wz.platform.base.util

import android.app.Activity
import user.UserManager

/** The community's browser pages ask the app for its login through here. */
object YBrowserHelper {
    @JvmStatic
    fun toLogin(activity: Activity) {
        UserManager.getInstance().getLoginService().openLogin(activity)
    }
}
