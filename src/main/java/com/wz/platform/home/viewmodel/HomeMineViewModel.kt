/*
 * Holds the state behind a user centre page as LiveData fields, covering login, VIP status and
 * expiry, daily sign-in, user info, coin and point counts and a Flutter login flag.
 * loginThenRefresh is the main entry: it refreshes user info, waits for VipManager to refresh VIP
 * data, then calls refreshBalance. refreshBalance picks a product group branch that sets
 * signInEnabled and the expiry, and loads a price only when 25 or fewer days remain. A payment
 * started by openSignInPage reruns refreshBalance when it completes. A lifecycle-bound receiver
 * reruns the refreshes on login and resets the fields on logout.
 */
package com.wz.platform.home.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import convert.ParameterizedTypeRef
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.wz.platform.home.bean.WanZongSignInBean
import com.wz.platform.home.util.LoginGate
import com.wz.platform.pay.util.LoginBroReceiver
import app.config.AppConfigHolder
import callback.Callback
import java.util.Calendar
import pay.PayHelper
import user.UserManager
import vip.VipManager
import vip.pay.VipPayHelper
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.vm.BaseViewModel
import locator.ServiceLocator
import appcontext.AppContextProvider
import endpoint.ApiEndpoints

/**
 * 用户中心页面的数据状态与逻辑
 * 包括：登录状态、会员信息、每日签到逻辑、用户信息同步、点数/币刷新
 */
class HomeMineViewModel : BaseViewModel() {

    /** 今日是否已签到 */
    val signedToday = MutableLiveData(false)

    /** 当前产品分组下的会员状态 */
    val signInEnabled = MutableLiveData<Boolean>()

    /** 会员到期时间（毫秒时间戳） */
    val expireTime = MutableLiveData<Long>()

    /** 会员剩余天数（内部缓存） */
    var daysLeft: Int = 0
        private set

    /** 格式化后的金额文本 */
    val balanceText = MutableLiveData<String>()

    /** 登录的用户信息 */
    val userInfo = MutableLiveData<TalvavanUserInFo?>()

    /** Flutter 模块是否已登录 */
    val enabledFlag = MutableLiveData<Boolean>()

    /** 币数量 */
    val coinCount = MutableLiveData<Int>()

    /** 点数量 */
    val pointCount = MutableLiveData<Int>()

    /**
     * 登录状态变化后调用，获取会员信息、用户信息、币点
     */
    fun loginThenRefresh(
        activity: FragmentActivity,
        finishCallback: Callback<Unit>
    ) {
        // When logged in, refreshBalance and finishCallback wait for the refreshVip callback, so
        // the VIP end times they read are current. The Flutter flag and coin and point fetches
        // start at once, without waiting for the gate.
        if (UserManager.getInstance().isLogin) {
            LoginGate.checkLoginAndRun(activity) {
                refreshUserInfo()
                VipManager.getInstance().refreshVip {
                    refreshBalance()
                    finishCallback.invoke()
                }
            }

            observeFlutterFlag()

            CommunityLibManager.getInstance().fetchIdentity { coin, point ->
                coinCount.value = coin
                pointCount.value = point
            }
        } else {
            // On logout only userInfo is cleared, and the callback completes at once.
            userInfo.value = null
            finishCallback.invoke()
        }
    }

    /**
     * 刷新会员剩余天数与余额
     * 根据产品分组决定余额加载方式
     */
    fun refreshBalance() {
        // When logged out, only signInEnabled is reset; expireTime, daysLeft and balanceText keep
        // their earlier values.
        if (!UserManager.getInstance().isLogin) {
            signInEnabled.value = false
            return
        }

        // Group B is tested before group A, so B wins if both report true. openSignInPage uses the
        // same order, so the payment matches the price that was loaded.
        val (end, loader) = when {
            AppConfigHolder.instance.isProductGroupB() -> {
                signInEnabled.value = VipManager.getInstance().isCompassVip()
                VipManager.getInstance().getEndTimeForWanZong() to { loadBalanceFor71() }
            }
            AppConfigHolder.instance.isProductGroupA() -> {
                signInEnabled.value = VipManager.getInstance().isBaziVip()
                        || VipManager.getInstance().isNewBaziVip()
                        || VipManager.getInstance().isPlatformVip()
                VipManager.getInstance().endTimeForBazi to { loadBalanceFor75() }
            }
            else -> {
                signInEnabled.value = VipManager.getInstance().isElrevanVip()
                        || VipManager.getInstance().isPlatformVip()
                VipManager.getInstance().endTimeForElrevan to { loadBalanceFor81() }
            }
        }

        expireTime.value = end
        // Integer division truncates toward zero. An end 1.5 days ahead gives 129,600,000 /
        // 86,400,000 = 1. An end 2.5 days past gives -2, which also passes the threshold and loads
        // a price.
        daysLeft = ((end - Calendar.getInstance().timeInMillis) / 86_400_000).toInt()

        // 剩余天数不超过 25 天时加载余额
        if (daysLeft <= 25) loader()
    }

