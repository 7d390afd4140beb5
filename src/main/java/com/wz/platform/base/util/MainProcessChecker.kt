package com.wz.platform.base.util

import appcontext.AppContextProvider

/**
 * 主进程检测器
 *
 * 用于检测当前是否在应用的主进程中运行。
 */
object MainProcessChecker {

    /**
     * 检测当前是否在主进程中
     *
     * 判断逻辑：比较应用包名与当前进程名
     * - 主进程：通常进程名 = 包名
     * - 非主进程：通常进程名 = 包名:进程名（如 package.name:push, package.name:channel）
     *
     * @return true=主进程, false=非主进程
     */
    @JvmStatic
    fun isMainProcess(): Boolean {
        // Exact equality means any process named "package:suffix" returns false.
        return AppContextProvider.instance.context.packageName == Utils.getCurrentProcessName()
    }
}
