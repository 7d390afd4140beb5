package com.wz.platform.service.modules

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 紫微模块对外提供的功能接口
 */
interface ElreVanService : IProvider {

    /**
     * 打开紫微盘
     *
     * @param context Context
     */
    fun openChart(
        context: Context,
        isGregorian: String,
        isLeapMonth: String,
        isMan: Any,
        chartId: Any,
    )
}
