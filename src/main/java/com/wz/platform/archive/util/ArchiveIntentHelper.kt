/*
 * Builds and launches the intents that open the archive pages: the add-or-select screen, the plain
 * and combined archive lists, and the bounty list. Each method packs its options into a Bundle
 * under keys such as fromType and originSelectedArchiveId. Both add-or-select methods return a
 * picked archive through a callback only when the caller is a FragmentActivity, because the result
 * comes back through findResultApi on that activity. Other contexts get a plain start with no
 * result. goHePanAddOrSelect runs pretreatment, route completion and interceptors through ARouter
 * itself, and startRoute then launches the resolved activity for a result.
 */
package com.wz.platform.archive.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.wz.platform.archive.ui.activity.ArchiveAddOrSelectActivity
import com.wz.platform.archive.ui.activity.ArchiveListActivity
import com.wz.platform.archive.ui.activity.BountyHePanArchiveListActivity
import com.wz.platform.archive.ui.activity.HePanArchiveListActivity

import config.api.JumpRoutes

import oms.mmc.actresult.core.findResultApi
import oms.mmc.actresult.launcher.ActivityLauncher

import app.route.ArouterNavigator
import app.route.showNoRouteToast

object ArchiveIntentHelper {

    /**
     * With the defaults it opens ArchiveAddOrSelectActivity in just_add mode with no preselected
     * archive, and a caller may pass another activity class. function receives the returned data
     * only on RESULT_OK, so a cancel invokes nothing.
     */
    fun goArchiveAddOrSelect(
        context: Context, originArchiveId: String = "", fromType: String = "just_add",
        launcher: ActivityLauncher? = null,
        selectArchiveActivityClass: Class<out Activity> = ArchiveAddOrSelectActivity::class.java,
        function: ((Intent?) -> Unit)? = null
    ) {
        val intent = Intent(context, selectArchiveActivityClass)
        val bundle = Bundle()
        bundle.putString("fromType", fromType)
        bundle.putString("originSelectedArchiveId", originArchiveId)
        intent.putExtras(bundle)
        if (context is FragmentActivity) {
            // A null from findResultApi means the page is not opened.
            context.findResultApi()
                ?.launch(intent) { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        function?.invoke(result.data)
                    }
                }
        } else {
            // Outside a FragmentActivity there is no result channel, so function is never called
            // on this path.
            context.startActivity(intent)
        }
    }


    fun openArchiveList(context: Context) {
        context.startActivity(Intent(context, ArchiveListActivity::class.java))
    }

    /**
     * Opens the same list page as openArchiveList, with isOpenSearch set to true in the extras.
     */
    fun openArchiveListWithSearch(activity: FragmentActivity) {
        val bun = Bundle()
        bun.putBoolean("isOpenSearch", true)
        val intent = Intent(activity, ArchiveListActivity::class.java)
        intent.putExtras(bun)
        activity.startActivity(intent)
    }

    fun openBountyHePanList(activity: FragmentActivity) {
        val intent = Intent(activity, BountyHePanArchiveListActivity::class.java)
        val bun = Bundle()
        // The bounty list always receives bountyFromType.
        bun.putString("fromType", JumpRoutes.bountyFromType)
        intent.putExtras(bun)
        activity.startActivity(intent)
    }

    /**
     * Follows the same contract as goArchiveAddOrSelect, but the target is the route
     * /baziPan/add_or_select_hepan instead of an activity class.
     */
    fun goHePanAddOrSelect(
        context: Context, originArchiveId: String = "", fromType: String = "just_add",
        function: ((Intent?) -> Unit)? = null
    ) {
        val bun  = Bundle().also{
            it.putString("fromType", fromType)
            it.putString("originSelectedArchiveId", originArchiveId)
        }
        if (context is FragmentActivity) {
            // Running the routing steps here, rather than a plain navigation call, lets startRoute
            // launch the resolved activity through findResultApi and pass its result to function.
            val postcard = ARouter.getInstance().build("/baziPan/add_or_select_hepan").with(bun)
            val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
            // If there is no pretreatment service, navigation continues; if the service returns
            // false, navigation stops with no message.
            if (pretreatmentService == null || pretreatmentService.onPretreatment(context, postcard)) {
                postcard.setContext(context)
                try {
                    // completion fills in the postcard's destination and type from the route
                    // table. An unknown path throws NoRouteFoundException, which shows a toast,
                    // hands the postcard to any DegradeService and ends the call.
                    LogisticsCenter.completion(postcard)
                } catch (e: NoRouteFoundException) {
                    showNoRouteToast(context, postcard.path, postcard.group)
                    ARouter.getInstance().navigation(DegradeService::class.java)?.onLost(context, postcard)
                    return
                }
                val interceptorService = ARouter.getInstance().navigation(InterceptorService::class.java)
                // Green-channel postcards, or a missing interceptor service, skip interception.
                // Otherwise startRoute runs only if an interceptor continues, using the postcard
                // it passes on.
                if (!postcard.isGreenChannel && interceptorService != null) {
                    interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                        override fun onContinue(postcard: Postcard?) {
                            if (postcard != null) {
                                startRoute(context, postcard, function)
                            }
                        }

                        override fun onInterrupt(exception: Throwable?) {
                            // No navigation callback is registered, so there is nothing to notify.
                        }
                    })
                } else {
                    startRoute(context, postcard, function)
                }
            }
        } else {
            // Outside a FragmentActivity the route opens without the bundle and without a result
            // callback.
            ArouterNavigator.navigate("/baziPan/add_or_select_hepan")
        }
    }

    // Opens the resolved route; activity routes are started for a result that is passed to function.
    private fun startRoute(activity: FragmentActivity, postcard: Postcard, function: ((Intent?) -> Unit)?) {
        when (postcard.type) {
            RouteType.ACTIVITY -> {
                // Extras, flags and action set on the postcard are copied into the intent; flags
                // of 0 and a null action leave the intent's defaults.
                val intent = Intent(activity, postcard.destination)
                val extras = postcard.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
                if (postcard.flags != 0) {
                    intent.flags = postcard.flags
                }
                if (postcard.action != null) {
                    intent.action = postcard.action
                }
                // onContinue can be called from an interceptor worker thread, so the launch is
                // posted to the UI thread.
                activity.runOnUiThread {
                    activity.findResultApi()?.launch(intent) { result: ActivityResult ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            function?.invoke(result.data)
                        }
                    }
                    // The transition is overridden only when both animations are set, since -1
                    // marks an animation that is not set.
                    if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                        activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                    }
                }
            }
            RouteType.PROVIDER -> {
                postcard.provider
            }
            RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                try {
                    val instance = postcard.destination.getConstructor().newInstance()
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

    /**
     * fromType goes into the extras under the same key that the combined list fragment reads from
     * its arguments to choose which detail page a tap opens.
     */
    fun openHePanArchiveList(activity: FragmentActivity, fromType: String) {
        val intent = Intent(activity, HePanArchiveListActivity::class.java)
        val bun = Bundle()
        bun.putString("fromType", fromType)
        intent.putExtras(bun)
        activity.startActivity(intent)
    }
}
