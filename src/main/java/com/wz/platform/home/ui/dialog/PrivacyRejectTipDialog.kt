/*
 * Shows a privacy refusal tip with two buttons. Each button dismisses the popup and then reports
 * the choice through callback: false from the exit button, true from the let-me-look button.
 * showDialog builds the popup so that it is not closed by a back press or an outside touch, which
 * leaves the two buttons as the way to close it.
 */
package com.wz.platform.home.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.home.R
import popup.DialogBuilder
import app.resources.dipToPxInt

/**
 * 用户不同意某些协议时的提示弹框
 *
 * @param activity 传入对象
 * @param callback 回调：true:再看看，false:退出APP
 */
class PrivacyRejectTipDialog(
    private val activity: FragmentActivity,
    private val callback: (Boolean) -> Unit,
) : CenterPopupView(activity), View.OnClickListener {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.vPrivacy_Exit_Tv).setOnClickListener(this)
        findViewById<TextView>(R.id.vPrivacy_LetMeLookLook_Tv).setOnClickListener(this)
    }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(this.context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .maxWidth(dipToPxInt(345))
            .isDestroyOnDismiss(false).asCustom(this)
            .show()
    }

    override fun getImplLayoutId(): Int = R.layout.home_privacy_reject_tip_dialog

    /**
     * Both branches dismiss before calling back; a click from any other view id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vPrivacy_Exit_Tv -> {
                dismiss()
                callback(false)
            }

            R.id.vPrivacy_LetMeLookLook_Tv -> {
                dismiss()
                callback(true)
            }
        }
    }

}
