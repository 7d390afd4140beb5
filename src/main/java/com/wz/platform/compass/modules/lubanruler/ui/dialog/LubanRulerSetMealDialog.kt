/*
 * Centered popup for the ruler set-meal offer, built on dialog_luban_ruler_set_meal. onCreate
 * hooks the close and buy views to this class's onClick, and showDialog() displays it through
 * DialogBuilder. The caller supplies goPayCallback, which is the popup's only way to start a
 * purchase.
 */
package com.wz.platform.compass.modules.lubanruler.ui.dialog

import android.content.Context
import android.view.View

import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.DialogLubanRulerSetMealBinding

import popup.DialogBuilder

import app.resources.setClickListener

import oms.mmc.fastdialog.core.RCenterPopupView

class LubanRulerSetMealDialog(context: Context,  private val goPayCallback: () -> Unit) : RCenterPopupView<DialogLubanRulerSetMealBinding>(context), View.OnClickListener {

    override fun getImplLayoutId(): Int = R.layout.dialog_luban_ruler_set_meal

    override fun onCreate() {
        viewBinding.vLubanRulerClose.setClickListener(this@LubanRulerSetMealDialog)
        viewBinding.vBuyLubanRulerSetMeal.setClickListener(this@LubanRulerSetMealDialog)

    }


    /**
     * Built the same way as LuBanChiTypeDialog.showDialog(), with autoDismiss(false).
     */
    override fun showDialog() {

        DialogBuilder.AlertDialogBuilder(context)
            .autoDismiss(false)
            .asCustom(this)
            .show()
    }

    /**
     * Unlike LuBanChiTypeDialog, the buy button does not call dismiss(), so goPayCallback runs while
     * this popup is still up. Only the close button calls dismiss().
     */
    override fun onClick(view: View?) {
        when (view) {
            viewBinding.vLubanRulerClose -> {
                dismiss()
            }
            viewBinding.vBuyLubanRulerSetMeal -> {
                goPayCallback.invoke()
            }
        }
    }
}
