package app.home.nav

import analytics.EventLogger
import android.app.Activity
import app.login.sdk.LoginHandler
import com.velviria.talvavan.login.fragment.QuickLoginFragment
import com.velviria.talvavan.login.ui.LoginDisplayActivity
import oms.mmc.fortunetelling.fate.elrevan.login.ElreVanLoginFragment
import oms.mmc.fortunetelling.fate.elrevan.login.ElreVanProfileFragment

/** 登录 SDK 的处理器：登录页与个人资料页用本应用的样式；登录页的一键登录入口、关闭与退出 */
class SytaRexHandler : LoginHandler {
    override fun loginScreen() = ElreVanLoginFragment::class.java

    override fun profileScreen() = ElreVanProfileFragment::class.java

    /** 本机号码一键登录：打开一键登录页，失败时回到登录页 */
    override fun handleAction(activity: Activity?) {
        activity ?: return
        LoginDisplayActivity.start(activity, QuickLoginFragment::class.java)
    }

    override fun handleClose(activity: Activity?) {
        EventLogger.onEvent(activity, "plug_login_btn", "关闭")
    }

    /** 离开登录：关掉仍开着的运营商一键登录页 */
    override fun handleExit(activity: Activity?) {
        u2.a_2.b().a()
    }
}
