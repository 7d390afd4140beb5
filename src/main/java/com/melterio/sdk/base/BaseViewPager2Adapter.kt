/*
 * Feeds ViewPager2 a fixed list of ready-made fragments: each page position returns the fragment
 * at that index, and the page count is the list size.
 */
package com.melterio.sdk.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class BaseViewPager2Adapter(activity: FragmentActivity, list: List<Fragment>) :
    FragmentStateAdapter(activity) {
    private val fragments = list

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

}
