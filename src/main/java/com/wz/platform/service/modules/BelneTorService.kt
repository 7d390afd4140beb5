/*
 * Provides the calendar page and a card view. The view that createView returns is passed to the
 * bind, style, animate, tint and recycle calls.
 */
package com.wz.platform.service.modules

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider
import pay.PayService

/**
 * 查看黄历功能接口
 */
interface BelneTorService : IProvider {

    /**
     * 获取黄历页面
     */
    fun getCalendarFragment(): PayService

    /**
     * 创建黄历卡片
     */
    fun createView(context: Activity): View

    /**
     * 绑定黄历数据
     */
    fun bindView(createView: View, position: Int)

    /**
     * 刷新视图样式
     */
    fun applyStyle(createView: View, position: Int)

    /**
     * 应用动画
     */
    fun animateTo(createView: View, offset: Float, light: DoubleArray)

    /**
     * 应用字体色
     */
    fun setTint(createView: View, color: Int)

    /**
     * Has no default body, so each implementer must define it.
     */
    fun recycle(view: View)
}
