/*
 * Community web page host: it uses its own layout, clears the top bar and fills it with a close
 * button and a refresh button, and shows titles that the page reports through jsCallbackTitle.
 */
package com.velviria.bountycommunity.base

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.velviria.bountycommunity.R
import initializer.ActivityInitializer
import oms.mmc.app.WebBrowserSupportActivity
import oms.mmc.fastlist.view.TopBarView

@StabilityInferred(parameters = 1)
open class CommunityWebBrowserActivity : WebBrowserSupportActivity() {
    companion object {}

    override fun getLayoutImpl(): Int {
        return R.layout.activity_community_web_frame_layout
    }

    override fun initTopBarView() {
        val topBarView = findViewById<TopBarView>(R.id.oms_mmc_bottom_mmtopbarview)
        // The bar is reset before the buttons are added.
        topBarView.reset()
        //配置左侧关闭按钮
        topBarView.addLeftButtons(listOf(listOf(R.drawable.community_common_close, View.OnClickListener {
            finish()
        })))
        //配置右侧刷新按钮
        topBarView.addRightButtons(listOf(listOf(R.drawable.community_common_refresh, View.OnClickListener {
            // Refresh reloads the web fragment only when isFragRight is true; otherwise a tap does
            // nothing.
            if (isFragRight) {
                webFragment.reload()
            }
        })))
        //回写/更新标题内容
        jsCallbackTitle(mTitle)
    }

    override fun jsCallbackTitle(title: String?) {
        // A null title leaves the current title unchanged.
        title?.let {
            val topBarView = findViewById<TopBarView>(R.id.oms_mmc_bottom_mmtopbarview)
            topBarView.setTitle(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, once the parent has created the window.
        ActivityInitializer.setupStatusBar(this)
    }
}
