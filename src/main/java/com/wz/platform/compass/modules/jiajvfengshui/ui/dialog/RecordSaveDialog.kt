package com.wz.platform.compass.modules.jiajvfengshui.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import com.wz.platform.compass.R

/** Asks for a record's name ([title], [hint]) and hands a non-empty one to [onConfirm]. */
class RecordSaveDialog(
    private val context: Context,
    private val title: String = context.getString(R.string.zaltara_save_as_archives),
    private val hint: String = context.getString(R.string.zaltara_input_zhaizhu_name_edit_record),
    private val onConfirm: (String) -> Unit,
) {
    private var dialog: AlertDialog? = null

    val isShow: Boolean
        get() = dialog?.isShowing == true

    fun showDialog() {
        val input = EditText(context).apply { this.hint = this@RecordSaveDialog.hint }
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setNegativeButton(R.string.zaltara_record_cancel, null)
            .setPositiveButton(R.string.zaltara_record_confirm) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty()) onConfirm(name)
            }
            .show()
    }
}
