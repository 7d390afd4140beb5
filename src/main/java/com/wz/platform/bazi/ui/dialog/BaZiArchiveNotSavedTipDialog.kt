package com.wz.platform.bazi.ui.dialog

import android.content.Context
import androidx.compose.runtime.Composable
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.bazi.R
import com.wz.platform.common.ui.dialog.GuideDialogCard

/**
 * Asked before a quick chart (当前时间起盘, not saved as an archive) goes on to a reading: the save
 * button closes it and saves ([onSave]); the second line closes it.
 */
class BaZiArchiveNotSavedTipDialog(
    context: Context,
    private val onSave: () -> Unit,
) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        GuideDialogCard(
            R.string.pan_archive_not_saved_tip_title, R.string.pan_archive_not_saved_tip_content,
            R.string.pan_archive_not_saved_tip_save, R.string.pan_archive_not_saved_tip_cancel,
            onConfirm = { dismiss(); onSave() }, onCancel = { dismiss() },
        )
    }
}
