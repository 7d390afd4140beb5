/*
 * Shows a coupon screen with three tabs, each a CouponListFragment built with type 1, 2 or 3,
 * paged by a ViewPager2 and labelled through a TabLayoutMediator. The layout is set first so the
 * header views exist before the status bar is fitted, the back button is wired and the title is
 * set. Tab labels are taken from titleList by page position, so both lists must keep the same
 * order.
 */
package com.melterio.sdk.code.ui.coupon

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.common.setClickAction
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melterio.sdk.R
import com.melterio.sdk.base.BaseViewPager2Adapter
import initializer.ActivityInitializer
import statusbar.StatusBarUtil

class CouponListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_message_list_activity)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_coupon_list)

        val fragmentList: ArrayList<Fragment> = ArrayList()
        val titleList: ArrayList<String> = ArrayList()
        fragmentList.add(CouponListFragment.newInstance(1))
        fragmentList.add(CouponListFragment.newInstance(2))
        fragmentList.add(CouponListFragment.newInstance(3))
        titleList.add("未使用")
        titleList.add("已使用")
        titleList.add("已过期")
        val adapter = BaseViewPager2Adapter(this, fragmentList)
        val viewPager2 = findViewById<ViewPager2>(R.id.viewPager)
        viewPager2.adapter = adapter
        // The limit equals the page count, so once created, no page's view is torn down when
        // another tab is shown, and going back to a tab does not rebuild it or reload page one.
        viewPager2.offscreenPageLimit = fragmentList.size
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.tabMode = TabLayout.MODE_AUTO
        // attach must follow setting the adapter, because the mediator reads the page count from
        // it.
        TabLayoutMediator(tabLayout, viewPager2) { tab: TabLayout.Tab, position: Int ->
            tab.text = titleList[position]
        }.attach()
    }
}
