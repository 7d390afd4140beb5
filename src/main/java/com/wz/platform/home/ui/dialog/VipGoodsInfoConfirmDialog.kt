package com.wz.platform.home.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.base.R as BaseR
import com.wz.platform.home.R

/** Shows the goods and the entered receiver for a last check; confirming dismisses and runs [onConfirm]. */
@SuppressLint("ViewConstructor")
class VipGoodsInfoConfirmDialog(
    context: Context,
    private val coverUrl: String,
    private val goodsTitle: String,
    private val username: String,
    private val phone: String,
    private val region: String,
    private val address: String,
    private val onConfirm: () -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_vip_goods_info_confirm

    override fun onCreate() {
        super.onCreate()
        ImageLoader.getInstance().loadImage(
            context as? Activity, coverUrl, findViewById<ImageView>(R.id.VipGoodsInfoConfirmIvCover),
            BaseR.drawable.base_common_place_holder
        )
        findViewById<TextView>(R.id.VipGoodsInfoConfirmTvGoods).text = goodsTitle
        findViewById<TextView>(R.id.VipGoodsInfoConfirmTvUser).text = "$username  $phone"
        findViewById<TextView>(R.id.VipGoodsInfoConfirmTvAddress).text = region + address
        findViewById<TextView>(R.id.VipGoodsInfoConfirmTvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.VipGoodsInfoConfirmTvOk).setOnClickListener {
            dismiss()
            onConfirm()
        }
    }
}
