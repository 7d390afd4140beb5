/*
 * Subclasses supply a Builder; show stores it under the "fast" key, replacing any earlier one, and
 * shows its first dialog.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

abstract class BaseDialogManager : BaseMultiDialogManager() {

    protected abstract fun createBuilder(activity: FragmentActivity?): Builder

    fun show(activity: FragmentActivity?) {
        BaseMultiDialogManager.showWithBuilder(activity, "fast") {
            createBuilder(activity)
        }
    }
}
