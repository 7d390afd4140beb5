// Stand-in for the in-house login SDK's register presenter and its sign-in answer (a sign-in SDK, not
// rebuilt): registering signs in through the same request as the sign-in screen (the server registers a
// number once; a number it knows needs its password). An answer's "data" goes to LoginHelper; a refusal
// shows the server's message.
package com.velviria.talvavan.login.presenter

import android.app.Activity
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.talvavan.login.http.LoginHttp
import loginutil.LoginHelper
import org.json.JSONObject
import toast.ToastUtils

class RegisterPresenter {
    /** Outside China ([foreign]) the number is sent without an area code; [accountType] is a phone number's here. */
    fun register(activity: Activity, accountType: String, phone: String, password: String, areaCode: String, foreign: Boolean) {
        LoginHttp.login(activity, if (foreign) "" else areaCode, phone, password, SignInCallback(activity))
    }
}

class SignInCallback(private val activity: Activity) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        LoginHelper().handleLoginData(activity, JSONObject(response.body()).getJSONObject("data").toString())
    }

    override fun onError(response: Response<String>) {
        ToastUtils.show(activity, HttpErrorUtil.getErrorInfo(response).msg)
    }
}
