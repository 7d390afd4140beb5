/*
 * Keeps at most one LoadingDialog per activity, created on the first showLoading and reused
 * afterwards.
 */
package oms.mmc.fu.ui.activity

import oms.mmc.compose.fast.base.BaseComposeActivity
import dialog.LoadingDialog

abstract class LfBaseComposeActivity : BaseComposeActivity() {
    private var loadingDialog: LoadingDialog? = null

    fun dismissLoading(){
        // Does nothing if showLoading has never run.
        loadingDialog?.dismiss()
    }

    override fun showLoading(){
        (loadingDialog?: LoadingDialog(this).also { loadingDialog=it }).show()
    }
}
