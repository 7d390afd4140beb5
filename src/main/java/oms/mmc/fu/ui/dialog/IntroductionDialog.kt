package oms.mmc.fu.ui.dialog

import android.content.Context
import oms.mmc.fu.R

/** How amulets work here: request (请符), consecrate (开光), bless (加持), burn (化符). */
object IntroductionDialog {
    /** [page] is the step the text starts at (0: the whole introduction); [onClose] runs when it closes. */
    fun show(context: Context, page: Int, onClose: (() -> Unit)?) {
        val steps = context.resources.getStringArray(R.array.fy_introduction_steps)
        val text = steps.drop(page.coerceIn(0, steps.size)).joinToString("\n\n")
        val dialog = AmuletGongXiaoDialog(context, context.getString(R.string.fy_introduction_title), text)
        dialog.setOnDismissListener { onClose?.invoke() }
        dialog.showDialog()
    }
}
