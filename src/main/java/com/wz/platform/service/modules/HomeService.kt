package com.wz.platform.service.modules

import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.Callback
import com.alibaba.android.arouter.facade.template.IProvider
import com.wz.platform.base.bean.JumpContentBean
import oms.mmc.actresult.launcher.RequestPermissionLauncher

/**
 * 应用首页Tabs接口
 */
interface HomeService : IProvider {

    /**
     * 根据跳转内容跳转
     * @param context Context 上下文
     * @param bean JumpContentBean? 跳转内容
     *
     */
    fun jumpTo(context: Context, bean: JumpContentBean?)

    /**
     * 打开主页
     * @param context Context 上下文
     * @param tag Any?
     */
    fun startHome(context: Context, tag: Any?)


    /**
     * 打开网页
     */
    fun openWebPage(context: Context, url: String, title: String)

    /**
     * 根据Scheme跳转页面
     */
    fun openScheme(scheme: String)

    /**
     * 检查权限
     */
    fun checkPermission(activity: FragmentActivity, onGranted: Callback<Unit>): Boolean

    /**
     * 创建用于申请动态权限的launcher
     */
    fun createPermissionLauncher(activity: FragmentActivity): RequestPermissionLauncher?

    /**
     * 是否展示主Tab
     */
    fun showMainTab(activity: FragmentActivity, show: Boolean)

    /**
     * 是否登录
     */
    fun isLoggedIn(): Boolean

    /**
     * 是否全部解锁. The program sells no all-unlock offer, so nothing is unlocked this way.
     */
    fun isAllUnlocked(): Boolean = false
}
