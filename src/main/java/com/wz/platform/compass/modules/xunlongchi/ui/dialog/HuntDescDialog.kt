/*
 * A centered popup that shows the hunt explanation layout and keeps no state of its own. It closes
 * itself when the adjustment button, the constraint container or the button text is clicked. It is
 * shown by whatever code constructs it and calls show().
 */
package com.wz.platform.compass.modules.xunlongchi.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.compass.R
import oms.mmc.util.ViewClickListener

class HuntDescDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.home_hunt_desc_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // The views are looked up in onCreate, after super.onCreate(). All three get the same
        // dismiss action, so a tap on any of them closes the popup.
        val btnAdjustment: Button = rootView.findViewById<Button>(R.id.hunt_desc_adjustment)
        val cl: ConstraintLayout = rootView.findViewById<ConstraintLayout>(R.id.hunt_desc_constraint)
        val tv: TextView = rootView.findViewById<TextView>(R.id.hunt_desc_btn_text)

        // 点击任一控件关闭弹窗
        btnAdjustment.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                dismiss()
            }
        })
        cl.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                dismiss()
            }
        })
        tv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                dismiss()
            }
        })
    }
}
