/*
 * Wraps one popup view as a link in a chain. Showing a link builds its popup once, and its
 * dismissal passes the terminal mark to the next link and shows that link. The terminal mark
 * records where the chain currently stands, and findTerminalDialog follows next links until it
 * reaches the link that holds it.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupStatus
import com.wz.platform.base.util.ActivityUtils

abstract class ChainedDialog(val activity: FragmentActivity?) {

    private var nextDialog: ChainedDialog? = null
    /**
     * Non-null only on the link that currently holds the chain's position, and then it points to
     * itself.
     */
    private var terminalDialog: ChainedDialog? = null
    private var dismissCallback: (() -> Unit)? = null
    private var popupView: BasePopupView? = null
    private var activityCallback: ((FragmentActivity?) -> Unit)? = null

    protected abstract fun createPopup(activity: FragmentActivity): BasePopupView?

    protected fun isPopupShowing(view: BasePopupView?): Boolean {
        return view != null && view.popupStatus == PopupStatus.Showing
    }

    protected fun isActivityInvalid(activity: FragmentActivity?): Boolean {
        return ActivityUtils.isActivityInvalid(activity)
    }

    open fun show(activity: FragmentActivity?) {
        if (isActivityInvalid(activity)) return
        if (isPopupShowing(popupView)) return
        // The popup is created and its dismiss listener bound only once; later calls reuse the
        // same view.
        if (popupView == null) {
            val view = createPopup(activity!!)
            popupView = view
            bindDismissListener(activity, view)
        }
        val dialog = popupView
        if (dialog != null) {
            showPopup(dialog)
        } else {
            // When createPopup returns null, the link is treated as already dismissed, so the
            // chain moves straight on.
            onDismissed(activity)
        }
    }

    protected open fun bindDismissListener(
        activity: FragmentActivity,
        view: BasePopupView?,
    ) {
        view?.setOnDismissListener { onDismissed(activity) }
    }

    protected open fun showPopup(dialog: BasePopupView) {
        dialog.showDialog()
    }

    fun markAsTerminal() {
        terminalDialog = this
    }

    fun setNextDialog(next: ChainedDialog?) {
        nextDialog = next
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    protected open fun onDismissed(activity: FragmentActivity?) {
        // 当前弹窗关闭后，把起点交给下一个弹窗并显示它
        val next = nextDialog
        if (next != null) {
            next.markAsTerminal()
            terminalDialog = null
            nextDialog?.show(activity)
        } else {
            activityCallback?.invoke(activity)
        }
        // Runs after the next link has been shown; when a Builder added this link with
        // removeOnDismiss, this takes the link out of its list.
        dismissCallback?.invoke()
    }

    fun findTerminalDialog(): ChainedDialog? {
        return terminalDialog ?: nextDialog?.findTerminalDialog()
    }
}
