/*
 * Implements HomeService as an ARouter service at "/home/service", so other modules reach
 * home-module features through the interface. Most methods delegate to home helpers, or act only
 * when the passed activity or archive has the expected concrete type and otherwise do nothing or
 * return null. checkPermission keeps its once-per-day state in GuidePreferences, reading it before
 * and writing it after showing the dialog.
 */
package app.home.service

import android.content.Context
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import callback.Callback
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ext.isSameDayMillis
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.ui.dialog.CouponGuideUseDialog
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.service.modules.HomeService
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import app.home.promo.GoldenTaskCache
import app.home.promo.DorrorelGiftManager

@Route(path = "/home/service")
class HomeServiceImpl : HomeService {

    override fun init(context: Context) {
    }

    override fun jumpTo(context: Context, jumpContentBean: JumpContentBean?) {
        // A null bean is ignored.
        if (jumpContentBean != null) FunctionJumpController.instance.handleContent(context, jumpContentBean)
    }

    override fun isLoggedIn(): Boolean {
        // Login state here is whatever DorrorelGiftManager reports as active.
        return DorrorelGiftManager.instance.isActive()
    }

    /**
     * Only HomeActivity provides a launcher; any other activity gets null, so callers must handle
     * its absence.
     */
    override fun createPermissionLauncher(activity: FragmentActivity): RequestPermissionLauncher? {
        if (activity is HomeActivity) {
            return activity.requestPermissionLauncher
        }
        return null
    }

    /**
     * Shows the coupon guide dialog at most once per day, returning true only when it was shown
     * now; a confirm click is forwarded to clickConfirmCallback.
     */
    override fun checkPermission(activity: FragmentActivity, clickConfirmCallback: Callback<Unit>): Boolean {
        val lastDialogTime = GuidePreferences.instance.lastMingshuCouponGuideDialogTime
        val currentTime = System.currentTimeMillis()

        if (isSameDayMillis(lastDialogTime, currentTime)) return false
        val dialog = CouponGuideUseDialog(activity, 2) { clickConfirmCallback() }

        dialog.show()
        // Stored right after show() rather than on confirm, so a dismissed dialog still counts as
        // today's showing.
        GuidePreferences.instance.lastMingshuCouponGuideDialogTime = System.currentTimeMillis()
        return true
    }

    /**
     * Opens nothing; only taskTag is marked finished.
     */
    override fun openScheme(taskTag: String) {
        //调用金色任务完成统计
        GoldenTaskCache.getInstance().markTaskFinished(taskTag)
    }

    override fun openWebPage(context: Context, moduleName: String, data: String) {
        // A web address opens the app's web page (data is its title); anything else is a module name.
        if (URLUtil.isNetworkUrl(moduleName)) WebJumpHelper.openWebPage(context, moduleName, data)
        else FunctionJumpController.instance.openModule(context, moduleName, data)
    }

    /**
     * An archive of any other type, including null, is ignored.
     */
    override fun startHome(context: Context, archive: Any?) {
        if(archive is ContactArchive){
            HomeIntentHelper.goArchiveDetail(context, archive)
        }
    }

    override fun showMainTab(activity: FragmentActivity, show: Boolean) {
        if(activity is HomeActivity){
            activity.setNavigationVisible(show)
        }
    }
}
