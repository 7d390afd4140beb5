/*
 * Base for view-binding community activities: it sets up the status bar after the parent's
 * initialization and manages one loading popup at a time.
 */
package com.velviria.bountycommunity.base

import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.utils.DialogUtils
import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseFastActivity

@StabilityInferred(parameters = 0)
abstract class BaseCommunityActivity<T : ViewBinding> : BaseFastActivity<T>() {

    private var loadingPopup: LoadingPopupView? = null

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupStatusBar(this)
    }

    /**
     * 动画提示框
     * @param loadingContent 提示文本
     */
    open fun showLoading(loadingContent: String = getString(R.string.community_common_loading)) {
        val l = loadingPopup
        // A new popup is skipped only while the stored popup's dialog is showing. Otherwise a
        // fresh popup replaces the stored reference.
        if (l != null && l.dialog?.isShowing == true) {
            return
        }
        loadingPopup = DialogUtils.createLoadingPopup(this, loadingContent, true)
    }

    /**
     * 隐藏提示框
     */
    open fun hideLoadingDialog() {
        // Dismisses only the most recently created popup; does nothing when none was created.
        loadingPopup?.dismiss()
    }
}
