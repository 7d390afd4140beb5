/*
 * Builds a three-page pager whose tabs use a custom item layout and a drawable indicator. Each
 * page fragment receives this fragment's arguments. User swiping is turned off after the base view
 * setup, so pages do not change by dragging.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import app.resources.dipToPxInt
import app.resources.getResString

import pager.PagerItem
import pagerconfig.PagerConfig

import oms.mmc.fastpager.base.BaseFastPagerFragment
import oms.mmc.fortunetelling.fate.elrevan.R

@StabilityInferred(parameters = 1)
class ZwElreVanPanFragment : BaseFastPagerFragment() {

    override fun initView(view: View) {
        // The base setup runs first; the safe call below does nothing if no ViewPager2 is
        // available.
        super.initView(view)
        //默认禁止滚动
        getViewPager2()?.isUserInputEnabled = false
    }

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setTabItemLayout(R.layout.fast_pager_visitor_item_tab_indicator)
        // The indicator size is given in dp and converted to pixels: 24 wide and 3 high.
        config.setIndicatorWidth(dipToPxInt(24))
        config.setIndicatorHeight(dipToPxInt(3))
        config.setIndicatorDrawable(R.drawable.icon_indicator)
        config.setIndicatorEnabled(true)
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        // Falls back to an empty Bundle, so every page gets non-null arguments.
        val mArguments = arguments ?: Bundle()
        list.apply {
            val padiahFragment = com.wz.platform.elrevan.ui.fragment.SanHePanFragment()
            val dipperFragment = com.wz.platform.elrevan.ui.fragment.SiHuaPanFragment()
            val outerFragment = com.wz.platform.elrevan.ui.fragment.FeiXingPanFragment()
            // All three pages are handed the same Bundle object.
            padiahFragment.arguments = mArguments
            dipperFragment.arguments = mArguments
            outerFragment.arguments = mArguments
            // The order of the add calls sets the page order: sanhe, then sihua, then feixing.
            // Each page's title comes from string resources, and each gets a distinct third value
            // of 0L, 1L or 2L.
            add(
                PagerItem(
                    fragment = padiahFragment,
                    title = getResString(R.string.zw_display_type_sanhe_chinese),
                    0L,
                )
            )
            add(
                PagerItem(
                    fragment = dipperFragment,
                    title = getResString(R.string.zw_display_type_sihua_chinese),
                    1L,
                    )
            )
            add(
                PagerItem(
                    fragment = outerFragment,
                    title = getResString(R.string.zw_display_type_feixing_chinese),
                    2L,
                    )
            )

        }
    }
}
