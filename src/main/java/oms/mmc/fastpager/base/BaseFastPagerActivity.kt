package oms.mmc.fastpager.base

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fastpager.view.FastPagerView
import pager.PagerItem
import pagerconfig.PagerConfig

/**
 * A screen of tabbed pages: the subclass sets up the pager ([initPagerConfig]: layout, tab style,
 * page listener) and gives the pages ([addPagerItems]); then [initView] styles the built views and
 * [onViewReady] starts the screen's work.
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
        val view = FastPagerView(this)
        pagerView = view
        setContentView(view)
        view.setup(config, pages, this)
        initView()
        onViewReady()
    }
}
