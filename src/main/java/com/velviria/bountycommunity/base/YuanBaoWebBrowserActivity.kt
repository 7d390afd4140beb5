/*
 * Yuanbao top-up web page. Its top-left button calls the parent's back-press handling directly
 * instead of the default button behaviour.
 */
package com.velviria.bountycommunity.base

import android.widget.Button
import androidx.compose.runtime.internal.StabilityInferred
import oms.mmc.app.WebBrowserActivity

/**
 * 元宝充值用到的交互页面
 */
@StabilityInferred(parameters = 1)
class YuanBaoWebBrowserActivity : WebBrowserActivity() {

    override fun setupTopLeftBottom(button: Button) {
        button.setOnClickListener {
            super.onBackPressed()
        }
    }

    companion object
}
