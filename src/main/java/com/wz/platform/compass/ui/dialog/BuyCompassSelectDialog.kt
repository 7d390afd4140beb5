/*
 * Shows a centered popup that puts the caller's content string into its title and unlock label,
 * and offers two choices. The select button closes the popup and runs the caller's callback. The
 * VIP button closes it and asks the home service to open the VIP web route in the given activity.
 */
package com.wz.platform.compass.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.compass.R
import config.api.JumpRoutes
import callback.Callback
import app.resources.setOnClick
import locator.ServiceLocator

@SuppressLint("ViewConstructor")
class BuyCompassSelectDialog(context: Context) :
    CenterPopupView(context) {
    /**
     * All three lateinit fields must be assigned before the popup is created or clicked, because
     * onCreate reads content and the click handlers read callback and act.
     */
    lateinit var content: String
    lateinit var callback: Callback<Unit>
    lateinit var act: Activity
    
    private fun onSelectClick(it: View) {
        dismiss()
        callback.invoke()
    }
    
    private fun onVipClick(it: View) {
        dismiss()
        ServiceLocator.getInstance().getHomeService()?.openWebPage(act, JumpRoutes.routeTable.vipRoute(), "")
    }
    
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val vTitle = findViewById<TextView>(R.id.vCompassSelectTitle)
        val vCompassBtn = findViewById<LinearLayoutCompat>(R.id.vCompassSelect)
        val vSelectTitle = findViewById<TextView>(R.id.vCompassSelectText)
        val vVipBtn = findViewById<LinearLayoutCompat>(R.id.vVipSelect)
        vTitle.text = "·$content·"
        vSelectTitle.text = "解锁$content"
        vCompassBtn.setOnClick(::onSelectClick)
        vVipBtn.setOnClick(::onVipClick)
    }
    
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_buy_compass_select
    }
}