    /**
     * 刷新每日签到状态（请求接口）
     */
    fun refreshSignInStatus() {
        doUILaunch {
            // The login check runs inside the launched block, so a logout before launch still
            // resets signedToday.
            if (!UserManager.getInstance().isLogin) {
                signedToday.value = false
                return@doUILaunch
            }

            val data = getHttpModel(
                ApiEndpoints.signWanzongUrl,
                converter = ParameterizedTypeRef<WanZongSignInBean>(WanZongSignInBean::class.java)
            ).data
            // A response with no data counts as not signed today.
            signedToday.value = data?.isTodaySigned ?: false
        }
    }

    /**
     * 触发签到弹窗支付入口（根据产品分组不同而不同）
     */
    fun openSignInPage(activity: FragmentActivity) {
        when {
            AppConfigHolder.instance.isProductGroupB() -> showDialog71(activity)
            AppConfigHolder.instance.isProductGroupA() -> showDialog75(activity)
            else -> showDialog81(activity)
        }
    }

    /**
     * 更新本地用户信息
     */
    fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin) {
            // Takes the UserManager's current user object, then refreshes the Flutter flag and the
            // coin and point counts.
            userInfo.value = UserManager.getInstance().userInfo
            observeFlutterFlag()
            CommunityLibManager.getInstance().fetchIdentity { coin, point ->
                coinCount.value = coin
                pointCount.value = point
            }
        } else {
            userInfo.value = null
        }
    }

    /**
     * 注册登录/登出广播监听（1 为登录，2 为登出）
     */
    fun registerLoginReceiver(activity: FragmentActivity) {
        activity.lifecycle.addObserver(LoginBroReceiver(activity) {
            when (it) {
                1 -> {
                    // On login, refreshBalance runs at once with whatever VIP data VipManager
                    // already holds. It runs again inside loginThenRefresh after refreshVip
                    // completes.
                    refreshSignInStatus()
                    refreshBalance()
                    loginThenRefresh(activity) { }
                    observeFlutterFlag()
                }
                2 -> {
                    // Logout returns each field to its empty or zero state, except balanceText,
                    // which is left unchanged.
                    signedToday.value = false
                    signInEnabled.value = false
                    expireTime.value = 0L
                    daysLeft = 0
                    userInfo.value = null
                    enabledFlag.value = false
                    coinCount.value = 0
                    pointCount.value = 0
                }
            }
        })
    }

    /**
     * 检查 Flutter 登录状态
     */
    fun observeFlutterFlag() {
        if (UserManager.getInstance().isLogin) {
            // Nothing happens when logged out or when the service is absent, and enabledFlag keeps
            // its previous value.
            ServiceLocator.getInstance().getFlutterBoostService()?.checkLogin {
                enabledFlag.value = it
            }
        }
    }

    // ------------------------------------------------------------
    // 以下为内部方法，处理不同产品分组下的支付余额展示和充值路径
    // ------------------------------------------------------------

    private fun loadBalanceFor81() {
        // A null price from the request falls back to 488 before formatting.
        PayHelper.requestPrice(
            context = AppContextProvider.instance.context,
            pointId = "103580081"
        ) {
            balanceText.value = PayHelper.formatPrice(it ?: 488f)
        }
    }

    private fun showDialog81(activity: FragmentActivity) {
        // When the payment flow completes, refreshBalance runs again so the expiry and days left
        // reflect the purchase.
        VipPayHelper.startPay(activity, "103580081", "") {
            refreshBalance()
        }
    }

    private fun loadBalanceFor75() {
        // A null price falls back to 488 before formatting.
        PayHelper.requestPrice(
            context = AppContextProvider.instance.context,
            pointId = "103580075"
        ) {
            balanceText.value = PayHelper.formatPrice(it ?: 488f)
        }
    }

    private fun showDialog75(activity: FragmentActivity) {
        // When the payment flow completes, refreshBalance runs again.
        VipPayHelper.startPay(activity, "103580075", "") {
            refreshBalance()
        }
    }

    private fun loadBalanceFor71() {
        // Group B uses a lower fallback of 288 when the price request returns null.
        PayHelper.requestPrice(
            context = AppContextProvider.instance.context,
            pointId = "103580071"
        ) {
            balanceText.value = PayHelper.formatPrice(it ?: 288f)
        }
    }

    private fun showDialog71(activity: FragmentActivity) {
        // When the payment flow completes, refreshBalance runs again.
        VipPayHelper.startPay(activity, "103580071", "") {
            refreshBalance()
        }
    }
}
