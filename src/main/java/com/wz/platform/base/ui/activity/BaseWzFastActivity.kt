/*
 * Generic ViewBinding base activity that implements LoadingView by showing and dismissing a dialog
 * helper created in onCreate.
 */
package com.wz.platform.base.ui.activity

import android.os.Bundle

import androidx.viewbinding.ViewBinding

import com.wz.platform.base.util.LoadingDialogHelper
import com.wz.platform.base.util.LoadingView

import oms.mmc.fast.base.BaseFastActivity

/**
 * 统一封装的 Activity 基类
 */
abstract class BaseWzFastActivity<T : ViewBinding> : BaseFastActivity<T>(), LoadingView {

    /**
     * The helper exists only after onCreate, so show and dismiss requests made before that are
     * dropped.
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
