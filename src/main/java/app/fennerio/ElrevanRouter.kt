/*
 * Answers CheckActionProvider callbacks by starting feature screens. Five Boolean hooks share one
 * pattern: checkActionArgs, isLoginRequired, isModuleSkipped, validateAction and isSkipped. When
 * PaidStatusManager.shouldShowAds() is true, each starts an activity and returns true; otherwise
 * it starts nothing and returns false. isCheckEnabled always shows a dialog and returns true,
 * while canShowDialog and isAuthorized always return false. onCheckFinished starts an app-update
 * check whose result arrives in AppUpdateCallback.
 */
package app.fennerio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.checkaction.CheckActionProvider
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiTotalActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwCompassIndexActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwWuXingClothesActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanHePanActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwRewardDeveloperDialog
import app.status.PaidStatusManager
import androidx.fragment.app.FragmentActivity
import com.wz.platform.home.ui.dialog.PaySuccessGuideLoginDialog
import user.UserManager

class ElrevanRouter : CheckActionProvider {
    /**
     * The action string is stored under "tab" even when it is null.
     */
    override fun checkActionArgs(context: Context, callback: Any?, action: String?): Boolean {
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            val intent = Intent(context, ZwBaZiTotalActivity::class.java)
            val bundle = Bundle()
            bundle.putString("tab", action)
            // callback is attached as "archive" only when it is a ContactArchive. Any other object
            // is silently left out of the bundle.
            if (callback is ContactArchive) {
                bundle.putSerializable("archive", callback)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
            return true
        }
        return false
    }

    override fun canShowDialog(context: Context): Boolean = false

    override fun isLoginRequired(context: Context): Boolean {
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            context.startActivity(Intent(context, ZwCompassIndexActivity::class.java))
            return true
        }
        return false
    }

    override fun isCheckEnabled(context: Context): Boolean {
        // Unlike the other hooks, this ignores the ads flag. It reports true no matter what the
        // user does in the dialog.
        val dialog = ZwRewardDeveloperDialog(context)
        dialog.showDialog()
        return true
    }

    override fun isModuleSkipped(context: Context): Boolean {
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            context.startActivity(Intent(context, ZwWuXingClothesActivity::class.java))
            return true
        }
        return false
    }

    /**
     * Identical to checkActionArgs except that it opens ZwElreVanTotalActivity instead of
     * ZwBaZiTotalActivity.
     */
    override fun validateAction(context: Context, callback: Any?, action: String?): Boolean {
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            val intent = Intent(context, ZwElreVanTotalActivity::class.java)
            val bundle = Bundle()
            bundle.putString("tab", action)
            if (callback is ContactArchive) {
                bundle.putSerializable("archive", callback)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
            return true
        }
        return false
    }

    /**
     * "show_pay_success_dialog" (PaySuccessActivity, once its page has loaded): a buyer who is not
     * signed in is asked to sign in (PaySuccessGuideLoginDialog). Other actions are not handled.
     */
    override fun invokeAction(activity: FragmentActivity?, actionName: String, vararg args: Any?): Any? {
        // A null result means the call was not handled: another action name, no activity, or a
        // user already signed in. args are never read.
        if (actionName != "show_pay_success_dialog" || activity == null || UserManager.getInstance().isLogin) return null
        PaySuccessGuideLoginDialog(activity).showDialog()
        return true
    }

    override fun onCheckFinished(context: Context) {
        // A new AppUpdateCallback is created on each call and keeps this context until the update
        // client calls back.
        JosApps.getAppUpdateClient(context).checkAppUpdate(context, AppUpdateCallback(context))
    }

    override fun isAuthorized(context: Context): Boolean = false

    override fun isSkipped(context: Context): Boolean {
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            context.startActivity(Intent(context, ZwElreVanHePanActivity::class.java))
            return true
        }
        return false
    }

    /**
     * Only onUpdateInfo acts on the result; the other three callbacks are empty.
     */
    class AppUpdateCallback(private val context: Context) : CheckUpdateCallBack {
        override fun onUpdateInfo(intent: Intent?) {
            if (intent != null) {
                intent.getIntExtra("status", -99)
                intent.getIntExtra("failcause", -99)
                intent.getStringExtra("failreason")
                intent.getBooleanExtra("compulsoryUpdateCancel", false)
                // Only an ApkUpgradeInfo stored under "updatesdk_update_info" leads to
                // showUpdateDialog. A missing or differently typed value, like a null intent, does
                // nothing.
                val value = intent.getSerializableExtra("updatesdk_update_info")
                if (value is ApkUpgradeInfo) {
                    JosApps.getAppUpdateClient(context).showUpdateDialog(context, value, false)
                }
            }
        }

        override fun onMarketInstallInfo(intent: Intent?) {}

        override fun onMarketStoreError(i: Int) {}

        override fun onUpdateStoreError(i: Int) {}
    }
}
