/*
 * Centered popup built from dialog_screen_horizontal_tip that hands control back to its creator
 * only through confirmCallback. onCreate calls super.onCreate() before looking up the two views by
 * id, then hooks the close icon and the confirm text to their handlers.
 */
package com.wz.platform.compass.modules.lubanruler.ui.dialog

import android.content.Context
import android.view.View

import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.compass.R

class ScreenHorizontalTipDialog(context: Context, private val confirmCallback: () -> Unit) : CenterPopupView(context) {


    override fun getImplLayoutId(): Int = R.layout.dialog_screen_horizontal_tip

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.ScreenHorizontalTip_ivClose).setOnClickListener {
            dismiss()
        }

        // Confirm calls dismiss() first, then confirmCallback. The close icon calls only dismiss().
        findViewById<View>(R.id.ScreenHorizontalTip_tvConfirm).setOnClickListener {
            dismiss()
            confirmCallback.invoke()
        }
    }
}
