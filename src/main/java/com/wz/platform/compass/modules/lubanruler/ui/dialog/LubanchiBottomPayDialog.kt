/*
 * Bottom popup that shows the set-meal price and two buttons, close and pay. onCreate fills the
 * price from remote config and sets the pay button's visibility from the ad status. Both buttons
 * end in dismiss() through onClick. showDialog() opens it via DialogBuilder without the
 * autoDismiss(false) the other dialogs here pass.
 */
package com.wz.platform.compass.modules.lubanruler.ui.dialog

import android.content.Context
import android.view.View

import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.LubanchiPayPopupwindowBinding

import app.status.PaidStatusManager

import popup.DialogBuilder
import remoteconfig.RemoteConfig

import oms.mmc.fastdialog.core.RBottomPopupView

class LubanchiBottomPayDialog(context: Context) : RBottomPopupView<LubanchiPayPopupwindowBinding>(context), View.OnClickListener {


    override fun getImplLayoutId(): Int = R.layout.lubanchi_pay_popupwindow

    override fun onCreate() {
        // Reads the key lubanchi_set_meal_price as a string, falling back to "68" when no remote
        // value is given. The text is shown as it is, with no parsing.
        viewBinding.vSetMealPrice.text =  RemoteConfig.getInstance().getString("lubanchi_set_meal_price", "68")
        viewBinding.vClose.setOnClickListener(this)
        viewBinding.vPay.setOnClickListener(this)

        if (PaidStatusManager.getInstance().shouldShowAds()) {
            viewBinding.vPay.visibility = View.GONE
        }else{
            viewBinding.vPay.visibility = View.VISIBLE
        }


    }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(context)
            .asCustom(this)
            .show()
    }

    override fun onClick(view: View?) {
        when (view) {
            viewBinding.vClose -> { //关闭
                dismiss()
            }

            // Both buttons only call dismiss(). No payment callback is invoked from this popup.
            viewBinding.vPay -> {
                dismiss()
            }

        }
    }

    // The listener is not stored or used.
    fun setPayClickerListener(listener: PayClickListener) {
    }

    interface PayClickListener
}
