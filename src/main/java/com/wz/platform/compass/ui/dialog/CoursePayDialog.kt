package com.wz.platform.compass.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.wz.platform.compass.R

/** The course's locked chapters: buying the course (first_course) opens them all. */
class CoursePayDialog(private val activity: Activity, private val onBuy: () -> Unit) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.course_pay_dialog_title)
            .setMessage(R.string.course_pay_dialog_content)
            .setPositiveButton(R.string.course_pay_dialog_buy) { _, _ -> onBuy() }
            .setNegativeButton(R.string.house_delete_dialog_cancel, null)
            .show()
    }
}
