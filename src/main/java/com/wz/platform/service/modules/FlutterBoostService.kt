/*
 * Declares the Flutter bridge provider: engine setup and teardown, page and tab navigation, login
 * and token state, and event messaging. None of its methods has a body, so an implementer must
 * define each one. Only goBountyPublish has default arguments: type 0 and an empty id.
 */
package com.wz.platform.service.modules

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Flutter启动接口
 */
interface FlutterBoostService : IProvider {

    /**
     * Takes a FragmentActivity, whereas registerEngine takes a plain Context.
     */
    fun attachActivity(activity: FragmentActivity)
    
    /**
     * 设置调试模式
     */
    fun setDebug(isDebug: Boolean)

    /**
     * 初始化Flutter引擎
     */
    fun initFlutter()

    /**
     * 释放Flutter引擎
     */
    fun resetEngine()

    /**
     * 启动Flutter页面
     * @param page String
     */
    fun openPage(page: String)

    /**
     * 启动Flutter页面
     * @param url String
     */
    fun openUrl(url: String?)

    /**
     * 赏金列表
     */
    fun goBounty()

    /**
     * 赏金发布页面
     * @param id String 悬赏id
     */
    fun goBountyPublish(type: Int = 0, id: String = "")

    /**
     * 聊天页面
     */
    fun openChat()

    /**
     * 我的Tab
     */
    fun openMine()

    /**
     * 打开Tab首页
     */
    fun goHome()

    /**
     * 切换到Tab（使用整数索引）
     */
    fun goTab(index: Int)

    /**
     * 设置深色模式
     */
    fun setDarkMode(isDark: Boolean)

    /**
     * 切换Tab
     */
    fun switchTab(index: Int)

    /**
     * 暂停Flutter插件
     */
    fun pausePlugin()

    /**
     * 打开WebView页面
     */
    fun openWebView(url: String)

    /**
     * 打开路由页面
     */
    fun openRoute(route: String)

    /**
     * 清理缓存
     */
    fun cleanUp()

    /**
     * 验证登录状态
     */
    fun checkLogin(onResult: (isLogin: Boolean) -> Unit)

    /**
     * 统一回调URL拦截
     */
    fun interceptUrl(block: (url: String) -> Boolean?)

    /**
     * 发送通用消息
     */
    fun sendMessage(message: String)

    /**
     * 注册Flutter引擎
     */
    fun registerEngine(context: Context)


    fun onResumeFlutter()

    /**
     * 设置userId
     */
    fun setUserId(userId: String)

    /**
     * 清除登录token
     */
    fun clearTokens()

    fun finishFlutter()

    /**
     * body is nullable, so an event can be pushed with no payload map.
     */
    fun pushEvent(eventName: String, body: Map<String, Any>?)
}
