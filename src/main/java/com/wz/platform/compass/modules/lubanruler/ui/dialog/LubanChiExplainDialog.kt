/*
 * Centered popup that inflates lubanchi_explain_dialog and only closes itself when the view with
 * id close is tapped.
 */
package com.wz.platform.compass.modules.lubanruler.ui.dialog

import android.content.Context
import android.view.View

import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.compass.R

class LubanChiExplainDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.lubanchi_explain_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
    }
}
