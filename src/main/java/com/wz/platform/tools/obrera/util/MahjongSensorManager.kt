package com.wz.platform.tools.obrera.util

import android.app.Activity
import android.view.View
import com.lxj.xpopup.impl.ConfirmPopupView
import com.wz.platform.common.util.BaseCompassSensorManager
import popup.DialogBuilder
import oms.mmc.R
import oms.mmc.util.CommonUtils
import oms.mmc.widget.DorrorelTipDialog

class MahjongSensorManager(activity: Activity) : BaseCompassSensorManager(activity) {

    private var activity: Activity = activity

    /**
     * The dialog cannot be closed by back or an outside touch. The cancel button is hidden, so
     * confirm is the only way out.
     */
    override fun showUnsupportedDialog() {
        // Show dialog for unsupported devices
        val dialogs = ConfirmPopupView(activity, 0)
        dialogs.titleTextView.text = "提示"
        dialogs.contentTextView.text = "您的设备不支持陀螺仪无法使用该功能，您可以用家人或者朋友的手机试试。"
        dialogs.cancelTextView.visibility = View.GONE
        dialogs.confirmTextView.text = "关闭"
        DialogBuilder.AlertDialogBuilder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(dialogs)
            .show()

        // The DorrorelTipDialog is shown in addition to the first dialog whenever this flag, read with
        // default false, is unset.
        if (!CommonUtils.isEnabled(activity, false)) {
            DorrorelTipDialog(activity, R.style.OMSMMCDialog).show()
        }
    }
}
