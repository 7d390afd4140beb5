/*
 * Wires this module into the app: it sets up users and login, starts push messaging, and maps the
 * app-module hooks to this module's products, router and activities. init2 registers the login
 * listener and initialises the user manager and login SDK, then picks one of two login helpers
 * from the configured login type. The login and privacy hooks act only on the context types they
 * check for.
 */
package app.dorvania

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import analytics.EventLogger
import app.checkaction.CheckActionProvider
import app.home.nav.NavMessageHandler
import app.login.SytaRexHelper
import app.login.UVerifyHelper
import app.login.sdk.LoginSdk
import app.pay.PayCallbackAdapter
import app.push.PushManager
import app.push.config.HonorPushConfig
import app.push.config.HuaweiPushConfig
import app.push.config.OppoPushConfig
import app.push.config.VivoPushConfig
import app.push.config.XiaomiPushConfig
import pay.PayService
import user.UserManager
import app.fennerio.OneYuanAnalysisProduct
import app.fennerio.SupportPayProduct
import app.fennerio.ElrevanRouter
import app.fennerio.ElrevanUserListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavan.pay.model.PayOrderModel
import com.velviria.talvavan.login.core.SytaRexType
import com.umeng.message.PushAgent
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.pay.user.SettlementManager
import com.wz.platform.service.modules.AppModuleService
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwGuidePayFullActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanPanAllActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity

@Route(path = "/app_elrevan/service")
class ElrevanModuleService : AppModuleService {
    /**
     * Does nothing; all setup in this class is in init2 and initSdk.
     */
    override fun init(context: Context) {
    }

    override fun init2(application: Application) {
        // The listener is added before the user manager and the login SDK are initialised, so it
        // is in place before either init call runs.
        UserManager.getInstance().addLoginCallback(ElrevanUserListener())
        UserManager.getInstance().init(application, false)
        UserManager.getInstance().initLoginSdk(application)
        // SHANYAN uses SytaRexHelper, and every other login type falls back to UVerifyHelper.
        if (LoginSdk.getInstance().config.loginType == SytaRexType.SHANYAN) {
            SytaRexHelper.initLogin(application, "YOUR_SHANYAN_APP_ID")
        } else {
            UVerifyHelper.startVerify(application)
        }
    }

    override fun getHomeFragment(): PayService {
        return SupportPayProduct()
    }

    override fun getMineFragment(): PayService {
        return OneYuanAnalysisProduct()
    }

    override fun getPayService(): CheckActionProvider {
        return ElrevanRouter()
    }

    override fun openLogin(context: Context) {
        // Both activity types have their own checkOperationPay; any other context makes this a
        // no-op.
        if (context is ZwElreVanPanAllActivity) {
            context.checkOperationPay()
        } else if (context is ZwElreVanTotalActivity) {
            context.checkOperationPay()
        }
    }


    override fun showPrivacy(context: Context, isReset: Boolean) {
        // With isReset, a FragmentActivity starts the unlock flow for the one_yuan_analysis item
        // with PayCallback, and any other context type does nothing. Without it, the guide pay
        // screen is opened.
        if (isReset) {
            if (context is FragmentActivity) {
                SettlementManager.getInstance().unlock(context, "one_yuan_analysis", PayCallback())

            }
        } else {
            context.startActivity(Intent(context, ZwGuidePayFullActivity::class.java))
        }
    }

    /**
     * Overrides onPaySuccess only to call the adapter's own handling, so a successful payment
     * behaves as PayCallbackAdapter defines.
     */
    class PayCallback : PayCallbackAdapter() {
        override fun onPaySuccess(payOrderModel: PayOrderModel?, flag: String?) {
            super.onPaySuccess(payOrderModel, flag)
        }
    }

    override fun initSdk(app: Application) {
        val appKey: String = EventLogger.getUmengAppKey(app)
        val ms: String = EventLogger.getUmengMessageSecret(app)
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing key or
        // secret skips all of the push setup below.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(ms)) {
            PushAgent.setup(app, appKey, EventLogger.getPushChannel(app))
            // The if/else chain adds at most one vendor config. The first matching channel wins,
            // and a channel that matches none adds nothing but still goes on to initPush.
            if (ChannelHelper.isHuaweiChannel()) {
                PushManager.getInstance().addVendorConfig(app, HuaweiPushConfig())
            } else if (ChannelHelper.isXiaomiChannel) {
                PushManager.getInstance().addVendorConfig(app, XiaomiPushConfig("YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY"))
            } else if (ChannelHelper.isOppoChannel) {
                PushManager.getInstance().addVendorConfig(app, OppoPushConfig("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET"))
            } else if (ChannelHelper.isVivoChannel) {
                PushManager.getInstance().addVendorConfig(app, VivoPushConfig())
            } else if (ChannelHelper.isHonorChannel) {
                PushManager.getInstance().addVendorConfig(app, HonorPushConfig())
            }

            // Runs after PushAgent.setup and any vendor config, keyed by the app's package name;
            // the message handler is set once push is initialised.
            PushManager.getInstance().initPush(app, app.packageName)
            PushManager.getInstance().setMessageHandler(NavMessageHandler())
        }

    }
}
