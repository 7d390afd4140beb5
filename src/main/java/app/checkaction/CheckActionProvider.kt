/*
 * Declares the checks and callbacks that a pluggable action check provides. Most flags default to
 * false and the hooks default to doing nothing or returning null. Implementers must supply six
 * members: isAuthorized, canShowDialog, isCheckEnabled, validateAction, checkActionArgs and
 * onCheckFinished.
 */
package app.checkaction

import android.content.Context
import androidx.fragment.app.FragmentActivity
import oms.mmc.fastdialog.check.ChainedDialog

/**
 * 检查动作的提供者接口。
 */
interface CheckActionProvider {
    /** 是否需要检查。 */
    fun needsCheck(context: Context): Boolean = false

    /** 是否需要登录。 */
    fun isLoginRequired(context: Context): Boolean = false

    /** 是否需要升级。 */
    fun isUpgradeRequired(context: Context): Boolean = false

    /** 是否已获得使用权限。 */
    fun isAuthorized(context: Context): Boolean

    /**
     * 是否要显示该弹窗。
     */
    fun canShowDialog(context: Context): Boolean

    /**
     * 是否跳过该弹窗。
     */
    fun isSkipped(context: Context): Boolean = false

    /** 是否跳过该模块的检查。 */
    fun isModuleSkipped(context: Context): Boolean = false

    fun isCheckEnabled(context: Context): Boolean

    fun validateAction(context: Context, args: Any?, actionName: String?): Boolean

    fun checkActionArgs(context: Context, args: Any?, actionName: String?): Boolean

    fun onCheckFinished(context: Context)

    // 默认不做处理
    fun onCheckStart(context: Context) {}

    /**
     * The action name picks the action, and the variable arguments are passed through. The default
     * returns null.
     */
    fun invokeAction(
        activity: FragmentActivity?,
        actionName: String,
        vararg args: Any?
    ): Any? = null

    /**
     * By default this returns null rather than an empty list.
     */
    fun getCheckItems(activity: FragmentActivity): List<ChainedDialog>? = null
}
