/*
 * Answers chat SDK item actions. Payments go through CommonPayManager, while quick info, prize
 * clicks and server messages open mini program pages or a module route. Customer service opens
 * with an identity string, and consult events are reported and mark golden tasks finished. Login
 * is requested only when the user is not logged in.
 */
package com.wz.platform.home.controler

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import oms.mmc.fu.utils.StatsReporter
import com.talvavan.pay.model.PayParams
import com.melterio.sdk.ChatItemActionListener
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.pay.CommonPayManager
import config.api.JumpRoutes
import constants.SdkConstants
import oms.mmc.util.CustomerService
import oms.mmc.util.DeviceInfo
import app.home.promo.GoldenTaskCache
import appcontext.AppContextProvider
import sdkenv.SdkEnvironment
import user.UserManager

class MelteRioCallbacks : ChatItemActionListener {

    /**
     * Returns the user id when logged in, and otherwise the device id for the app context; either
     * value is asserted non-null.
     */
    private fun getServiceUrl(): String {
        return if (UserManager.getInstance().isLogin) UserManager.getInstance().userId!! else DeviceInfo.getInstance()
            .getDeviceId(AppContextProvider.instance.context)!!
    }

    override fun startPayment(activity: Activity?, productId: String?) {
        // Pay parameters are built from the SDK environment's context rather than from the passed
        // activity, and the activity is cast to FragmentActivity for the pay manager.
        val payParams = PayParams.genPayParams(SdkEnvironment.getInstance().config.context, productId)
        CommonPayManager.startPay(activity as FragmentActivity, payParams!!, false)
    }

    override fun onQuickInfo(context: Context?, model: NormalQuickInfoModel?) {
        context ?: return
        MiniProgramLauncher.openAsks(context)
    }

    override fun onPrizeClick(context: Context?, model: PrizeModel?) {
        context ?: return
        model ?: return
        // A prize with range 3 opens the mini program home, and any other range opens the prize
        // route.
        if (model.range == 3) {
            MiniProgramLauncher.openHome(context)
        } else {
            FunctionJumpController.instance.openModule(context, JumpRoutes.prizeRoute(), "")
        }
    }

    override fun openCustomerService(activity: Activity?) {
        activity ?: return
        CustomerService.openKefu(activity, getServiceUrl())
    }

    override fun onConsult(context: Context?, key: String?, value: String?) {
        key?:return
        // The stat is reported as key|value, so a key k with a null value is reported as k|null.
        StatsReporter.reportStat("$key|$value")
        // Only the consult key marks both consult tasks finished; other keys are just reported.
        if (key == SdkConstants.CONSULT) {
            GoldenTaskCache.getInstance().markTaskFinished("everyday_consult")
            GoldenTaskCache.getInstance().markTaskFinished("first_consule")
        }
    }


    override fun onServerMessage(context: Context?, messageBean: ServerMessageModel?) {
        context?:return
        MiniProgramLauncher.openHome(context)
    }


    override fun onLoginRequired(activity: Activity?) {
        if (!UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openLogin(activity ?: return)
        }
    }
}
