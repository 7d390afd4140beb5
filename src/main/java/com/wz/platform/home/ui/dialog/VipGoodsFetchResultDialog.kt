package com.wz.platform.home.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.home.R

/** The VIP goods fetch result: success or failure, and one button that dismisses and runs [onClose]. */
@SuppressLint("ViewConstructor")
class VipGoodsFetchResultDialog(
    context: Context,
    private val success: Boolean,
    private val onClose: () -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_vip_goods_fetch_result

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.VipGoodsFetchResultTvTitle).setText(
            if (success) R.string.goods_fetch_result_success else R.string.goods_fetch_result_fail
        )
        findViewById<TextView>(R.id.VipGoodsFetchResultTvConfirm).setOnClickListener {
            dismiss()
            onClose()
        }
    }
}
