package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fastpager.view.FastPagerView
import pager.PagerItem
import pagerconfig.PagerConfig

/**
 * A screen of tabbed fragment pages. Subclasses set up the pager in [initPagerConfig] (its layout,
 * which holds a [FastPagerView], or none for a plain pager) and give the pages in [addPagerItems];
 * then [initView] and [loadData] run.
 */
abstract class BaseFastPagerActivity : SupportActivity() {

    private var pagerView: FastPagerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = PagerConfig(this)
        initPagerConfig(config)
        val pages = ArrayList<PagerItem>()
        addPagerItems(pages)
        val view = if (config.layoutId != 0) {
            setContentView(config.layoutId)
            findPagerView(window.decorView)
                ?: throw IllegalStateException("the pager layout holds no FastPagerView")
        } else {
            FastPagerView(this).also { setContentView(it) }
        }
        pagerView = view
        view.setup(this, null, config, pages)
        initView()
        loadData()
    }

    private fun findPagerView(view: View): FastPagerView? {
        if (view is FastPagerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findPagerView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /** Settings of the pager, before it is built. */
    protected open fun initPagerConfig(config: PagerConfig) {
    }

    /** The pages, in tab order. */
    protected open fun addPagerItems(tabList: MutableList<PagerItem>) {
    }

    /** Runs once the pager is built. */
    protected open fun initView() {
    }

    /** Runs after [initView]. */
    protected open fun loadData() {
    }

    open fun getPagerView(): FastPagerView? = pagerView

    fun getPagerItems(): MutableList<PagerItem>? = pagerView?.items

    fun getViewPager(): ViewPager2? = pagerView?.vViewPager

    fun getTabLayout(): TabLayout? = pagerView?.vTabLayout
}
