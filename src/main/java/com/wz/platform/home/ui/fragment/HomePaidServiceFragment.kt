/*
 * Shows the ad-config list for a fixed page id with the title bar hidden, while still giving it a
 * title, on a light grey list background.
 */
package com.wz.platform.home.ui.fragment

import android.view.View
import app.resources.getColor
import app.resources.getResString
import com.wz.platform.home.R
import config.AdConfig

class HomePaidServiceFragment : CommonConfigAdFragment() {

    override fun getPageId(): String {
        return "593"
    }

    override fun initConfig(adConfig: AdConfig) {
        super.initConfig(adConfig)
        adConfig.setShowTitleBar(false)
        adConfig.setTitle(getResString(R.string.home_tabs_paid_service))
    }

    override fun initView(view: View) {
        super.initView(view)
        // Both calls use safe calls, so nothing happens when getFastListView returns null.
        getFastListView()?.setBackgroundColor(getColor(R.color.color_F5F5F5))
        getFastListView()?.vTopBarView?.setNeedStatusBarHeight(true)
    }

}
