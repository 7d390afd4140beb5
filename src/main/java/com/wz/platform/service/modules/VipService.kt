package com.wz.platform.service.modules

import androidx.fragment.app.FragmentActivity
import callback.Callback
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * VIP功能接口
 */
interface VipService : IProvider {

    /**
     * 打开会员购买页
     * @param context FragmentActivity 上下文
     */
    fun openVipPage(context: FragmentActivity)

    /**
     * 直接购买会员商品
     * @param context FragmentActivity 上下文
     * @param productId String 商品id
     * @param apiDevelopCode String api开发编码
     */
    fun directPayVip(context: FragmentActivity, productId: String, apiDevelopCode: String = "", callback: Callback<Unit>)
}
