/*
 * Shows a centered popup offering either to open a screen through
 * CommunityIntentHelper.goYuanBaoMain or to cancel. The result from that screen comes back as a
 * code and an Intent and is mapped onto YuanBaoPayListener's success, cancel and fail methods.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import pay.YuanBaoPayListener
import app.resources.setOnClick

/**
 * 元宝不足弹窗
 */
class YuanBaoNotEnoughDialog(
    private val context: FragmentActivity,
    private val listener: YuanBaoPayListener,
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.vYuanBaoNotEnoughSureTv).setOnClick {
            // Only result code 10086 with data reads pay_status. A value of 2 passes the
            // yuanbao_balance extra, or 0.0 if absent, to onSuccess. A value of 4 cancels, and any
            // other value, including a missing extra read as 0, fails. Any other result cancels.
            // The popup closes only after this result arrives.
            CommunityIntentHelper.goYuanBaoMain(context, true) { resultCode, data ->
                if (resultCode == 10086 && data != null) {
                    when (data.getIntExtra("pay_status", 0)) {
                        2 -> {
                            val balance: Double = data.getDoubleExtra("yuanbao_balance", 0.0)
                            listener.onSuccess(balance)
                        }
                        4 -> {
                            listener.onCancel()
                        }
                        else -> {
                            listener.onFail()
                        }
                    }
                } else {
                    listener.onCancel()
                }
                dismiss()
            }
        }

        findViewById<View>(R.id.vYuanBaoNotEnoughCancelTv).setOnClick {
            listener.onCancel()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_yuanbao_not_enough
    }
}
