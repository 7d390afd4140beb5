package com.wz.platform.archive.ui.dialog

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.archive.R

/**
 * Edits an archive's remark, starting from [remarks]; [onConfirm] gets the new text.
 */
class ArchiveUpdateRemarkDialog(
    context: FragmentActivity,
    private val remarks: String?,
    private val onConfirm: (String) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.archive_dialog_update_remark

    override fun onCreate() {
        super.onCreate()
        val edit = findViewById<EditText>(R.id.archiveDialogRemarkEdit)
        edit.setText(remarks.orEmpty())
        findViewById<View>(R.id.archiveDialogCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.archiveDialogConfirm).setOnClickListener {
            dismiss()
            onConfirm(edit.text.toString())
        }
    }
}
