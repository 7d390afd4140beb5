/*
 * Opens the tools screen without arguments or a result. The two getters return PayService pages.
 */
package com.wz.platform.service.modules

import com.alibaba.android.arouter.facade.template.IProvider
import pay.PayService

/**
 * 工具箱模块对外提供的功能接口
 */
interface ToolsService : IProvider {

    fun openTools()


    /**
     * 获取发现页面，工具+网页
     */
    fun getToolsFragment(): PayService

    /**
     * 获取计算功能页面，嵌入到其他模块中
     */
    fun getCalcFragment(): PayService
}
