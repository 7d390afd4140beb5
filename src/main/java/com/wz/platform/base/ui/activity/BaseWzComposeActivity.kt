/*
 * Compose counterpart of the common base activity, implementing LoadingView with a loading dialog
 * helper built in onCreate.
 */
package com.wz.platform.base.ui.activity

import android.os.Bundle

import com.wz.platform.base.util.LoadingDialogHelper
import com.wz.platform.base.util.LoadingView

import oms.mmc.compose.fast.base.BaseComposeActivity

/**
 * 统一封装的 Activity 基类
 */
abstract class BaseWzComposeActivity : BaseComposeActivity(), LoadingView {
    /**
     * Null before onCreate, so loading calls made earlier are skipped through the safe calls.
     */
    private var loadingHelper: LoadingDialogHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingHelper = LoadingDialogHelper(this)
    }

    override fun showLoading() {
        loadingHelper?.show()
    }

    override fun hideLoading() {
        loadingHelper?.dismiss()
    }
}
