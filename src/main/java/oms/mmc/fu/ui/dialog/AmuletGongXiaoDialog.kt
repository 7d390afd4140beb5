package oms.mmc.fu.ui.dialog

import android.content.Context
import com.lxj.xpopup.impl.ConfirmPopupView
import popup.DialogBuilder

/** What the amulet [name] does ([effect]), with one button to close. */
class AmuletGongXiaoDialog(context: Context, name: String, effect: String) : ConfirmPopupView(context, 0) {
    init {
        setTitleContent(name, effect, null)
        cancelTextView.visibility = GONE
    }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(context).asCustom(this).show()
    }
}
