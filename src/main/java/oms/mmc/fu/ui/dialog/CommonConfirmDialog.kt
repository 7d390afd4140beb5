package oms.mmc.fu.ui.dialog

import android.content.Context
import com.lxj.xpopup.impl.ConfirmPopupView
import oms.mmc.fu.R
import popup.DialogBuilder

/** The amulet pages' two-button question: [onOk] runs on the confirm button. */
class CommonConfirmDialog(
    context: Context,
    title: String,
    content: String,
    ok: String,
    cancel: String,
    private val onOk: () -> Unit,
) : ConfirmPopupView(context, 0) {

    init {
        setTitleContent(title, content, null)
        setConfirmText(ok)
        setCancelText(cancel)
        setListener({ onOk() }, null)
    }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(context).asCustom(this).show()
    }

    companion object {
        /** Some fields of the wish are left empty: save anyway? */
        fun showSaveConfirm(context: Context, onSave: () -> Unit) {
            CommonConfirmDialog(context, "", context.getString(R.string.fy_edit_user_info_dialog_save_tip),
                context.getString(R.string.fy_base_ok), context.getString(R.string.fy_base_cancel), onSave).showDialog()
        }

        /** Leave the wish editor without saving? */
        fun showCancelConfirm(context: Context, onLeave: () -> Unit) {
            CommonConfirmDialog(context, "", context.getString(R.string.fy_edit_user_info_dialog_cancel_tip),
                context.getString(R.string.fy_base_ok), context.getString(R.string.fy_base_cancel), onLeave).showDialog()
        }
    }
}
