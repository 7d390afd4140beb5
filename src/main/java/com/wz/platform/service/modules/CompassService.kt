/*
 * Provides a compass panel, built from an arguments string, or null.
 */
package com.wz.platform.service.modules

import com.alibaba.android.arouter.facade.template.IProvider
import pay.PayService

interface CompassService : IProvider {

    /**
     * 获取罗盘
     */
    fun getCompassPanel(arguments: String): PayService?
}
