package com.velviria.bountycommunity.base

import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.utils.DialogUtils
import oms.mmc.fast.base.BaseFastFragment

@StabilityInferred(parameters = 0)
abstract class BaseCommunityFragment<T : ViewBinding> : BaseFastFragment<T>() {

    private var loadingPopup: LoadingPopupView? = null

    /** The page's view binding, under the name the community's pages use. */
    val vb: T
        get() = viewBinding

    /** The page first sets up its views, then loads its data. */
    override fun initData() {
        initView()
        setData()
    }

    open fun initView() {}

    open fun setData() {}

    /**
     * 动画提示框
     * @param loadingContent 提示文本
     */
    open fun showLoading(loadingContent: String = getString(R.string.community_common_loading)) {
        val f = loadingPopup
        // While the current popup is still showing, no second one is created.
        if (f != null && f.dialog?.isShowing == true) {
            return
        }
        // The host activity is used as the context, not the fragment.
        loadingPopup = DialogUtils.createLoadingPopup(_mActivity, loadingContent, true)
    }

    /**
     * 隐藏提示框
     */
    open fun hideLoadingDialog() {
        loadingPopup?.dismiss()
    }
}
