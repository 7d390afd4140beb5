package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fastpager.view.FastPagerView
import pager.PagerItem
import pagerconfig.PagerConfig

/**
 * A fragment of tabbed pages, as [BaseFastPagerActivity]: [initPagerConfig], [addPagerItems], then
 * [initView] with the built view.
 */
abstract class BaseFastPagerFragment : SupportFragment() {

    private var pagerView: FastPagerView? = null

    open fun initPagerConfig(config: PagerConfig) {}

    abstract fun addPagerItems(list: MutableList<PagerItem>)

    /** The pages are built; subclasses look up and style their views here. */
    open fun initView(view: View) {}

    /** Whether the config's layout is used; otherwise the plain tab strip over the pages. */
    open fun useCustomLayout(): Boolean = false

    fun getPagerView(): FastPagerView? = pagerView

    fun getPagerItems(): MutableList<PagerItem>? = pagerView?.items

    fun getViewPager2(): ViewPager2? = pagerView?.vViewPager

    fun getTabLayout(): TabLayout? = pagerView?.vTabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = PagerConfig(requireActivity(), this)
        initPagerConfig(config)
        if (!useCustomLayout()) config.setLayoutId(0)
        val pages = ArrayList<PagerItem>()
        addPagerItems(pages)
        return FastPagerView(requireContext()).also {
            pagerView = it
            it.setup(config, pages, requireActivity(), this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pagerView = null
    }
}
