/*
 * Runs an action only for a logged-in user, and only after that user's profile has been refreshed.
 * A logged-out user is sent to the login screen and the callback is dropped. A logged-in user
 * triggers a user-info request whose success handler saves the new login data and then invokes the
 * callback.
 */
package com.wz.platform.home.util

import user.UserManager
import androidx.fragment.app.FragmentActivity
import callback.Callback
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.velviria.talvavan.login.http.LoginHttpApi
import com.velviria.talvavan.login.http.UserInfoParser
import com.lzy.okgo.callback.StringCallback
import org.json.JSONObject
import response.HttpResponse

/**
 * 登录前置
 */
object LoginGate {

    fun checkLoginAndRun(context: FragmentActivity, callback: Callback<Unit>?) {
        if (!UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openLogin(context)
        } else {
            LoginHttpApi.requestUserInfo(
                context,
                UserManager.getInstance().userId,
                LoginSuccessCallback(context, callback)
            )
        }
    }

    /**
     * Only a successful response whose body parses and holds a string data field reaches the
     * callback; an unsuccessful response or any exception from parsing or saving ends with just a
     * stack trace.
     */
    class LoginSuccessCallback(private val activity: FragmentActivity, private val callback: Callback<Unit>?) : StringCallback() {
        override fun onSuccess(response: HttpResponse<String>) {
            if (response.isSuccessful) {
                try {
                    // The same raw data string is parsed and also passed to saveLoginInfo, so the
                    // stored text matches the parsed object.
                    val json = JSONObject(response.body()).getString("data")
                    val loginInfo: TalvavanUserInFo = UserInfoParser.parse(json)
                    UserManager.getInstance().saveLoginInfo(activity, json, loginInfo)
                    callback?.invoke()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
