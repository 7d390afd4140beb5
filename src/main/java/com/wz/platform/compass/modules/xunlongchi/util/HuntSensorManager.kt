package com.wz.platform.compass.modules.xunlongchi.util

import android.app.Activity
import com.wz.platform.common.util.BaseCompassSensorManager
import toast.ToastUtils

/** The dowsing rod's sensors: the heading and the strength of the magnetic field around the phone. */
class HuntSensorManager(private val activity: Activity) : BaseCompassSensorManager(activity) {

    override fun showUnsupportedDialog() {
        ToastUtils.show(activity, "您的设备没有磁场传感器，无法使用寻龙尺。")
    }
}
