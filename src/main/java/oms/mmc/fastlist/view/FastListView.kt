package oms.mmc.fastlist.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import recycler.FeastItem

/**
 * A paged list screen body: the top bar, a pull-to-refresh and load-more list, and the status view
 * over it. Pages are numbered from 1; each one is asked for through the page listener and comes
 * back through [updateData] (or [showLoadFailed]). A page shorter than the page size is the last.
 */
class FastListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val vTopBarView: TopBarView
    val vSmartRefresh: SmartRefreshLayout
    val vRecyclerView: FeastItem
    val vStatusView: StatusView
    val adapter = RAdapter()
    val items: MutableList<Any> = ArrayList()
    private var page = 1
    private var pageListener: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.oms_mmc_fastlist_view, this)
        vTopBarView = findViewById<TopBarView>(R.id.vTopBarView)!!
        vSmartRefresh = findViewById<SmartRefreshLayout>(R.id.vSmartRefresh)!!
        vRecyclerView = findViewById<FeastItem>(R.id.vRecyclerView)!!
        vStatusView = findViewById<StatusView>(R.id.vStatusView)!!
        adapter.items = items
        vRecyclerView.layoutManager = LinearLayoutManager(context)
        vRecyclerView.adapter = adapter
        vSmartRefresh.setOnRefreshListener { loadPage(1) }
        vSmartRefresh.setOnLoadMoreListener { loadPage(page + 1) }
        vStatusView.setOnRetryListener { refresh() }
    }

    /** Who loads a page (1 is the first). */
    fun setOnLoadPageListener(listener: (page: Int) -> Unit) {
        pageListener = listener
    }

    /** Applies a page's list settings: top bar, refresh and load-more, status layouts. */
    fun applyConfig(config: AdConfig) {
        vTopBarView.visibility = if (config.showTitleBar) VISIBLE else GONE
        vTopBarView.setTitle(config.title)
        if (config.titleSize > 0) vTopBarView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.titleSize)
        config.titleColor?.let { vTopBarView.setTitleColor(it) }
        if (config.titleBold) vTopBarView.titleView.setTypeface(vTopBarView.titleView.typeface, Typeface.BOLD)
        vTopBarView.setBackIconVisibility(config.backIconVisibility)
        if (config.rightMenus.isNotEmpty()) vTopBarView.addRightButtons(config.rightMenus)
        vSmartRefresh.setEnableRefresh(config.enableRefresh)
        vSmartRefresh.setEnableLoadMore(config.enableLoadMore)
        vStatusView.setStatusLayout(StatusView.STATUS_LOADING, config.loadingStatusLayoutId)
        vStatusView.setStatusLayout(StatusView.STATUS_EMPTY, config.emptyLayoutRes)
        vStatusView.setStatusLayout(StatusView.STATUS_ERROR, AdConfig.networkErrorStatusLayout)
    }

    /** Loads the first page again; the loading state shows while the list is empty. */
    fun refresh() {
        if (items.isEmpty()) vStatusView.changeStatus(StatusView.STATUS_LOADING)
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        this.page = page
        pageListener?.invoke(page)
    }

    /**
     * The items of the page last asked for: the first page replaces the list, later ones are added
     * to it. Fewer items than [pageSize] end the list.
     */
    fun updateData(list: List<Any?>?, pageSize: Int) {
        val newItems = list.orEmpty().filterNotNull()
        if (page == 1) {
            items.clear()
            vSmartRefresh.finishRefresh()
        }
        items.addAll(newItems)
        adapter.notifyDataSetChanged()
        if (newItems.size < pageSize) vSmartRefresh.finishLoadMoreWithNoMoreData()
        else vSmartRefresh.finishLoadMore()
        vStatusView.changeStatus(if (items.isEmpty()) StatusView.STATUS_EMPTY else StatusView.STATUS_CONTENT)
    }

    /** The page last asked for could not be loaded: an empty list shows the error state. */
    fun showLoadFailed() {
        if (page == 1) vSmartRefresh.finishRefresh(false) else vSmartRefresh.finishLoadMore(false)
        if (page > 1) page--
        if (items.isEmpty()) vStatusView.changeStatus(StatusView.STATUS_ERROR)
    }
}
