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
     * @param activity Context
     */
    fun openChart(
        activity: Context,
        recordId: String,
        relationId: String,
        archive1: Any,
        archive2: Any,
    )
}
