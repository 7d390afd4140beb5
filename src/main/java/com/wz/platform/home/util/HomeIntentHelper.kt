/*
 * A singleton of navigation helpers that turns each call into one of three actions: starting a
 * screen, opening a remotely configured web module, or calling the Flutter service obtained from
 * ServiceLocator. Several entry points are wrapped in the private ifLogin gate. When the user is
 * logged out, those entry points show a toast and open the login page instead of navigating.
 * Screens whose outcome matters are launched through findResultApi on a FragmentActivity. Extras
 * travel under fixed string keys such as "archive", "tabIndex" and "moduleName", so the target
 * activities must read the same names. goMainTab depends on mainTabNames keeping the home tab
 * order.
 */
package com.wz.platform.home.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.R
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.activity.AppMessageActivity
import com.wz.platform.home.ui.activity.CommonCeSuanActivity
import com.wz.platform.home.ui.activity.CouponListPagerActivity
import com.wz.platform.home.ui.activity.DrawPrizeActivity
import com.wz.platform.home.ui.activity.GoldenBeanExchangeActivity
import com.wz.platform.home.ui.activity.HomeArchiveDetailActivity
import com.wz.platform.home.ui.activity.HomeFengShuiKaiYunActivity
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.ui.activity.HomeFortuneActivity
import com.wz.platform.home.ui.activity.LoginSuccessGetCouponActivity
import com.wz.platform.home.ui.activity.MineSettingActivity
import com.wz.platform.home.ui.activity.SignInActivity
import com.wz.platform.home.ui.activity.MelteRioOrderListPagerActivity
import com.wz.platform.home.ui.activity.OrderListPagerActivity
import com.wz.platform.home.ui.activity.OrderPagerActivity
import com.wz.platform.home.ui.activity.TotalVellaVexSettingActivity
import com.wz.platform.home.ui.activity.TzRankListActivity
import com.wz.platform.home.ui.activity.VipGoodsFetchActivity
import com.wz.platform.home.ui.activity.WuDiQianExchangeActivity
import config.api.JumpRoutes
import org.json.JSONObject
import remoteconfig.RemoteConfig
import oms.mmc.actresult.core.findResultApi
import app.resources.ResourceUtils
import locator.ServiceLocator
import toast.ToastUtils
import user.UserManager

object HomeIntentHelper {

    /**
     * A null archive is still stored under "archive", so the extra exists with a null value.
     * goFengShuiKaiYun leaves the key out in that case. tabIndex defaults to 0, which opens the
     * first tab.
     */
    fun openFortuneTab(context: Context, archive: ContactArchive?, tabIndex: Int = 0) {
        val bundle = Bundle().apply {
            putSerializable("archive", archive)
        }
        val intent = Intent(context, HomeFortuneActivity::class.java).apply {
            putExtra("tabIndex", tabIndex)
            putExtras(bundle)
        }
        context.startActivity(intent)
    }

    fun goLoginSuccessGetCouponPage(activity: FragmentActivity, clickFinishCallback: () -> Unit) {
        val intent = Intent(activity, LoginSuccessGetCouponActivity::class.java)
        // If findResultApi() yields null, nothing is opened and clickFinishCallback never runs; the caller
        // gets no signal either way.
        val resultApi = activity.findResultApi() ?: return
        // Only RESULT_OK runs clickFinishCallback. Back presses or any other result code end the
        // flow silently.
        resultApi.launch(intent) callback@{ result ->
            val code = result.resultCode
            val data = result.data
            if (code == Activity.RESULT_OK) {
                clickFinishCallback.invoke()
            }
        }
    }

    /**
     * Even when the user is logged in, nothing happens if ServiceLocator has no Flutter service,
     * because of the safe call. The same holds for goClearTokens, goFinishFlutter and
     * goResetEngine.
     */
    fun goBounty(context: Context) = ifLogin(context) {
        ServiceLocator.getInstance().getFlutterBoostService()?.goBounty()
    }

    fun goClearTokens(context: Context) = ifLogin(context) {
        ServiceLocator.getInstance().getFlutterBoostService()?.clearTokens()
    }

