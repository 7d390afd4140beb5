// Stand-in for the in-house login SDK's account requests (a sign-in SDK, not rebuilt): sign-in by phone
// number and password, closing the signed-in account and the sign-in problem report, sent to the app's
// backend (AlgorithmBaseApi's host, here the stand-in server's LoginRoutes).
package com.velviria.talvavan.login.http

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import config.api.AlgorithmBaseApi
import user.UserManager

object LoginHttp {
    private fun url(path: String) = AlgorithmBaseApi.baseUrl() + path

    /** Signs in; the server registers a number it has not seen with this password. */
    @JvmStatic
    fun login(context: Context, areaCode: String, phone: String, password: String, callback: StringCallback) {
        OkGo.post<String>(url("/login/user/login"))
            .params("area_code", areaCode)
            .params("phone", phone)
            .params("password", password)
            .tag(context)
            .execute(callback)
    }

    /** Closes the signed-in user's account. */
    @JvmStatic
    fun cancelAccount(context: Context, callback: StringCallback) {
        OkGo.post<String>(url("/login/user/cancel"))
            .headers("access-token", UserManager.getInstance().token)
            .tag(context)
            .execute(callback)
    }

    @JvmStatic
    fun submitErrorReport(context: Context?, phone: String, question: String, data: ThirdUserInFo?, callback: StringCallback) {
        OkGo.post<String>(url("/login/feedback"))
            .params("phone", phone)
            .params("content", question)
            .params("third_user", Gson().toJson(data))
            .tag(context)
            .execute(callback)
    }
}
