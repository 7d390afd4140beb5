package com.velviria.bountycommunity.utils

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import popup.DialogBuilder

/**
 * 圈子模块的弹窗：加载框与确认框
 */
object DialogUtils {

    /**
     * 创建并显示加载框
     * @param cancelable 能否点击外部或返回键关闭
     */
    fun createLoadingPopup(context: Context, content: String, cancelable: Boolean = false): LoadingPopupView {
        val popup = DialogBuilder.AlertDialogBuilder(context)
            .dismissOnTouchOutside(cancelable)
            .dismissOnBackPressed(cancelable)
            .asLoading(content)
        popup.show()
        return popup
    }

    fun showLoadingDialog(context: Context, content: String, cancelable: Boolean = false): LoadingPopupView =
        createLoadingPopup(context, content, cancelable)

    /**
     * 确认框，点击确认时回调 onConfirm
     */
    fun showConfirmDialog(context: Context, title: String, onConfirm: () -> Unit) {
        DialogBuilder.AlertDialogBuilder(context)
            .asConfirm(title, null) { onConfirm() }
            .show()
    }
}
