/*
 * Base for the dial screens. After the parent setup it runs ActivityInitializer and creates a
 * RequestPermissionLauncher. Subclasses get two helpers: one hands that launcher, the key
 * "compassxinggua" and a callback to ScreenshotHelper.checkPermission, and one starts
 * XingGuaIntroduceActivity with a "type" extra.
 */
package com.wz.platform.compass.modules.smart.ui.activity

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBinding
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fast.base.BaseFastActivity
import app.crypto2.ScreenshotHelper
import initializer.ActivityInitializer

@StabilityInferred(parameters = 0)
abstract class BaseXingGuaPanActivity<T : ViewBinding> : BaseFastActivity<T>() {

    /**
     * Stays null until initialize assigns it, so requestPermissionAndOpen needs initialize to have
     * run first or it passes null to the check.
     */
    private var permissionLauncher: RequestPermissionLauncher? = null

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)

        permissionLauncher = RequestPermissionLauncher(this)
    }

    protected fun requestPermissionAndOpen() {
        ScreenshotHelper.checkPermission(
            this,
            permissionLauncher,
            "compassxinggua"
        ) {
            onPermissionResult()
        }
    }

    private fun onPermissionResult() {
    }

    protected fun openIntroduce(type: String) {
        val intent = Intent(this, XingGuaIntroduceActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

}
