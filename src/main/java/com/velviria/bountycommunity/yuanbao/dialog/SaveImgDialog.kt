/*
 * Shows a bottom popup with two choices. The save view passes true to callBack and the cancel view
 * passes false, each before dismissing. The callback is invoked only from these two views.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.app.Activity
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.R
import app.resources.setOnClick

/**
 * 保存图片选择弹窗
 */
class SaveImgDialog(activity: Activity, private val callBack: (Boolean) -> Unit) : BottomPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.vSaveImgTv).setOnClick {
            callBack.invoke(true)
            dismiss()
        }
        findViewById<View>(R.id.vSaveImgCancelTv).setOnClick {
            callBack.invoke(false)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_img
    }
}
