/*
 * Bridges a VIP web page to the app: methods answer the page by calling a JS function through
 * JsCallUtil with a JSON payload, using the page's jsCallMode. At construction, it hooks a
 * LoginActionReceiver to the activity lifecycle and routes login changes to handleUserLoginStatus.
 * buyVip sends users who are not logged in to the login screen and starts a VIP payment only for
 * logged-in users. getUserJson takes the base user JSON and adds profile, token and VIP period
 * fields for a logged-in user, or a visitor id otherwise.
 */
package com.wz.platform.vip.util

import user.UserManager
import analytics.EventTracker
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import appinfo.AppInfoManager
import com.google.gson.Gson
import com.velviria.talvavan.login.helper.LoginInfoSimJsCallJavaImpl
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.impl.WzSimJsCallJavaImpl
import com.wz.platform.base.receiver.LoginActionReceiver
import dateutil.DateUtil
import oms.mmc.web.JsCallUtil
import oms.mmc.web.WebIntentParams
import org.json.JSONException
import org.json.JSONObject
import vip.VipManager
import vip.pay.VipPayHelper

class VipSimJsCallJavaImpl(
    activity: FragmentActivity,
    clazz: Class<*>,
    webView: WebView,
    intentParams: WebIntentParams
) :
    WzSimJsCallJavaImpl(activity, clazz, webView, intentParams) {
    /**
     * Bound to the activity lifecycle, so the receiver's lifetime follows the activity that hosts
     * the page.
     */
    init {
        activity.lifecycle.addObserver(LoginActionReceiver(activity) {
            handleUserLoginStatus(it)
        })
    }

    /**
     * 获取vip状态
     */
    @Throws(JSONException::class)

    fun getVipStatus(callbackMethod: String?) {
        // The page gets two booleans. For example, a logged-in user without VIP yields isLogin
        // true and isPayVip false.
        val isVip = VipManager.getInstance().isPlatformVip()
        val result = JSONObject().apply {
            // 获取当前是否已登录
            put("isLogin", UserManager.getInstance().isLogin)
            put("isPayVip", isVip)
        }
        // The page chooses the callback name; it is passed through unchanged.
        JsCallUtil.callJs(this.webView, callbackMethod, result, intentParams.jsCallMode)
    }

    /**
     * 购买vip，未登录时先去登录
     */
    @Throws(JSONException::class)
    fun buyVip(mId: String?, returnUrl: String?) {
        // Returns silently, without notifying the page, when there is no activity or no mId.
        if (activity == null) {
            return
        }
        if (mId == null) {
            return
        }
        // When not logged in, it opens login and returns without starting payment.
        if (UserManager.getInstance().isLogin.not()) {
            UserManager.getInstance().getLoginService().openLogin(activity)
            showToast(""
            )
            return
        }
        // Logged only on the path that goes on to start payment.
        EventTracker.onEvent("wz_vip_activate_click|vip页点击立即开通")
        VipPayHelper.startPayFromParams(activity as FragmentActivity, mId, returnUrl)
    }

    @Throws(JSONException::class)
    fun getVipTimerStartTime(callbackMethod: String?) {
        //将该开始时间回传给H5

        val result = JSONObject().apply {
            // The pay-cancel time from VipPayHelper is returned unchanged as startTime.
            put("startTime", VipPayHelper.getPayCancelTime())
        }
        JsCallUtil.callJs(this.webView, callbackMethod, result, intentParams.jsCallMode)
    }

    fun callJsWebOnResume() {
        // Calls the fixed JS function webOnResume with an empty object.
        JsCallUtil.callJs(this.webView, "webOnResume", JSONObject(), intentParams.jsCallMode)
    }

    /**
     * 将vip支付状态回传给H5
     */
    fun handleVipPayStatus(isVip: Boolean,callbackMethod: String? = "handleUserPayStatus") {
        // Sends the constant 1 and isVip as arguments; the callback defaults to
        // handleUserPayStatus.
        JsCallUtil.callJs(this.webView, callbackMethod, 1, isVip, intentParams.jsCallMode)

    }

    override fun finishWebAct(callback: String?) {
        // The callback argument is ignored; it just finishes the activity.
        activity.finish()
    }


    /**
     * Both getAppInfo overrides only delegate to the base class.
     */
    override fun getAppInfo(): String {
        return super.getAppInfo()
    }

    override fun getAppInfo(json: String?): String {
        return super.getAppInfo(json)
    }

    /**
     * Starts from the base class's JSON and adds fields to that same object.
     */
    override fun getUserJson(): JSONObject {
        val userModel = super.getUserJson()
        if (UserManager.getInstance().isLogin) {
            // If logged in but userInfo is null, the base JSON is returned unchanged.
            val userInFo: TalvavanUserInFo = UserManager.getInstance().userInfo ?: return userModel
            // An exception at any put stops the remaining additions, and the partly filled object
            // is still returned.
            try {
                userModel.put("userid",
                    userInFo.userId)
                userModel.put("username",
                    userInFo.account)
                userModel.put("nickname",
                    userInFo.nickName)
                userModel.put("birthday",
                    userInFo.birthday)
                userModel.put("country",
                    userInFo.area)
                userModel.put("email",
                    userInFo.email)
                userModel.put("avatar",
                    userInFo.avatar)
                userModel.put("marriagestatus",
                    userInFo.married)
                userModel.put("mobilephone",
                    userInFo.phone)
                userModel.put("score",
                    userInFo.score)
                userModel.put("",
                    userInFo.gender)
                userModel.put("workstatus",
                    userInFo.workStatus)
                userModel.put("token",
                    UserManager.getInstance().token)
                userModel.put("userCenterId",
                    userInFo.userCenterId)
                userModel.put("",
                    AppInfoManager.getInstance().appId)
                val vipManager: VipManager = VipManager.getInstance()
                if (vipManager.isPlatformVip()) {
                    // Start and end are formatted as yyyy-MM-dd and serialized by Gson into a JSON
                    // string.
                    val start = DateUtil.formatDate(vipManager.getStartTime(), "yyyy-MM-dd")
                    val end = DateUtil.formatDate(vipManager.getEndTime(), "yyyy-MM-dd")
                    val vipInfo: LoginInfoSimJsCallJavaImpl.VipInfo = LoginInfoSimJsCallJavaImpl.VipInfo()
                    vipInfo.setStart(start)
                    vipInfo.setEnd(end)
                    val vipStr = Gson().toJson(vipInfo)
                    // The "vip" value is a string of JSON, not a nested object.
                    userModel.put("vip",
                        vipStr)
                } else {
                    // Non-VIP users get the literal text "{}" in the same string form.
                    userModel.put("vip",
                        "{}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                // Visitor branch: no profile fields, only the visitor id and app id.
                userModel.put("visitorId",
                    AppInfoManager.getInstance().visitorId)
                userModel.put("",
                    AppInfoManager.getInstance().appId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return userModel
    }


}
