/*
 * Pager base activity that implements LoadingView by delegating to a loading dialog helper created
 * in onCreate.
 */
package com.wz.platform.base.ui.activity

import android.os.Bundle

import com.wz.platform.base.util.LoadingDialogHelper
import com.wz.platform.base.util.LoadingView

import oms.mmc.fastpager.base.BaseFastPagerActivity

/**
 * PagerActivity 基类，实现 LoadingView 接口。
 */
abstract class BaseWzPagerActivity : BaseFastPagerActivity(), LoadingView {

    /**
     * Until onCreate assigns the helper, the safe calls turn showLoading and hideLoading into
     * no-ops.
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
