package com.velviria.bountycommunity.utils

import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import com.lxj.xpopup.impl.ConfirmPopupView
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

    fun showLoadingPopup(context: Context, content: String, cancelable: Boolean = false): LoadingPopupView =
        createLoadingPopup(context, content, cancelable)

    /**
     * 确认框，点击确认时回调 onConfirm
     */
    fun showConfirm(
        context: Context, content: CharSequence, title: String? = null, cancelText: String? = null,
        confirmText: String? = null, onCancel: (() -> Unit)? = null, onConfirm: () -> Unit
    ): ConfirmPopupView {
        val popup = DialogBuilder.AlertDialogBuilder(context).asConfirm(title, content) { onConfirm() }
        cancelText?.let { popup.setCancelText(it) }
        confirmText?.let { popup.setConfirmText(it) }
        popup.setListener({ onConfirm() }, { onCancel?.invoke() })
        popup.show()
        return popup
    }

    /**
     * 二选一：左边按钮回调 onLeft，右边按钮回调 onRight
     */
    fun showSelectDialog(
        context: Context, content: String, title: String, leftText: String, rightText: String,
        onLeft: () -> Unit, onRight: () -> Unit
    ) {
        showConfirm(context, content, title, leftText, rightText, onCancel = onLeft, onConfirm = onRight)
    }

    /**
     * 输入框：确认时回调输入的内容（最多 maxLength 个字）
     */
    fun showInputDialog(context: Context, title: String, hint: String, maxLength: Int, onConfirm: (String?) -> Unit) {
        val input = EditText(context).apply {
            this.hint = hint
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm(input.text?.toString()) }
            .show()
    }

    fun showConfirmDialog(context: Context, title: String, onConfirm: () -> Unit) {
        DialogBuilder.AlertDialogBuilder(context)
            .asConfirm(title, null) { onConfirm() }
            .show()
    }
}
