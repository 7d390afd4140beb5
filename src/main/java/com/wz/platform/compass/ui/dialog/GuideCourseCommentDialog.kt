package com.wz.platform.compass.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.wz.platform.compass.R

/** The course's locked chapters: a good review in the app store opens them (course_comment). */
class GuideCourseCommentDialog(private val activity: Activity, private val onComment: () -> Unit) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.course_comment_dialog_title)
            .setMessage(R.string.course_comment_dialog_content)
            .setPositiveButton(R.string.course_comment_dialog_go) { _, _ -> onComment() }
            .setNegativeButton(R.string.house_delete_dialog_cancel, null)
            .show()
    }
}
