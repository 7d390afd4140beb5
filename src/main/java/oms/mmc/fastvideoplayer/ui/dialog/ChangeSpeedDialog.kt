/*
 * Shows a popup list of six playback speeds attached to a view and passes the chosen speed to the
 * callback. onCreate fills the labels and wires selection to the speeds array; showAtView anchors
 * the popup at the view, offset vertically by 120.
 */
package oms.mmc.fastvideoplayer.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.AttachListPopupView
import popup.DialogBuilder
import oms.mmc.fastvideoplayer.R

@SuppressLint("ViewConstructor")
class ChangeSpeedDialog(
    context: Context,
    val callback: (Float) -> Unit
) : AttachListPopupView(context, 0, R.layout.dialog_speed_adapter_text) {

    /**
     * Indexed by list position, so this must keep the same length and order as the labels in onCreate().
     */
    private val speeds = arrayOf(0.5f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f)

    override fun onCreate() {
        val items = arrayOf("0.5X", "1.0X", "1.25X", "1.5X", "2.0X", "3.0X")
        setStringData(items, intArrayOf(0, 0, 0, 0, 0, 0))
        super.onCreate()

        // The list position indexes speeds directly, e.g. tapping "1.25X" at position 2 calls
        // callback(1.25f).
        setOnSelectListener { position, item ->
            callback(speeds[position])
        }
    }

    fun showAtView(view: View) {
        DialogBuilder.AlertDialogBuilder(context)
            .atView(view)
            .offsetY(120)
            .asCustom(this)
            .show()
    }
}