    fun goOrderQueryWeb(context: Context) {
        // RemoteConfig can override the page address under "home_query_web_order_url". The
        // built-in address is used only when that key has no value.
        val url = RemoteConfig.getInstance().getString("home_query_web_order_url", "https://app.example/apporderquery/index")
        FunctionJumpController.instance.openModuleUrl(context, url, ResourceUtils.getString(R.string.order_cesuan_order_title))
    }

    /**
     * moduleName is passed through unchecked as the "moduleName" extra. OrderPagerActivity decides
     * what it means.
     */
    fun goOrderPager(context: Context, moduleName: String) {
        val intent = Intent(context, OrderPagerActivity::class.java).apply {
            putExtra("moduleName", moduleName)
        }
        context.startActivity(intent)
    }

    fun goProfessionalTools(context: Context) {
        CommonCeSuanActivity.start(context, "599", "专业工具")
    }

    fun goSignIn(context: Context) = ifLogin(context) {
        context.startActivity(Intent(context, SignInActivity::class.java))
    }

    fun goOrderList(context: Context) {
        context.startActivity(Intent(context, OrderListPagerActivity::class.java))
    }

    fun goVellaVexSetting(context: Context) {
        context.startActivity(Intent(context, TotalVellaVexSettingActivity::class.java))
    }

    fun goRankList(context: Context) {
        context.startActivity(Intent(context, TzRankListActivity::class.java))
    }

    /**
     * This follows the same pattern as goLoginSuccessGetCouponPage. If findResultApi returns null,
     * the screen is not opened and successCallback never runs. Otherwise successCallback runs only
     * on RESULT_OK.
     */
    fun goVipGoodsFetch(
        context: FragmentActivity,
        goodsFlag: String,
        couponCode: String,
        successCallback: () -> Unit,
    ) {
        val intent = Intent(context, VipGoodsFetchActivity::class.java).apply {
            putExtra("goodsFlag", goodsFlag)
            putExtra("couponCode", couponCode)
        }
        val resultApi = context.findResultApi() ?: return
        resultApi.launch(intent) callback@{ result ->
            val code = result.resultCode
            result.data
            if (code == Activity.RESULT_OK) {
                successCallback.invoke()
            }
        }
    }

    fun goWuDiQianFetch(context: Context) {
        val intent = Intent(context, WuDiQianExchangeActivity::class.java)
        // A FragmentActivity launches through the result API, and the result is read but not acted
        // on. Any other Context falls back to a plain startActivity. A FragmentActivity without a
        // result API opens nothing and does not fall back.
        if (context is FragmentActivity) {
            val resultApi = context.findResultApi() ?: return
            resultApi.launch(intent) {
                it.resultCode
                it.data
            }
        } else {
            context.startActivity(intent)
        }
    }

    fun goMelteRioOrderList(context: Context) = ifLogin(context) {
        context.startActivity(Intent(context, MelteRioOrderListPagerActivity::class.java))
    }

    fun goAiXiaoyi(context: Context) {
        // The robot page address comes from RemoteConfig key "ai_xiaoyi_url_config", with a
        // built-in default. No title is passed, unlike goOrderQueryWeb.
        val url = RemoteConfig.getInstance().getString("ai_xiaoyi_url_config", "https://ai.example/ai/robot")
        FunctionJumpController.instance.openModuleUrl(context, url)
    }

    fun goServiceMessage(context: Context) {
        // The "type" extra is the only difference between goServiceMessage and goSystemMessage.
        // Both open AppMessageActivity.
        val intent = Intent(context, AppMessageActivity::class.java).apply {
            putExtra("type", "service")
        }
        context.startActivity(intent)
    }

    fun goSystemMessage(context: Context) {
        val intent = Intent(context, AppMessageActivity::class.java).apply {
            putExtra("type", "system")
        }
        context.startActivity(intent)
    }

    fun goFengShuiKaiYun(context: Context, archive: ContactArchive?) {
        val bundle = Bundle().apply {
            // The key is written only for a non-null archive, so the target can tell "no archive"
            // apart by its absence.
            if (archive != null) {
                putSerializable("archive", archive)
            }
        }
        val intent = Intent(context, HomeFengShuiKaiYunActivity::class.java).apply {
            putExtras(bundle)
        }
        context.startActivity(intent)
    }

