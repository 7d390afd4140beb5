package com.wz.platform.service.modules

import android.app.Activity
import android.app.Application
import android.content.Context
import callback.Callback
import app.checkaction.CheckActionProvider
import com.alibaba.android.arouter.facade.template.IProvider
import pay.PayService

/**
 * 应用主模块对外提供的功能接口
 */
interface AppModuleService : IProvider {

    fun initSdk(application: Application)

    fun init2(application: Application)

    fun showPrivacy(context: Context, isShowToast: Boolean)

    /**
     * Defaults to false for implementations that do not override it.
     */
    fun isEnabled() = false

    /**
     * 打开登录页
     * @param context Context
     */
    fun openLogin(context: Context)

    /**
     * 是否允许进入页面
     * @param activity Activity
     * @param pageName String
     * @param isShowToast Boolean 是否显示toast
     * @param isGotoLogin Boolean 未登录时是否跳转登录页
     * @param block Callback<Unit>
     */
    fun checkPageAccess(
        activity: Activity,
        pageName: String,
        isShowToast: Boolean,
        isGotoLogin: Boolean,
        block: Callback<Unit>,
    ) {
    }

    /**
     * 获取首页
     */
    fun getHomeFragment(): PayService

    /**
     * Same PayService return type as getHomeFragment.
     */
    fun getMineFragment(): PayService

    /**
     * The payment service is exposed as a CheckActionProvider.
     */
    fun getPayService(): CheckActionProvider

    /** Whether the compass's smart reading (intelligent_disk_reading) is bought. */
    fun isSmartReadingUnlocked(): Boolean = compass.CompassRepository.getInstance().isUnlocked()

    /**
     * 打开会员页
     * @param option Boolean the member route's flag (its data is "1")
     */
    fun openMember(context: Context, option: Boolean) {
    }

}
