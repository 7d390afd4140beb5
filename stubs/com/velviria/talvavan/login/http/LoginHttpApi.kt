// Stand-in for the in-house login SDK's user-info request (no registry serves the SDK): asks the
// app's backend (AlgorithmBaseApi's host, here the stand-in server) for the signed-in user's info and
// hands the raw answer to the callback.
package com.velviria.talvavan.login.http

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import config.api.AlgorithmBaseApi
import user.UserManager

object LoginHttpApi {
    fun requestUserInfo(context: Context, userId: String, callback: StringCallback) {
        OkGo.get<String>(AlgorithmBaseApi.baseUrl() + "/login/user/info")
            .headers("access-token", UserManager.getInstance().token)
            .params("user_id", userId)
            .tag(context)
            .execute(callback)
    }
}
