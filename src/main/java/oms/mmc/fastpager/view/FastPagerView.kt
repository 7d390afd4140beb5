package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.tabs.TabStyler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pager.PagerItem
import pagerconfig.PagerConfig

/**
 * A tab strip over a ViewPager2 of fragment pages. A layout may declare the view with its own
 * children: a TabLayout and a ViewPager2 found among them are used (no TabLayout: no tab strip);
 * declared empty, the view makes both.
 */
class FastPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The pages shown; change them and notify [adapter]. */
    val items: MutableList<PagerItem> = ArrayList()

    var vTabLayout: TabLayout? = null
        private set

    lateinit var vViewPager: ViewPager2
        private set

    var adapter: FragmentStateAdapter? = null
        private set

    private var styler: TabStyler? = null

    init {
        orientation = VERTICAL
    }

    /** Builds the pages of [pages] for the [activity] (or [fragment]) with the settings of [config]. */
    fun setup(activity: FragmentActivity, fragment: Fragment?, config: PagerConfig, pages: List<PagerItem>) {
        items.clear()
        items.addAll(pages)
        var tabs: TabLayout? = null
        var pager: ViewPager2? = null
        for (i in 0 until childCount) {
            when (val child = getChildAt(i)) {
                is TabLayout -> tabs = child
                is ViewPager2 -> pager = child
            }
        }
        if (pager == null) {
            if (childCount == 0) {
                tabs = TabLayout(context)
                addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            pager = ViewPager2(context).apply { id = View.generateViewId() }
            addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
        vTabLayout = tabs
        vViewPager = pager
        config.bgColor?.let { pager.setBackgroundColor(it) }
        val pagerAdapter = if (fragment != null) PagesAdapter(fragment) else PagesAdapter(activity)
        adapter = pagerAdapter
        pager.adapter = pagerAdapter
        pager.isUserInputEnabled = config.scrollable
        if (config.offscreenLimit > 0) pager.offscreenPageLimit = config.offscreenLimit
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                styler?.updateTabs(position)
                config.onPageSelectedListener?.invoke(position)
            }
        })
        if (tabs != null) {
            val tabStyler = TabStyler(tabs, config).applyConfig()
            tabStyler.applyTabLayoutConfig()
            styler = tabStyler
            config.tabBackgroundRes?.let { tabs.setBackgroundResource(it) }
            TabLayoutMediator(tabs, pager) { tab, position ->
                tabStyler.createTabView(tab, items.getOrNull(position)?.title.orEmpty())
            }.attach()
        }
        if (config.defaultIndex in items.indices) pager.setCurrentItem(config.defaultIndex, false)
        styler?.updateTabs(pager.currentItem)
    }

    private inner class PagesAdapter : FragmentStateAdapter {
        constructor(activity: FragmentActivity) : super(activity)
        constructor(fragment: Fragment) : super(fragment)

        override fun getItemCount(): Int = items.size

        override fun createFragment(position: Int): Fragment = items[position].fragment

        override fun getItemId(position: Int): Long = items[position].id.takeIf { it != 0L } ?: position.toLong()

        override fun containsItem(itemId: Long): Boolean =
            items.indices.any { getItemId(it) == itemId }
    }
}
