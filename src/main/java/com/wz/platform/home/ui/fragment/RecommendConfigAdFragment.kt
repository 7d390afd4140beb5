/*
 * Shows a config-driven ad list whose page id, top bar and back icon come from arguments set by
 * the factory. initView stores the compass VIP state, and onResume compares against it to reload
 * the list after a change. needsRefresh is set when ads become ready and cleared on that reload.
 */
package com.wz.platform.home.ui.fragment

import config.AdConfig
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.config.AppConfigHolder
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.util.HomeGuideUtil
import oms.mmc.fastlist.view.FastListView
import app.popup.HomeAdDelayCheck
import vip.VipManager

class RecommendConfigAdFragment : CommonConfigAdFragment() {
    override fun getPageId(): String {
            return arguments?.getString("pageId") ?: ""
        }

    /**
     * Compass VIP state at the last check. It is seeded in initView, so the first resume reloads
     * only if the state changed in between.
     */
    private var lastAdEnabled = false

    var needsRefresh = false
        private set

    fun getListView(): FastListView? {
        return getFastListView()
    }

    override fun onAdReady() {
        super.onAdReady()
        needsRefresh = true
        // The popup needs a HomeActivity host with its view model flag set and the home guide not
        // yet shown.
        if (activity is HomeActivity && (activity as HomeActivity).getViewModelFlag() && !HomeGuideUtil.isGuideShown()) {
            HomeAdDelayCheck(activity).show(getActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppConfigHolder.instance.isProductGroupB()) {
            // Reload the list when the VIP state changed since the last check
            if (lastAdEnabled != VipManager.getInstance().isCompassVip()) {
                lastAdEnabled = VipManager.getInstance().isCompassVip()
                needsRefresh = false
                getFastViewModel()?.reload()
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        lastAdEnabled = VipManager.getInstance().isCompassVip()
        val listView = getFastListView()
        listView?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        val isNeedShowBackIcon = arguments?.getBoolean("isNeedShowBackIcon", true) ?: true
        val isNeedShowTopBar = arguments?.getBoolean("isNeedShowTopBar", true) ?: true
        val pageTitle = arguments?.getString("title") ?: ""

        // Evaluates to isNeedShowTopBar: true gives !(false) = true, and false gives !(true) =
        // false.
        config.setShowTitleBar(!(if (isNeedShowTopBar) !isNeedShowTopBar else true))
        // 0 equals View.VISIBLE, so the back icon shows unless the flag is false.
        config.setBackIconVisibility(if (isNeedShowBackIcon) 0 else View.GONE)
        config.setTitle(pageTitle)
    }

    companion object Factory {
        /**
         * Both flags default to false here, so the true defaults in initConfig never apply to
         * instances made by this factory.
         */
        fun newInstance(
            pageId: String,
            isNeedShowTopBar: Boolean = false,
            isNeedShowBackIcon: Boolean = false
        ): RecommendConfigAdFragment {
            val bundle = Bundle()
            bundle.putString("pageId", pageId)
            bundle.putBoolean("isNeedShowTopBar", isNeedShowTopBar)
            bundle.putBoolean("isNeedShowBackIcon", isNeedShowBackIcon)
            val recommendConfigAdFragment = RecommendConfigAdFragment()
            recommendConfigAdFragment.arguments = bundle
            return recommendConfigAdFragment
        }
    }
}
