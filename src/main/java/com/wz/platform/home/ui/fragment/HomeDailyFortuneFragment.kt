/*
 * Defines the home daily fortune page as a CommonConfigAdFragment. It reports page id 591, shows
 * its list on a transparent background, turns ads on, and marks the everyday_check_yunshi task
 * finished on page entry.
 */
package com.wz.platform.home.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import config.AdConfig
import app.home.promo.GoldenTaskCache

/**
 * 首页今日运势
 */
class HomeDailyFortuneFragment : CommonConfigAdFragment() {
    companion object {
        fun newInstance(params: Bundle?, isToday: Boolean = true): HomeDailyFortuneFragment {
            val args = Bundle()
            // Caller params are copied first and isToday is written after, so an isToday key in
            // params is overridden by the argument.
            if (params != null) args.putAll(params)
            args.putBoolean("isToday", isToday)
            val frag = HomeDailyFortuneFragment()
            frag.setArguments(args)
            return frag
        }
    }

    override fun getPageId(): String {
        return "591"
    }

    override fun initView(view: View) {
        // super runs first so the base setup completes before the background changes; the safe
        // call skips a null list view.
        super.initView(view)
        getFastListView()?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 配置广告
     */
    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        // This runs after the base config, so ads end up enabled whatever super set.
        config.enableAd(true)
    }

    override fun trackPageEntry() {
        super.trackPageEntry()
        // The task is marked on every page entry, after the base tracking runs.
        GoldenTaskCache.getInstance().markTaskFinished("everyday_check_yunshi")
    }


}
