/*
 * Runs the buy-and-open flow for a compass product. It fetches two prices by product code and
 * starts a purchase through a product handler cached in SettlementManager. After a purchase, an
 * unlock or a login, it finishes the host activity and routes on to the compass screen. The
 * companion's goCompassChoose either navigates plainly to a chooser route or runs ARouter's
 * pretreatment, route completion, interception and dispatch by hand for the my-compasses route.
 * purchase needs initActivity to have set a FragmentActivity as context, and setModeOne or
 * setModeTwo picks which variant is bought.
 */
package com.wz.platform.compass.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextProvider
import callback.Callback
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.pay.user.SettlementManager
import dorrorel.WanZongDorroRelProduct
import oms.mmc.actresult.core.findResultApi
import oms.mmc.fast.vm.BaseViewModel
import payment.PayCallback
import pay.PayHelper
import app.route.ArouterNavigator
import app.route.RouteToast
import com.alibaba.android.arouter.core.LogisticsCenter
import router.ARouterHolder
import app.status.PaidStatusManager
import app.image.SubscriptionState

class BuyCompassViewModel : BaseViewModel() {
    companion object {
        /**
         * A null showCourseDialog is stored as true in the "is_show_course_dialog" extra.
         */
        fun goCompassChoose(activity: FragmentActivity, showCourseDialog: Boolean?) {
            val paidStatusManager = PaidStatusManager.getInstance()
            // When ads should show, the plain navigator handles the chooser route and none of the
            // manual pipeline below runs.
            if (paidStatusManager.shouldShowAds()) {
                ArouterNavigator.navigate("/app_fengshui/choose_compasses")
            } else {
                val bundle = Bundle()
                bundle.putBoolean("is_show_course_dialog", showCourseDialog?:true)
                val postcard = ARouterHolder.getInstance().build("/compass/my_compasses").with(bundle)
                val pretreatmentService = ARouterHolder.getInstance().navigation(PretreatmentService::class.java)
                // A missing pretreatment service counts as approval, while a service that returns
                // false stops the navigation with no further action.
                if (pretreatmentService == null || pretreatmentService.onPretreatment(activity, postcard)) {
                    postcard.setContext(activity)
                    try {
                        // Completion resolves the path into destination, type and flags; an
                        // unknown path throws, so the lost-route toast and the degrade service run
                        // and navigation stops.
                        LogisticsCenter.completion(postcard)
                    } catch (e: NoRouteFoundException) {
                        RouteToast.showLost(activity, postcard.path, postcard.group)
                        ARouterHolder.getInstance().navigation(DegradeService::class.java)?.onLost(activity, postcard)
                        return
                    }
                    val interceptorService = ARouterHolder.getInstance().navigation(InterceptorService::class.java)
                    // Green-channel postcards, or a missing interceptor service, skip interception
                    // and dispatch directly in the else branch, which repeats the same per-type
                    // handling synchronously.
                    if (!postcard.isGreenChannel && interceptorService != null) {
                        interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                            // The launch is posted with runOnUiThread, so it reaches the main
                            // thread whichever thread this callback arrives on.
                            override fun onContinue(postcard: Postcard?) {
                                if (postcard != null) {
                                    when (postcard.type) {
                                        RouteType.ACTIVITY -> {
                                            val intent = Intent(activity, postcard.destination)
                                            val extras = postcard.extras
                                            if (extras != null) {
                                                intent.putExtras(extras)
                                            }
                                            // A flags value of 0 leaves the intent's own flags
                                            // untouched.
                                            if (postcard.flags != 0) {
                                                intent.setFlags(postcard.flags)
                                            }
                                            val action = postcard.action
                                            if (action != null) {
                                                intent.setAction(postcard.action)
                                            }
                                            activity.runOnUiThread {
                                                // The transition is overridden only when both
                                                // animations are set, meaning neither holds -1.
                                                if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                                                    activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                                                }
                                                // The intent is started through the activity's
                                                // result API; if findResultApi returns null, no
                                                // activity is started.
                                                activity.findResultApi()?.launch(intent) { result ->
                                                    result.resultCode
                                                    result.data
                                                }
                                            }
                                        }
                                        RouteType.PROVIDER -> {
                                            postcard.provider
                                        }
                                        RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                            val destination = postcard.destination
                                            try {
                                                // The destination needs a public no-argument
                                                // constructor; any failure is only printed, and a
                                                // Fragment instance receives the postcard extras as
                                                // its arguments.
                                                val instance = destination.getConstructor().newInstance()
                                                if (instance is Fragment) {
                                                    instance.arguments = postcard.extras
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                            }

                            // An interrupted interception ends the navigation with nothing shown
                            // to the user.
                            override fun onInterrupt(exception: Throwable?) {
                                // No navigation callback is registered for this route.
                            }
                        })
                    } else {
                        // The same dispatch as onContinue, run on the calling thread instead of an
                        // interceptor callback.
                        when (postcard.type) {
                            RouteType.ACTIVITY -> {
                                val intent = Intent(activity, postcard.destination)
                                val extras = postcard.extras
                                if (extras != null) {
                                    intent.putExtras(extras)
                                }
                                if (postcard.flags != 0) {
                                    intent.setFlags(postcard.flags)
                                }
                                val action = postcard.action
                                if (action != null) {
                                    intent.setAction(postcard.action)
                                }
                                activity.runOnUiThread {
                                    if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                                        activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                                    }
                                    activity.findResultApi()?.launch(intent) { result ->
                                        result.resultCode
                                        result.data
                                    }
                                }
                            }
                            RouteType.PROVIDER -> {
                                postcard.provider
                            }
                            RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                val destination = postcard.destination
                                try {
                                    val instance = destination.getConstructor().newInstance()
                                    if (instance is Fragment) {
                                        instance.arguments = postcard.extras
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Three image entries, the same count as compassNames.
     */
    val imageUrls = listOf(
        "https://img.example/image/b2da8d99eacff7ebd857f84d82e7aa7e-368x368.png",
        "https://img.example/image/7a2434d0f216948009be672a7c0e6a40-368x368.png",
        "https://img.example/image/3315787609b35e36558c01288dc34fc5-368x368.png"
    )
    val compassNames = listOf("高清三合盘", "高清三元盘", "高清家宅盘")
    val checkedLiveData = MutableLiveData(false)
    /**
     * Invoked only from purchase's success callback; a failure leaves it uncalled.
     */
    var successCallback: Callback<Unit>? = null

    private var onFinish: Callback<Unit>? = null
    /**
     * Created on first use and cached in the shared productMap under "wanzong_dorrorel", so later
     * calls and other holders get the same instance. Whatever that key holds must be a
     * WanZongDorroRelProduct, or the cast throws.
     */
    private val dorrorelLazy = lazy<WanZongDorroRelProduct?> {
        val manager = SettlementManager.getInstance()
        manager.getHandlers().getOrPut("wanzong_dorrorel") {
            manager.getHandlerFactory().create("wanzong_dorrorel") as WanZongDorroRelProduct
        } as WanZongDorroRelProduct
    }
    /**
     * 1 means the house variant in purchase, any other value does not; the default of 2 matches
     * setModeTwo.
     */
    private var mode = 2

    fun setModeTwo() {
        mode = 2
    }

    fun setModeOne() {
        mode = 1
    }

    /**
     * A null price from PayHelper is dropped, so the callback is never called for it and callers
     * get no failure signal.
     */
    private fun fetchFloatValue(code: String, callback: (Float) -> Unit) {
        val context = AppContextProvider.instance.context
        PayHelper.requestPrice(context, code) { value ->
            if (value != null) {
                callback(value)
            }
        }
    }

    private fun getDorrorel(): WanZongDorroRelProduct? = dorrorelLazy.value

    fun fetchFirstPrice(callback: (Float) -> Unit) {

        // fetchFirstPrice and fetchSecondPrice differ only in the product code passed here.
        fetchFloatValue("103580016", callback)
    }

    fun fetchSecondPrice(callback: (Float) -> Unit) {
        fetchFloatValue("103580025", callback)
    }

    fun purchase() {
        // Without a FragmentActivity set through initActivity, nothing happens and no callback
        // fires.
        if (context != null && context is FragmentActivity) {
            val isHouse = mode == 1
            getDorrorel()
                ?.purchase(context as FragmentActivity, isHouse, callback = object : PayCallback {
                    override fun onPaySuccess(payOrderModel: PayOrderModel?, memberCouponId: String?) {
                        successCallback?.invoke()
                    }

                    override fun onPayFailure() {
                    }
                })
        }
    }

    /**
     * false unlocks the dorrorel locally, true marks the subscription active and reloads remote
     * records, and null does neither.
     */
    fun finishWithResult(isSuccess: Boolean?, showCourseDialog: Boolean? = true) {
        // With no activity available, nothing is set, unlocked or navigated.
        val activity = getActivity() ?: return
        // On the default path this 200 is replaced by RESULT_OK below; when onFinish is set, 200
        // remains the result.
        activity.setResult(200)
        if (isSuccess==false) {
            SettlementManager.getInstance().localUnlock(activity, "wanzong_dorrorel")
        } else if (isSuccess==true) {
            SubscriptionState.getInstance().setSubscribed(true)
            SubscriptionState.getInstance().refresh()
            SettlementManager.getInstance().reloadRemoteRecord(activity)
        }
        // With no onFinish hook, it routes to the compass screen and then finishes the activity;
        // otherwise the hook alone decides what follows.
        if (onFinish == null) {
            goCompassChoose(activity, showCourseDialog)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            onFinish?.invoke()
        }
    }

    fun initActivity(activity: FragmentActivity) {
        // Stores the activity as the context that purchase checks and casts.
        context = activity
    }

    /** A bought user who logs in goes on to the compass. */
    fun openDorrorel(showCourseDialog: Boolean?) = finishWithResult(null, showCourseDialog)
}
