/*
 * Builds a routed two-tab pager screen: one tab holds the order-management list and the other the
 * bounty-question list. The base pager activity takes its layout, tab indicator and tab text sizes
 * from initPagerConfig, and its pages from addPagerItems. initView then styles the status bar and
 * sets up the top bar from that layout.
 */
package com.velviria.chatroom.code.ui.pay

import com.alibaba.android.arouter.facade.annotation.Route
import initializer.ActivityInitializer
import com.velviria.bountycommunity.yuanbao.fragment.OfferARewardQuestionMainFragment
import com.velviria.chatroom.R
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fastpager.base.BaseFastPagerActivity
import pagerconfig.PagerConfig
import pager.PagerItem
import app.resources.getResString
import app.resources.spToPx

@Route(path = "/chatroom/order_manage")
class OrderManagerActivity : BaseFastPagerActivity() {

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.chat_room_activity_order_manager)
        config.setIndicatorDrawable(R.drawable.chat_tea_info_tab_i_layer)
        config.setIndicatorEnabled(true)
        // Selected and unselected tabs share the same 16sp size, so only the indicator marks the
        // current tab.
        config.setTextSize(spToPx(16f))
        config.setSelectedTextSize(spToPx(16f))
        config.setOffscreenLimit(2)
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        list.add(PagerItem(OrderManagerMainFragment(), getResString(R.string.chat_privacy_consult), 1))
        list.add(PagerItem(OfferARewardQuestionMainFragment(), getResString(R.string.chat_bounty_ask), 2))
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.setupStatusBar(this)
        // vTopBarView must exist in chat_room_activity_order_manager, or this call throws on a
        // null view.
        findViewById<TopBarView>(R.id.vTopBarView).initView()
    }
}
