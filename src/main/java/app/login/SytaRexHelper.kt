/*
 * Sets up one-tap number login through SytaRexManager: initLogin applies the page look first, then
 * the app id, then starts SDK init, whose result onInitResult only logs. applyConfig styles the
 * login page on one builder, adds a centered account-switch text view and builds agreement links
 * that carry the app name. Clicking that text view goes to onLoginButtonClick, which logs the user
 * out and closes LoginDisplayActivity.
 */
package app.login

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.velviria.talvavan.login.ui.LoginDisplayActivity
import com.wz.platform.home.util.AgreementUrlBuilder
import app.activity.ActivityStack
import user.UserManager
import sytarex.SytaRexManager
import analytics.EventLogger
import oms.mmc.util.AppInfo
import oms.mmc.util.AppLogger
import oms.mmc.util.AppUtils
import app.resources.dipToPxInt
import app.resources.getDrawable
import app.resources.setFakeBold
import u2.a_2
import z2.c_2

/**
 * 一键登录
 */
object SytaRexHelper {

    @JvmStatic
    fun initLogin(context: Context, appId: String?) {
        applyConfig(context)
        SytaRexManager.getInstance().setAppId(appId)
        a_2.b().d(context, appId) { result, msg -> onInitResult(result, msg) }
        // The prefetch runs only when no user is logged in, so a logged-in user triggers none.
        if (!UserManager.getInstance().isLogin) {
            SytaRexManager.getInstance().prefetchNumber()
        }
    }

    private fun onInitResult(result: Int, msg: String?) {
        // 1022 is the SDK's init success code
        if (result == 1022) {
            AppLogger.info("闪验初始化成功")
        } else {
            AppLogger.info("闪验初始化失败：$msg")
        }
    }

    @JvmStatic
    fun applyConfig(context: Context) {
        val builder = c_2.b_2()

        builder.U1(false).m2(Color.parseColor("#ffffff"))
            .p2("一键登录")
            .r2(Color.parseColor("#333333"))
            .s2(17).o2(getDrawable(R.drawable.icon_stata_bar_black_back))
            .q2(true)

        builder.i2(false).j2(getDrawable(R.drawable.icon_plug_login_black))
            .l2(85).h2(85)
            .k2(120)

        builder.E2(true)

        builder.v2(Color.parseColor("#333333")).w2(20)
            .t2(230).u2(true)

        builder.c2("本机号码一键登录").e2(Color.parseColor("#FFFFFF"))
            .f2(16).g2(315)
            .Z1(50).Y1(Color.parseColor("#D48640"))
            .a2(getDrawable(R.drawable.login_plug_shape_btn_bg))
            .b2(300).d2(true)

        // Extra text view for switching accounts, in dark grey at 15sp.
        val tv = TextView(context)
        tv.text = "切换账号"
        tv.setTextColor(Color.parseColor("#333333"))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

        val layoutParams1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // A 365dp top margin is converted to pixels for the current density, and the view is
        // centered horizontally in its RelativeLayout parent.
        layoutParams1.setMargins(0, dipToPxInt(365), 0, 0)
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL)
        tv.layoutParams = layoutParams1
        tv.setFakeBold()

        // The lambda sends clicks on this view to onLoginButtonClick with the context and view it
        // receives.
        builder.O1(tv, false, false) { context, view ->
            onLoginButtonClick(
                context,
                view
            )
        }


        // A null app name becomes an empty string, so the links then end in app_name= and the
        // consent text shows no name; with the name Demo, serviceUrl is getAgreementUrl(1) +
        // "?app_name=Demo".
        var title = AppInfo.getAppName(context) ?: ""
        val serviceUrl = AgreementUrlBuilder.getAgreementUrl(1) + "?app_name=$title"
        val company = AppUtils.getMetaData(context, "COMPANY")
        // The privacy link also adds the COMPANY meta-data value; with title Demo and company X it
        // ends in ?app_name=Demo&company=X.
        val privacyUrl = AgreementUrlBuilder.getAgreementUrl(2) + "?app_name=$title&company=$company"
        builder.R1("服务协议", serviceUrl)
            .S1("隐私政策", privacyUrl).D2(11)
            .Q1(Color.parseColor("#999999"), Color.parseColor("#7e58c4"))
            .A2(false)
            .H2(getDrawable(R.drawable.mc_login_plug_icon_xy_uncheck))
            .X1(getDrawable(R.drawable.mc_login_plug_icon_xy_check))
            .W1(16, 16)
            .B2("同意", "和", "、", "、", "并授权 ${title} 获取本机号码")
            .C2(true)
            .x2(true)
            .z2(true)

        // What was built from the builder is handed to SytaRexManager as its UI config.
        SytaRexManager.getInstance().setUiConfig(builder.P1())
    }

    private fun onLoginButtonClick(context: Context, view: View) {
        // The handler steps run in this order: the a_2 call, an analytics event, logout, then
        // closing LoginDisplayActivity through ActivityStack.
        a_2.b().a()

        EventLogger.onEvent(context, "plug_login_btn", "闪验里面点击其他方式登录")
        UserManager.getInstance().logout(context)
        ActivityStack.instance.finishActivityByClass(LoginDisplayActivity::class.java)
    }
}
