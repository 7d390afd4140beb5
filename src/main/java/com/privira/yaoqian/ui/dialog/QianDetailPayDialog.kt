package com.privira.yaoqian.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import app.resources.setOnClick
import com.lxj.xpopup.core.CenterPopupView
import com.privira.yaoqian.R

/** Offers the paid reading of the drawn stick (解签); its button closes it and starts the payment (onPay). */
@SuppressLint("ViewConstructor")
class QianDetailPayDialog(activity: Activity, private val onPay: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.yaoqian_dialog_qian_detail_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.vQianPayBtn).setOnClick {
            dismiss()
            onPay()
        }
    }
}
