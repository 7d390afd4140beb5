/*
 * Shows a confirm popup with the fixed layout when the record request fails, and logs an event
 * with the error text as soon as the popup is created. showDialog sets the title, message and
 * button texts. It sends the confirm action to the caller's listener and the cancel action to
 * customer service, then displays the popup.
 */
package com.wz.platform.pay.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.impl.ConfirmPopupView
import com.wz.platform.archive.R
import com.lxj.xpopup.interfaces.OnConfirmListener
import analytics.EventTracker
import user.UserManager
import popup.DialogBuilder

@SuppressLint("ViewConstructor")
class RecordUpdateErrorDialog(
    context: Context,
    var error: String,
    var listener: OnConfirmListener
) :
    ConfirmPopupView(context, R.layout.dialog_request_record_error) {

    override fun onCreate() {
        super.onCreate()
        // The error passed to the constructor becomes the event value, so each failure is logged
        // with its reason.
        EventTracker.onEvent("V448_home_request_record_error|V448_首页_请求服务项解锁纪录失败",error)
    }

    override fun showDialog() {
        // 标题内容
        setTitleContent("账号数据异常", "账号数据异常可能会导致功能解锁失败，需要同步修复吗？", "")
        setCancelText("联系客服")
        setConfirmText("同步修复")
        // The trailing lambda is the cancel action: it logs a fixed value and then opens customer
        // service for the current context.
        setListener(listener) {
            EventTracker.onEvent("V448_home_request_record_error|V448_首页_请求服务项解锁纪录失败","联系客服")
            UserManager.getInstance().getLoginService().openCustomerService(context)
        }
        // showDialog both configures and displays the popup, so calling it again shows it again.
        DialogBuilder.AlertDialogBuilder(getContext())
            .asCustom(this)
            .show()
    }
}
