/*
 * Shows orders in two tabs, OrderListFragment and ScOrderListFragment, paged by a ViewPager2 and
 * labelled by a TabLayout on the shared list-screen layout. The layout is inflated before the
 * header setup, since fitStatusBar, the back action and the title all look up views in it.
 * BaseViewPager2Adapter supplies the pages, and the mediator takes each tab's text from titleList
 * at that page's position.
 */
package com.melterio.sdk.code.ui.list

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

class OrderListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_message_list_activity)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_order_list)

        val fragmentList: ArrayList<Fragment> = ArrayList()
        val titleList: ArrayList<String> = ArrayList()
        // The first fragment becomes the first tab, so keep titleList in the same order.
        fragmentList.add(OrderListFragment())
        fragmentList.add(ScOrderListFragment())
        titleList.add("咨询室")
        titleList.add("闪测")

        val adapter = BaseViewPager2Adapter(this, fragmentList)
        val viewPager2 = findViewById<ViewPager2>(R.id.viewPager)
        viewPager2.adapter = adapter
        viewPager2.offscreenPageLimit = fragmentList.size
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // MODE_AUTO lets the TabLayout choose between fixed and scrollable tabs based on the width
        // the titles need.
        tabLayout.tabMode = TabLayout.MODE_AUTO
        TabLayoutMediator(tabLayout, viewPager2) { tab: TabLayout.Tab, position: Int ->
            tab.text = titleList[position]
        }.attach()
    }
}
