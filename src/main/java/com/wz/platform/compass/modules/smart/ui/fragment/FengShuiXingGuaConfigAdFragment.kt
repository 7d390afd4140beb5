/*
 * Shows an ad-configured page with id 594 on top of BaseAdFragment. onViewCreated tints the list
 * background, and initConfig sets the title and turns on the title bar.
 */
package com.wz.platform.compass.modules.smart.ui.fragment

import android.os.Bundle
import android.view.View
import config.AdConfig
import com.wz.platform.compass.R
import oms.mmc.bcpage.base.BaseAdFragment
import app.resources.getColor
import app.resources.getResString

class FengShuiXingGuaConfigAdFragment: BaseAdFragment() {

    override fun getPageId(): String {
        return "594"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No colour is set when getFastListView returns null.
        getFastListView()?.setBackgroundColor(getColor(com.wz.platform.base.R.color.base_color_f5))
    }

    override fun initConfig(adConfig: AdConfig) {
        super.initConfig(adConfig)
        adConfig.setTitle(getResString(R.string.compass_xinggua_total_title))
        adConfig.setShowTitleBar(true)
    }
}
