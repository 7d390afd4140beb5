package com.wz.platform.archive.ui.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import callback.Callback
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.archive.R

/**
 * Asks before the archives chosen in manage mode are deleted; [onConfirm] runs on 确定.
 */
class ArchiveDeleteConfirmDialog(context: FragmentActivity, private val onConfirm: Callback<Unit>) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.archive_dialog_delete_confirm

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.archiveDialogCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.archiveDialogConfirm).setOnClickListener {
            dismiss()
            onConfirm.invoke()
        }
    }
}
