package vip

import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.Callback
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.service.modules.VipService
import nl.VipNavigator
import vip.pay.VipPayHelper

/** The VIP module's service: the VIP web page, and paying a VIP product straight away. */
@Route(path = "/vip/service")
class VipServiceImpl : VipService {

    override fun init(context: Context) {
    }

    override fun openVipPage(context: FragmentActivity) {
        VipNavigator.openVip(context)
    }

    override fun directPayVip(context: FragmentActivity, productId: String, apiDevelopCode: String, callback: Callback<Unit>) {
        VipPayHelper.startPay(context, productId, apiDevelopCode, callback)
    }
}
