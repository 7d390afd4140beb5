/*
 * Hosts a four-tab pager of order lists. Each tab is a CommonOrderFragment built from one
 * comma-separated string of module names. The base pager activity uses initPagerConfig to set the
 * layout and top bar, addPagerItems to supply the tabs, and initView to restyle the inflated view.
 * onCreate runs ActivityInitializer after the base setup.
 */
package com.wz.platform.home.ui.activity

import android.os.Bundle
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.home.R
import com.wz.platform.home.ui.fragment.CommonOrderFragment
import oms.mmc.fastlist.view.TopBarView
import pagerconfig.PagerConfig
import pager.PagerItem
import app.resources.getColor as getResColor
import app.resources.getResString
import initializer.ActivityInitializer
import app.account.ArchiveTopBarHelper

/**
 * 订单列表，使用ViewPage
 */
class OrderListPagerActivity : BaseWzPagerActivity() {
    override fun initPagerConfig(
        config: PagerConfig
    ) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_coupon_pager)
        //设置顶部样式
        ArchiveTopBarHelper.applyTopBarStyle(config)
        config.setOffscreenLimit(1)
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        // Each string goes to newInstance as a single argument. A tab covers several modules by
        // listing them with commas: this tab names four and the last tab names three.
        val toolsFragment = CommonOrderFragment.newInstance("tools,vip,fslp_ingots,web_order")
        val vellavexFrag = CommonOrderFragment.newInstance("bazi,elrevan,bz_zw_integration")
        val hepanfrag = CommonOrderFragment.newInstance("hepan")
        val qfFrag = CommonOrderFragment.newInstance("mingdeng,cangbaoge,dade")

        // The third PagerItem argument runs from 1 to 4, in the same order the tabs are added.
        list.add(PagerItem(toolsFragment, getResString(R.string.order_pager_type_tools), 1))
        list.add(PagerItem(vellavexFrag, getResString(R.string.order_pager_type_vellavex), 2))
        list.add(PagerItem(hepanfrag, getResString(R.string.order_pager_type_hepan), 3))
        list.add(PagerItem(qfFrag, getResString(R.string.order_pager_type_qifu), 4))
    }

    override fun initView() {
        super.initView()
        getPagerView()?.setBackgroundColor(getResColor(com.wz.platform.base.R.color.base_color_f5))
        // The layout id and top-bar lookup match the two-tab order pager; only the title resource
        // differs.
        val topBarView = getPagerView()?.findViewById<TopBarView>(R.id.vTopBarView)
        if (topBarView != null) {
            topBarView.applyDefaultStyle()
            topBarView.setTitle(R.string.order_pager_total_title)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //不要删除
        ActivityInitializer.initialize(this)
    }
}
