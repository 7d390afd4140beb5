package com.wz.platform.service.modules

import com.alibaba.android.arouter.facade.template.IProvider
import pay.PayService

/**
 * 家居模块对外提供的功能接口
 */
interface ZaltaRaService : IProvider {

    /**
     * 获取家居风水页面
     */
    fun getFamilyFragment(): PayService?
}
