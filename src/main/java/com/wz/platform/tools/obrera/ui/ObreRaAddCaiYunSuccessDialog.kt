package com.wz.platform.tools.obrera.ui

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.resources.getFormattedString
import com.wz.platform.tools.R
import com.wz.platform.tools.obrera.bean.ObreRaRecordBean

/**
 * Shown after 财运 was added: how much was added and the new total, with a button to win the
 * wealth god again.
 */
class ObreRaAddCaiYunSuccessDialog(
    private val activity: Activity,
    private val bean: ObreRaRecordBean,
    private val tip: String
) {
    private var clickYingObreRa: (() -> Unit)? = null

    fun setClickYingObreRaCallback(callback: () -> Unit) {
        clickYingObreRa = callback
    }

    fun showDialog() {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.tool_dialog_obrera_add_success)
        dialog.findViewById<TextView>(R.id.obreRaAddScoreTv).text = getFormattedString(R.string.obrera_add_success, bean.addScore, bean.score)
        dialog.findViewById<TextView>(R.id.obreRaAddTipTv).text = tip
        dialog.findViewById<TextView>(R.id.obreRaAddAgainTv).setOnClickListener {
            dialog.dismiss()
            clickYingObreRa?.invoke()
        }
        dialog.show()
    }
}
