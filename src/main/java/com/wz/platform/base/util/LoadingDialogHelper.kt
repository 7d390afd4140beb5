/*
 * Keeps one spinner-style loading popup for an activity and shows or dismisses it, reusing the
 * same popup across calls.
 */
package com.wz.platform.base.util

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.impl.LoadingPopupView
import com.wz.platform.base.R
import com.wz.platform.base.ui.dialog.WzLoadingPopupView
import app.resources.getResString

class LoadingDialogHelper(private val activity: FragmentActivity) {

    private var loadingView: WzLoadingPopupView? = null

    /**
     * Does nothing until show has created the popup.
     */
    fun dismiss() {
        loadingView?.dismiss()
    }

    fun show() {
        // The popup is built only on the first call, so its style and title are set once.
        if (loadingView == null) {
            loadingView = WzLoadingPopupView(activity).apply {
                setStyle(LoadingPopupView.Style.Spinner)
                setTitle(getResString(R.string.base_common_loading))
            }
        }

        // show() is called only when shouldShow() returns true.
        if (loadingView?.shouldShow() == true) {
            loadingView?.show()
        }
    }
}
