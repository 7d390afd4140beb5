/*
 * Adds the same activity-forwarding showLoading and hideLoading for ViewBinding fragments; both
 * calls do nothing when the host activity is not a LoadingView.
 */
package com.wz.platform.base.ui.fragment

import androidx.viewbinding.ViewBinding

import com.wz.platform.base.util.LoadingView

import oms.mmc.fast.base.BaseFastFragment

abstract class BaseLoadingFastFragment<T : ViewBinding> : BaseFastFragment<T>() {
    fun showLoading() {
        (_mActivity as? LoadingView)?.showLoading()
    }

    fun hideLoading() {
        (_mActivity as? LoadingView)?.hideLoading()
    }

}
