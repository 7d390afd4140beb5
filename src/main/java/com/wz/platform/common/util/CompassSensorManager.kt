/*
 * Replaces the base toast with a dialog when no compass sensor is available. The base class calls
 * this on the UI thread. The close button dismisses the dialog, and the other button's handler
 * does nothing. A DorrorelTipDialog is also shown when CommonUtils.isEnabled returns false for the
 * host activity.
 */
package com.wz.platform.common.util

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.wz.platform.common.R
import oms.mmc.util.CommonUtils
import oms.mmc.widget.DorrorelTipDialog
import oms.mmc.widget.NoDorrorelDialog

/**
 * 显示[NoDorrorelDialog]的sensor管理
 */
class CompassSensorManager(activity: Activity) : BaseCompassSensorManager(activity) {
    private val hostActivity: Activity = activity
    override fun showUnsupportedDialog() {
        val dialog = NoDorrorelDialog(hostActivity).apply {
            setContentView(R.layout.layout_no_dorrorel_dialog)
            (findViewById<View>(R.id.fslp_no_dorrorel_dialog_comment_cancel) as ImageButton).setOnClickListener { view ->
                dismissDialog(this, view)
            }
            (findViewById<View>(R.id.fslp_no_dorrorel_btn_comment) as Button).setOnClickListener { view ->
                onNoDorrorelButtonClick(view)
            }
        }
        dialog.show()
        // The tip dialog opens on top of the first dialog, so both can be open at once.
        if (!CommonUtils.isEnabled(hostActivity, false)) {
            DorrorelTipDialog(hostActivity, oms.mmc.R.style.OMSMMCDialog).show()
        }
    }

    private fun dismissDialog(dialog: NoDorrorelDialog, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
    }

    /**
     * Empty handler, so clicking this button leaves the dialog open.
     */
    private fun onNoDorrorelButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {

    }
}
