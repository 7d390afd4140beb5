package com.wz.platform.compass.modules.jiajvfengshui.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.wz.platform.compass.R

/**
 * Asks to sign in (so the owners are kept with the account), or to go on without it. [with] shows
 * it at once with the default message; the other form is prepared, configured and shown by the page.
 */
class LoginTipDialog(private val activity: Activity) {

    interface OnActionListener {
        fun onLogin()

        fun onSkip()
    }

    private var builder: AlertDialog.Builder? = null
    private var messageRes = R.string.zaltara_login_tip
    private var listener: OnActionListener? = null

    fun prepare() {
        builder = AlertDialog.Builder(activity).setTitle(R.string.house_delete_dialog_title)
    }

    fun configure() {
        builder?.setCancelable(false)
            ?.setPositiveButton(R.string.zaltara_login_go) { _, _ -> listener?.onLogin() }
            ?.setNegativeButton(R.string.zaltara_login_skip) { _, _ -> listener?.onSkip() }
    }

    fun setMessage(resId: Int) {
        messageRes = resId
    }

    fun setListener(listener: OnActionListener): LoginTipDialog {
        this.listener = listener
        return this
    }

    fun show() {
        if (builder == null) {
            prepare()
            configure()
        }
        builder?.setMessage(messageRes)?.show()
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): LoginTipDialog = LoginTipDialog(activity).also { it.show() }
    }
}
