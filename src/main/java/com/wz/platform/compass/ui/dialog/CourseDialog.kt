package com.wz.platform.compass.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.wz.platform.compass.R

/**
 * The invitation to the compass course, shown on the dial picker after buying the compass while
 * the course (`first_course`) is not unlocked yet.
 */
class CourseDialog(private val activity: Activity) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.compass_course_dialog_title)
            .setMessage(R.string.compass_course_dialog_content)
            .setPositiveButton(R.string.compass_course_dialog_ok, null)
            .show()
    }
}
