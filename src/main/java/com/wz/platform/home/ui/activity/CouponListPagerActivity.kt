/*
 * Shows coupons in three pager tabs, one CouponListSingleStatusFragment per status, on the base
 * pager activity. initPagerConfig sets its own layout and applies the archive top-bar style.
 * addPagerItems builds the tabs in order, and initView sets the pager background.
 */
package com.wz.platform.home.ui.activity

import android.os.Bundle
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.home.R
import com.wz.platform.home.ui.fragment.CouponListSingleStatusFragment
import app.account.ArchiveTopBarHelper
import pagerconfig.PagerConfig
import pager.PagerItem
import app.resources.getResString
import initializer.ActivityInitializer

/**
 * 优惠券列表分页 Activity
 * 3 个 Tab：可用 / 已使用 / 已过期
 */
class CouponListPagerActivity : BaseWzPagerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.initialize(this)
    }
    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_coupon_pager)
        ArchiveTopBarHelper.applyTopBarStyle(config)

        config.setOffscreenLimit(1)
    }

    override fun addPagerItems(
        pagerItems: MutableList<PagerItem>
    ) {
        // The fragments receive status indices 0, 1 and 2, while their pager items carry 1, 2 and
        // 3 as the third argument; tab order follows the add order.
        val fragment1 = CouponListSingleStatusFragment.newInstance(0)
        val fragment2 = CouponListSingleStatusFragment.newInstance(1)
        val fragment3 = CouponListSingleStatusFragment.newInstance(2)
        pagerItems.add(PagerItem(fragment1, getResString(R.string.coupon_pager_tab_normal), 1))
        pagerItems.add(PagerItem(fragment2, getResString(R.string.coupon_pager_tab_used), 2))
        pagerItems.add(PagerItem(fragment3, getResString(R.string.coupon_pager_tab_expired), 3))
    }

    override fun initView() {
        super.initView()
        // Set after super.initView; a null pager view skips the color.
        getPagerView()?.setBackgroundColor(getColor(com.wz.platform.base.R.color.base_color_f5))
    }
}
