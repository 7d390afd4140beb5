package oms.mmc.fastlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.view.StatusView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import recycler.FeastItem
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FastListTest {

    class ListViewModel : BaseFastViewModel() {
        var pages: List<List<String>?> = emptyList()
        var asked = 0
        override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
            asked++
            val page = pages.getOrNull(currentPage - 1)
            if (page == null) onLoadFailed() else onLoadSuccess(page, 2)
        }
    }

    class ListActivity : BaseFastListActivity() {
        val model = ListViewModel().apply { pages = next }
        override fun createViewModel(): BaseFastViewModel = model
        override fun onConfigList(config: AdConfig) {
            config.setTitle("记录")
        }
        override fun registerItems(adapter: RAdapter) {
            adapter.register(String::class.java, object : ItemViewBinder<String, RViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = RViewHolder(TextView(parent.context))
                override fun onBindViewHolder(holder: RViewHolder, item: String) {
                    (holder.itemView as TextView).text = item
                }
            })
        }
    }

    companion object {
        var next: List<List<String>?> = emptyList()
    }

    private fun open(pages: List<List<String>?>): ListActivity {
        next = pages
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** The first page shows its items under the title; a shorter second page ends the list. */
    @Test
    fun showsLoadedPages() {
        val activity = open(listOf(listOf("甲", "乙"), listOf("丙")))
        val list = activity.getFastListView()!!
        assertEquals("记录", list.vTopBarView.titleView.text.toString())
        assertEquals(StatusView.STATUS_CONTENT, list.vStatusView.status)
        assertEquals("甲", (list.vRecyclerView.getChildAt(0) as TextView).text.toString())
        list.vSmartRefresh.autoLoadMore()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("甲", "乙", "丙"), list.items)
    }

    /** A next page that failed to load is asked for again by the next load-more, not skipped. */
    @Test
    fun failedPageIsAskedForAgain() {
        val activity = open(listOf(listOf("甲", "乙"), null))
        val list = activity.getFastListView()!!
        list.vSmartRefresh.autoLoadMore()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        activity.model.pages = listOf(listOf("甲", "乙"), listOf("丙"), listOf("丁"))
        list.vSmartRefresh.autoLoadMore()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("甲", "乙", "丙"), list.items)
    }

    /** No items show the empty state; a failed load shows the error state, and tapping it loads again. */
    @Test
    fun showsEmptyAndErrorStates() {
        assertEquals(StatusView.STATUS_EMPTY, open(listOf(emptyList())).getFastListView()!!.vStatusView.status)

        val failing = open(listOf(null))
        val status = failing.getFastListView()!!.vStatusView
        assertEquals(StatusView.STATUS_ERROR, status.status)
        failing.model.pages = listOf(listOf("甲"))
        status.getChildAt(status.childCount - 1).performClick()
        assertEquals(StatusView.STATUS_CONTENT, status.status)
        assertEquals(2, failing.model.asked)
    }
}
