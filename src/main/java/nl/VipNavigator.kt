package nl

import android.content.Context
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import config.api.JumpRoutes

/** Opens the VIP purchase page: the app's VIP web page in VipPayVipWebActivity (route /vip/pay). */
object VipNavigator {

    fun openVip(context: Context) {
        val params = WebJumpHelper.buildWebParams(false)
        params.title = JumpRoutes.routeTable.vipRoute()
        VipPayVipWebActivity.launch(context, params)
    }
}
