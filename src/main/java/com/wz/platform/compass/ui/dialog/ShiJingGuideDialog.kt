package com.wz.platform.compass.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.DialogShijingGuideBinding
import oms.mmc.fastdialog.core.RCenterPopupView

/** 教程: how to use the camera compass. */
@SuppressLint("ViewConstructor")
class ShiJingGuideDialog(activity: Activity) : RCenterPopupView<DialogShijingGuideBinding>(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_shijing_guide

    override fun onCreate() {
        super.onCreate()
        viewBinding.vShiJingGuideOk.setOnClickListener { dismiss() }
    }
}
