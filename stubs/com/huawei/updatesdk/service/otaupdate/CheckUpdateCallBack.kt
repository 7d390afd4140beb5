// Stand-in for the callback of Huawei's app-update service (see com.huawei.hms.jos.JosApps).
package com.huawei.updatesdk.service.otaupdate

import android.content.Intent

interface CheckUpdateCallBack {
    fun onUpdateInfo(intent: Intent?)
    fun onMarketInstallInfo(intent: Intent?)
    fun onMarketStoreError(i: Int)
    fun onUpdateStoreError(i: Int)
}
