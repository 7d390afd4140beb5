package com.wz.platform.base.ext

import appcontext.AppContextProvider
import com.talvavan.pay.model.PayParams
import org.json.JSONObject
import user.UserManager

/** Completes pay params with what every order of the app carries: the sales channel and the signed-in user. */
fun PayParams.applyPayParams() {
    PayParams.setChannel(AppContextProvider.instance.context, this)
    val users = UserManager.getInstance()
    if (users.isLogin && userId.isNullOrEmpty()) userId = users.userId
}

/** Marks the order with the pay flag [paid] in its extend info. */
fun applyPayFlag(params: PayParams, paid: Boolean) {
    params.extendInfo = JSONObject().put("pay_flag", paid).toString()
}

/** Gives the order the extend info [extendInfo]. */
fun applyExtraInfo(params: PayParams, extendInfo: String) {
    params.extendInfo = extendInfo
}
