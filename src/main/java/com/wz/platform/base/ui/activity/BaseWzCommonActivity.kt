/*
 * Base activity over BaseCommonActivity that implements LoadingView through a loading dialog
 * helper created in onCreate.
 */
package com.wz.platform.base.ui.activity

import android.os.Bundle

import com.wz.platform.base.util.LoadingDialogHelper
import com.wz.platform.base.util.LoadingView

import oms.mmc.fast.base.BaseCommonActivity

/**
 * 统一封装的 Activity 基类
 */
abstract class BaseWzCommonActivity : BaseCommonActivity(), LoadingView {

    /**
     * Stays null until onCreate, so showLoading or hideLoading called before then does nothing.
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
