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
 * A screen of tabbed pages: the subclass sets up the pager ([initPagerConfig]: layout, tab style,
 * page listener) and gives the pages ([addPagerItems]); then [initView] styles the built views and
 * [onViewReady] starts the screen's work. A config layout that declares a [FastPagerView] is the
 * screen's layout, with the pages in that view; any other is the pager view's own layout.
 */
abstract class BaseFastPagerActivity : SupportActivity() {

    private var pagerView: FastPagerView? = null

    open fun initPagerConfig(config: PagerConfig) {}

    abstract fun addPagerItems(list: MutableList<PagerItem>)

    /** The pages are built; subclasses look up and style their views here. */
    open fun initView() {}

    /** Runs after [initView]. */
    open fun onViewReady() {}

    open fun getPagerView(): FastPagerView? = pagerView

    fun getPagerItems(): MutableList<PagerItem>? = pagerView?.items

    fun getViewPager(): ViewPager2? = pagerView?.vViewPager

    fun getTabLayout(): TabLayout? = pagerView?.vTabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = PagerConfig(this)
        initPagerConfig(config)
        val pages = ArrayList<PagerItem>()
        addPagerItems(pages)
        val root = if (config.layoutId != 0) layoutInflater.inflate(config.layoutId, null) else null
        val declared = root?.let { findPagerView(it) }
        val view = declared ?: FastPagerView(this)
        pagerView = view
        if (declared != null) {
            setContentView(root)
            config.setLayoutId(0)
        } else {
            setContentView(view)
        }
        view.setup(config, pages, this)
        initView()
        onViewReady()
    }

    private fun findPagerView(view: View): FastPagerView? {
        if (view is FastPagerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findPagerView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
