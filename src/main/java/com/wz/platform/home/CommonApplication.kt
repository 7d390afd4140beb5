/*
 * Initializes the app per process: every process sets up the shared app context and header
 * provider, then the main process runs full initialization plus crash reporting on a background
 * thread, while other processes run the post-consent setup and get separate WebView data.
 */
package com.wz.platform.home

import android.os.Build
import android.webkit.WebView
import appcontext.AppContextProvider
import com.wz.platform.base.BaseApplication
import com.wz.platform.base.util.AppExecutors
import com.wz.platform.base.util.MainProcessChecker
import oms.mmc.util.AppInfo
import app.home.promo.PlatformInitializer

open class CommonApplication : BaseApplication() {

    private fun initAppServices() {
        PlatformInitializer.initCrashReporting(this)
    }

    private fun applyWebViewProcessSuffix() {
        // 非主进程使用独立的 WebView 数据目录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val processName = android.app.Application.getProcessName()
        // The main process is named after the package, and null package info also counts as a
        // secondary process.
        if (AppInfo.getPackageInfo(this)?.packageName != processName) {
            try {
                // This only works before any WebView is created in this process; a later call
                // throws and is caught here.
                WebView.setDataDirectorySuffix(processName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        AppContextProvider.instance.init(this)
        PlatformInitializer.initHeaderProvider()

        if (MainProcessChecker.isMainProcess()) {
            PlatformInitializer.initAll(this, false)
            AppExecutors.getInstance().backgroundExecutor().execute {
                initAppServices()
            }
        } else {
            PlatformInitializer.initAfterConsent(this)
            applyWebViewProcessSuffix()
        }
    }

}
