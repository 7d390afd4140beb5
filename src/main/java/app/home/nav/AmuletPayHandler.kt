/*
 * Connects amulet payment and detail navigation to shared services. Payment goes through the
 * common pay manager, and its result is passed back unchanged to the caller's callback. Detail
 * pages open through the Flutter page service. The enable check always returns false, and the
 * refresh and detail-loaded hooks do nothing.
 */
package app.home.nav

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import locator.ServiceLocator
import com.talvavan.pay.model.PayParams
import com.wz.platform.pay.CommonPayManager
import oms.mmc.fu.bean.AmuletDetailUserInfoBean

/**
 * 护身符支付处理
 *
 * 负责处理护身符相关的支付逻辑和页面跳转
 */
class AmuletPayHandler : amulet.pay.AmuletPayHandler {

    override fun pay(
        activity: FragmentActivity,
        payParams: PayParams,
        callback: Function2<Int, Intent?, Unit>
    ) {
        // The callback receives the pay manager's result code and intent exactly as they arrive.
        CommonPayManager.startPay(activity, payParams, true) { code, intent ->
            callback.invoke(code, intent)
        }
    }

    override fun checkPayEnabled(context: Context, flag: Boolean): Boolean {
        return false
    }

    override fun refreshAmulet(context: Context) {
    }

    override fun openAmuletDetail(context: Context, amuletDetail: AmuletDetailUserInfoBean) {
        // The service lookup may return null; in that case no page opens and the caller is not
        // told.
        val service = ServiceLocator.getInstance().getFlutterBoostService()
        service?.openPage(amuletDetail.getId())
    }

    override fun onDetailLoaded(amuletDetail: AmuletDetailUserInfoBean) {
    }
}
