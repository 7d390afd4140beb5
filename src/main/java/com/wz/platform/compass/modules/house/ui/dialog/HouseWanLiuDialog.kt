/*
 * A centred popup with two buttons. Give-up dismisses the popup and finishes the host activity,
 * and continue only dismisses it. showDialog shows the popup so that neither the back key nor a
 * touch outside can close it, which leaves the user only these two buttons.
 */
package com.wz.platform.compass.modules.house.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseDialogZhaizhuWanliuBinding
import oms.mmc.fastdialog.core.RCenterPopupView
import popup.DialogBuilder
import app.resources.setOnClick

@SuppressLint("ViewConstructor")
class HouseWanLiuDialog : RCenterPopupView<HouseDialogZhaizhuWanliuBinding> {

    var context: Activity

    constructor(context: Activity) : super(context) {
        this.context = context
    }

    override fun getImplLayoutId(): Int = R.layout.house_dialog_zhaizhu_wanliu

    override fun onCreate() {
        super.onCreate()
        viewBinding.vDialogGiveUp.setOnClick(::onGiveUpClick)
        viewBinding.vDialogContinue.setOnClick(::onContinueClick)
    }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this).show()
    }


    private fun onGiveUpClick(v: View) {
        dismiss()
        // The popup is dismissed first, then the activity is finished.
        context.finish()
    }

    private fun onContinueClick(v: View) {
        dismiss()
    }

}
