// Stand-in for Huawei's app-update service (HMS JOS; an app-store service, not served): there is no
// store here, so a check always answers that no update was found, and no update dialog is shown.
package com.huawei.hms.jos

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack

object JosApps {
    @JvmStatic
    fun getAppUpdateClient(context: Context?): AppUpdateClient = AppUpdateClient
}

object AppUpdateClient {
    const val STATUS_NO_UPDATE = 3

    fun checkAppUpdate(context: Context?, callback: CheckUpdateCallBack?) {
        Handler(Looper.getMainLooper()).post {
            callback?.onUpdateInfo(Intent().putExtra("status", STATUS_NO_UPDATE))
        }
    }

    fun showUpdateDialog(context: Context?, info: ApkUpgradeInfo?, forceUpdate: Boolean) {}
}
