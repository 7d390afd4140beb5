/*
 * Builds a swipeable pager with three tabs: the base pan, the xi ji tab and the da yun pan. Each
 * page fragment is given the arguments Bundle of this fragment. The pager config sets a custom tab
 * item layout and a 24×3dp indicator.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.os.Bundle
import android.view.View

import app.resources.dipToPxInt
import app.resources.getResString

import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBasePanFragment

import pager.PagerItem
import pagerconfig.PagerConfig

import oms.mmc.fastpager.base.BaseFastPagerFragment

class ZwBaZiPanFragment : BaseFastPagerFragment() {

    override fun initPagerConfig(config: PagerConfig) {
        // These settings run after the base class's configuration.
        super.initPagerConfig(config)
        config.setTabItemLayout(R.layout.zw_bazi_pan_tab_item)
        config.setIndicatorWidth(24.dipToPxInt())
        config.setIndicatorHeight(3.dipToPxInt())
        config.setIndicatorDrawable(R.drawable.zw_bazi_pan_tab_indicator)
        config.setIndicatorEnabled(true)
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        // If this fragment has no arguments, a new empty Bundle is used instead. The same Bundle
        // instance is then set on all three page fragments.
        val arguments = arguments ?: Bundle()
        val basePanFragment = BaZiPanBasePanFragment()
        basePanFragment.arguments = arguments
        // Pages are added in tab order, each with its title string and a number.
        list.add(PagerItem(basePanFragment, getResString(R.string.bazi_pankan_base_pan), 1))
        // 喜忌五行
        val xiJiFragment = ZwBaZiXiPanFragment()
        val daYunFragment = ZwBaZiDaYunPanFragment()
        xiJiFragment.arguments = arguments
        daYunFragment.arguments = arguments
        list.add(PagerItem(xiJiFragment, getResString(R.string.bazi_paiban_dayun_xiji_tab), 2))
        list.add(PagerItem(daYunFragment, getResString(R.string.bazi_pankan_dayun_pan), 3))
    }

    override fun initView(view: View) {
        super.initView(view)
        // The safe call skips this step when no ViewPager2 is returned.
        getViewPager2()?.isUserInputEnabled = true
    }
}
