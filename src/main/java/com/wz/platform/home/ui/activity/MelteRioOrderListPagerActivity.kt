/*
 * Hosts a two-tab pager of order lists. The base pager activity uses initPagerConfig to pick the
 * layout, top-bar style and offscreen limit, addPagerItems to supply the two fragments with their
 * tab titles, and initView to restyle the inflated pager view. onCreate runs ActivityInitializer
 * on this activity once the base setup has finished.
 */
package com.wz.platform.home.ui.activity

import android.os.Bundle
import com.melterio.sdk.code.ui.list.OrderListFragment
import com.melterio.sdk.code.ui.list.ScOrderListFragment
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.home.R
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
class MelteRioOrderListPagerActivity : BaseWzPagerActivity() {
    override fun initPagerConfig(
        config: PagerConfig
    ) {
        // The base configuration goes first so that the layout, top-bar style and offscreen limit
        // set below are the last values written.
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_coupon_pager)
        //设置顶部样式
        ArchiveTopBarHelper.applyTopBarStyle(config)
        config.setOffscreenLimit(1)
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        val chatOrderFragment = OrderListFragment()
        val scOrderFragment = ScOrderListFragment()

        // Items go in in this order: the chat list first with 1 as the third PagerItem argument,
        // then the other list with 2.
        list.add(PagerItem(chatOrderFragment,getResString(R.string.order_zixun_order_type_chat),1))
        list.add(PagerItem(scOrderFragment, getResString(R.string.order_zixun_order_type_shance), 2))
    }

    override fun initView() {
        super.initView()
        // getPagerView() may return null. In that case both the background colour and the top-bar
        // lookup are quietly skipped.
        getPagerView()?.setBackgroundColor(getResColor(com.wz.platform.base.R.color.base_color_f5))
        val topBarView = getPagerView()?.findViewById<TopBarView>(R.id.vTopBarView)
        if (topBarView != null) {
            topBarView.applyDefaultStyle()
            topBarView.setTitle(R.string.order_zixun_order_title)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //不要删除
        ActivityInitializer.initialize(this)
    }
}
