/*
 * Shows a centered notice whose confirm view only dismisses it. It takes no callback and reports
 * nothing back, so any follow-up is left to the code that shows it.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R
import app.resources.setOnClick

/**
 * 金币不足弹窗
 */
class GoldCoinNoEnoughTipDialog(activity: FragmentActivity) : CenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.vGoldCoinNotEnoughSureTv).setOnClick {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gold_coin_not_enough
    }
}
