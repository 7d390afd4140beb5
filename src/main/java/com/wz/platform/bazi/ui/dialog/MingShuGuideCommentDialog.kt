package com.wz.platform.bazi.ui.dialog

import android.content.Context
import androidx.compose.runtime.Composable
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.bazi.R
import com.wz.platform.common.ui.dialog.GuideDialogCard

/**
 * The 命书's guide to rate the app: the button closes it and goes on to the rating ([onComment]);
 * the second line closes it.
 */
class MingShuGuideCommentDialog(
    context: Context,
    private val onComment: () -> Unit,
) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        GuideDialogCard(
            R.string.bazi_mingshu_guide_comment_title, R.string.bazi_mingshu_guide_comment_content,
            R.string.bazi_mingshu_guide_comment_go, R.string.bazi_mingshu_guide_comment_cancel,
            onConfirm = { dismiss(); onComment() }, onCancel = { dismiss() },
        )
    }
}
