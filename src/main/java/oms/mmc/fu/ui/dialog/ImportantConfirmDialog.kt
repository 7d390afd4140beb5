package oms.mmc.fu.ui.dialog

import android.content.Context
import oms.mmc.fu.R

/** The questions asked before an amulet is burnt (化符), which can't be undone. */
object ImportantConfirmDialog {

    fun showConfirm(context: Context, onConfirm: () -> Unit) {
        CommonConfirmDialog(context, context.getString(R.string.fy_huafu_title), context.getString(R.string.fy_huafu_tip),
            context.getString(R.string.fy_base_ok), context.getString(R.string.fy_base_cancel), onConfirm).showDialog()
    }

    /** No wish is written yet: write it first ([onEdit]) or burn it as it is ([onGo])? */
    fun showUserInfoConfirm(context: Context, onEdit: () -> Unit, onGo: () -> Unit) {
        val dialog = CommonConfirmDialog(context, "", context.getString(R.string.fy_huafu_no_wish_tip),
            context.getString(R.string.fy_huafu_write_wish), context.getString(R.string.fy_huafu_go_on), onEdit)
        dialog.setListener({ onEdit() }, { onGo() })
        dialog.showDialog()
    }
}
