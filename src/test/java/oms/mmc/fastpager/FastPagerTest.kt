package oms.mmc.fastpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import oms.mmc.fastpager.base.BaseFastPagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pager.PagerItem
import pagerconfig.PagerConfig

@RunWith(RobolectricTestRunner::class)
class FastPagerTest {

    class PageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(requireContext()).apply { text = requireArguments().getString("text") }
    }

    class PagerActivity : BaseFastPagerActivity() {
        val selected = ArrayList<Int>()

        override fun initPagerConfig(config: PagerConfig) {
            config.setOnPageSelectedListener { selected.add(it) }
        }

        override fun addPagerItems(list: MutableList<PagerItem>) {
            listOf("命盘", "流年").forEachIndexed { i, title ->
                val page = PageFragment().apply { arguments = Bundle().apply { putString("text", "$title 内容") } }
                list.add(PagerItem(page, title, i.toLong()))
            }
        }
    }

    /** A pager screen shows a tab for each page and the page of the tab chosen. */
    @Test
    fun pagerShowsItsPages() {
        val activity = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val tabs = activity.getTabLayout()!!
        assertEquals(listOf("命盘", "流年"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        assertTrue(shown(activity).contains("命盘 内容"))

        tabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.getViewPager()!!.currentItem)
        assertTrue(shown(activity).contains("流年 内容"))
        assertEquals(1, activity.selected.last())
    }

    private fun shown(activity: PagerActivity): List<String> =
        activity.supportFragmentManager.fragments.filter { it.isResumed }.map { (it.view as TextView).text.toString() }
}
