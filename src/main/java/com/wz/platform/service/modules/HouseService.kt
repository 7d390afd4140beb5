package com.wz.platform.service.modules

import com.alibaba.android.arouter.facade.template.IProvider
import pay.PayService

/**
 * 房党模块对外提供的功能接口
 */
interface HouseService : IProvider {

    /**
     * 获取房党页面
     */
    fun getHouseFragment(): PayService

}
