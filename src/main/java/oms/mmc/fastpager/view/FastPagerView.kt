package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.tabs.TabStyler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fastpager.R
import pager.PagerItem
import pagerconfig.PagerConfig

/**
 * A tabbed pager screen body: the page's layout (the config's, or a tab strip over the pages) with
 * its TabLayout (`vTabLayout`, optional) and ViewPager2 (`vViewPager`); one page per [items]
 * entry, its fragment shown and its title on the tab. Change [items] and notify [adapter] to
 * change the pages. A layout may also declare the view with its own children: the TabLayout and
 * ViewPager2 among them are used then (no TabLayout: no tab strip).
 */
class FastPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val items: MutableList<PagerItem> = ArrayList()
    var vTabLayout: TabLayout? = null
        private set
    lateinit var vViewPager: ViewPager2
        private set
    var adapter: FragmentStateAdapter? = null
        private set

    /** Builds the pages of [pages] for the screen [activity] (or the fragment [fragment]) as [config] says. */
    fun setup(config: PagerConfig, pages: List<PagerItem>, activity: FragmentActivity?, fragment: Fragment? = null) {
        if (childCount > 0) {
            val children = (0 until childCount).map { getChildAt(it) }
            vTabLayout = children.filterIsInstance<TabLayout>().firstOrNull()
            vViewPager = children.filterIsInstance<ViewPager2>().firstOrNull()
                ?: throw IllegalStateException("The pager view holds no ViewPager2")
        } else {
            val layout = if (config.layoutId != 0) config.layoutId else R.layout.oms_mmc_fastpager_view
            LayoutInflater.from(context).inflate(layout, this, true)
            vTabLayout = findViewById(R.id.vTabLayout)
            vViewPager = findViewById(R.id.vViewPager)
                ?: throw IllegalStateException("The pager layout holds no ViewPager2 (vViewPager)")
        }
        config.bgColor?.let { setBackgroundColor(it) }
        findViewById<TopBarView>(R.id.vTopBarView)?.let { bar ->
            config.topBarColor?.let { bar.setBackgroundColor(it) }
            bar.setBackIconClickCallback { (activity ?: fragment?.activity)?.onBackPressed() }
        }
        items.addAll(pages)
        val pagerAdapter = if (fragment != null) PagesAdapter(fragment) else PagesAdapter(activity!!)
        adapter = pagerAdapter
        vViewPager.adapter = pagerAdapter
        vViewPager.isUserInputEnabled = config.scrollable
        if (config.offscreenLimit > 0) vViewPager.offscreenPageLimit = config.offscreenLimit
        vTabLayout?.let { tabs -> setupTabs(tabs, config) }
        vViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                config.onPageSelectedListener?.invoke(position)
            }
        })
        if (config.defaultIndex in items.indices) vViewPager.setCurrentItem(config.defaultIndex, false)
    }

    private fun setupTabs(tabs: TabLayout, config: PagerConfig) {
        val styler = TabStyler(tabs, config).applyConfig()
        styler.applyTabLayoutConfig()
        config.tabBackgroundRes?.let { tabs.setBackgroundResource(it) }
        TabLayoutMediator(tabs, vViewPager) { tab, position ->
            val title = items[position].title
            if (config.tabItemLayout != 0) {
                val view = LayoutInflater.from(context).inflate(config.tabItemLayout, tabs, false)
                firstText(view)?.text = title
                tab.customView = view
            } else {
                styler.createTabView(tab, title)
            }
            if (config.tabPadding >= 0) tab.view.setPadding(config.tabPadding, 0, config.tabPadding, 0)
        }.attach()
        if (config.tabItemLayout == 0) {
            styler.updateTabs(vViewPager.currentItem)
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = styler.updateTabs(tab.position)
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    private fun firstText(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstText(view.getChildAt(i))?.let { return it }
        return null
    }

    /** The pages of [items]; a page is known by its fragment, so new fragments in place of old ones replace them. */
    private inner class PagesAdapter : FragmentStateAdapter {
        constructor(activity: FragmentActivity) : super(activity)
        constructor(fragment: Fragment) : super(fragment)

        override fun getItemCount(): Int = items.size

        override fun createFragment(position: Int): Fragment = items[position].fragment

        override fun getItemId(position: Int): Long = System.identityHashCode(items[position].fragment).toLong()

        override fun containsItem(itemId: Long): Boolean =
            items.any { System.identityHashCode(it.fragment).toLong() == itemId }
    }
}