    fun goFinishFlutter(context: Context) = ifLogin(context) {
        ServiceLocator.getInstance().getFlutterBoostService()?.finishFlutter()
    }

    fun goResetEngine(context: Context) = ifLogin(context) {
        ServiceLocator.getInstance().getFlutterBoostService()?.resetEngine()
    }

    fun goMineSetting(context: Context) {
        context.startActivity(Intent(context, MineSettingActivity::class.java))
    }

    fun goCouponList(context: Context) = ifLogin(context) {
        context.startActivity(Intent(context, CouponListPagerActivity::class.java))
    }

    fun goDrawPrize(context: Context) = ifLogin(context) {
        context.startActivity(Intent(context, DrawPrizeActivity::class.java))
    }

    fun goGoldenBeanExchange(context: Context) = ifLogin(context) {
        context.startActivity(Intent(context, GoldenBeanExchangeActivity::class.java))
    }

    /**
     * archive is non-null here. isFromOrderClick defaults to false and is always written, so the
     * target never sees the key missing.
     */
    fun goArchiveDetail(context: Context, archive: ContactArchive, isFromOrderClick: Boolean = false) {
        val bundle = Bundle().apply {
            putSerializable("archive", archive)
            putBoolean("isFromOrderClick", isFromOrderClick)
        }
        val intent = Intent(context, HomeArchiveDetailActivity::class.java).apply {
            putExtras(bundle)
        }
        context.startActivity(intent)
    }

    /** 首页各 Tab 的名字，顺序同默认的 Tab 列表（HomeTabsManager.createDefaultPagerList） */
    private val mainTabNames = listOf("index", "service", "tools", "message", "mine")

    /**
     * 打开首页的某个 Tab：在首页时直接切换，否则打开首页并带上切换 Tab 的跳转（JumpRoutes.homeTab）。
     * 不认识的名字不做任何事。
     */
    fun goMainTab(context: Context, tabName: String) {
        // For example, "tools" gives index 2 and opens the third tab, while an unknown name such
        // as "shop" gives -1 and returns without doing anything.
        val index = mainTabNames.indexOf(tabName)
        if (index < 0) return
        // Already on the home screen, the tab switches in place and no new activity or intent is
        // created.
        if (context is HomeActivity) {
            context.selectTab(index)
            return
        }
        // For "tools" this builds a modulename of JumpRoutes.homeTab with data "2". The index is
        // sent as a string, not a number.
        val content = JSONObject().put("modulename", JumpRoutes.homeTab).put("data", index.toString())
        val intent = Intent(context, HomeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing HomeActivity in
            // the task. That HomeActivity then gets the intent through onNewIntent instead of a
            // second instance being created.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Android requires NEW_TASK when starting an activity from a non-activity Context such
            // as an Application or Service.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("contentType", "model")
            putExtra("content", content.toString())
        }
        context.startActivity(intent)
    }

    /** 账号资料页（登录 SDK 的资料页） */
    fun goAccount(context: Context) {
        // Navigation here is delegated entirely to the login service from UserManager.
        UserManager.getInstance().getLoginService().openProfile(context, false)
    }

    /** 功能列表：首页的工具 Tab */
    fun goFunctionList(context: Context) = goMainTab(context, "tools")

    /** 财位罗盘 */
    fun openCaiWei(context: Context, data: String?) {
        // data may be null and is passed to openModule unchanged along with the caiWeiDorroRel
        // route.
        FunctionJumpController.instance.openModule(context, JumpRoutes.caiWeiDorroRel, data)
    }

    /** Runs the callback when logged in; otherwise shows a hint and opens the login page. */
    private fun ifLogin(context: Context, onLoginCallback: () -> Unit) {
        // Login state is read at call time, and the callback runs synchronously on the caller's
        // thread. On the logged-out path the callback is not handed to openLogin, so the requested
        // action is dropped and must be triggered again after login.
        if (UserManager.getInstance().isLogin) {
            onLoginCallback.invoke()
        } else {
            ToastUtils.show(context, R.string.home_common_login_first_tip)
            UserManager.getInstance().getLoginService().openLogin(context)
        }
    }
}
