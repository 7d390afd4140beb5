/*
 * Implements the outer jump callbacks by passing each request to the web helper, the module jump
 * controller, the Flutter service, the pay activity or the login service. The first-treasure
 * callback instead marks a task finished in the shared golden task cache. Several entry points
 * return early when the context or another argument is null, so nothing opens.
 */
package com.wz.platform.home.controler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import callbacks.JumpCallbacks
import com.talvavan.pay.model.PayParams
import com.velviria.cangbaoge.model.bean.ShengPin
import com.velviria.cangbaoge.model.bean.ShengPinBaseInfo
import com.wz.platform.base.ext.applyPayParams
import com.wz.platform.base.util.WebJumpHelper
import config.api.JumpRoutes
import locator.ServiceLocator
import payment.PayResultCallback
import app.home.promo.GoldenTaskCache
import app.config.AppConfigHolder
import user.UserManager

/**
 * 外层 JumpCallbacks 的具体实现
 */
class HomeJumpCallbacks : JumpCallbacks() {

    override fun openWebUrl(context: Context?, url: String?) {
        context ?: return
        url ?: return
        WebJumpHelper.openWebPage(context, url)
    }

    override fun jumpTo(context: Context?, url: String?, params: String?) {
        context ?: return
        url ?: return
        FunctionJumpController.instance.openModule(context, url, params)
    }

    override fun openServiceRoute(context: Context?, options: String?) {
        context ?: return
        // The options argument does not reach the route, so the service route always opens with
        // empty params.
        FunctionJumpController.instance.openModule(context, JumpRoutes.serviceRoute(), "")
    }

    override fun onGoodsSelected(context: Context?, selectedGoods: ShengPin?, goodsList: ShengPinBaseInfo?) {
        val flutterService = ServiceLocator.getInstance().getFlutterBoostService()
        // Without a selected goods id, -1 is sent as the tab argument; nothing happens when the
        // Flutter service is absent.
        flutterService?.switchTab(selectedGoods?.user_goods_id ?: -1)
    }

    override fun startPayActivity(activity: Activity?, params: PayParams?) {
        activity ?: return
        params ?: return
        // The shared pay parameters are applied first, and only then are the coupon rule, the VIP
        // intro flag and the product list overwritten, so these fixed values are the ones the pay
        // activity receives.
        params.applyPayParams()
        params.couponRule = "0726012"
        params.setShowVipIntro(false)
        params.products = null
        val bundle = Bundle()
        // The params travel as a Serializable extra under this key, which the pay activity class
        // from the app config reads back.
        bundle.putSerializable("com_velviria_pay_intent_params", params)
        val intent = Intent(activity, AppConfigHolder.instance.appConfig.getPayActivityClass())
        intent.putExtras(bundle)
        // The result returns to this activity's onActivityResult under request code 2345.
        activity.startActivityForResult(intent, 2345)
    }

    override fun startPayWithCallback(activity: FragmentActivity?, params: PayParams?, callback: PayResultCallback?, launcher: Function2< Int, Intent?, Unit >?) {
    }

    override fun openLogin(context: Context?) {
        // A null context opens nothing.
        UserManager.getInstance().getLoginService().openLogin(context ?: return)
    }

    override fun onFirstTreasure(context: Context?) {
        GoldenTaskCache.getInstance().markTaskFinished("first_treasure")
    }
}
