package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A paged list: pull to refresh asks for page 1, loading more for the next page; each page's
 * rows come back through setData. The status view covers the list while it loads or failed.
 */
class BaseListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val items = ArrayList<Any>()
    val adapter = MultiTypeAdapter(items)
    val refreshLayout: SmartRefreshLayout
    val recyclerView: RecyclerView
    val statusView: StatusView

    /** The page last asked for. */
    var page = 1

    private var pageListener: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_base_list_view, this, true)
        refreshLayout = findViewById(R.id.refresh_view)
        recyclerView = findViewById(R.id.recycler_view)
        statusView = findViewById(R.id.statusView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 1
            pageListener?.invoke(page)
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            pageListener?.invoke(page)
        }
    }

    fun setOnPageLoadListener(listener: (Int) -> Unit) {
        pageListener = listener
    }

    /** The rows of the page last asked for: page 1 replaces the list, later pages add to it. */
    fun setData(list: List<Any>?) {
        if (page <= 1) items.clear()
        val rows = list.orEmpty()
        items.addAll(rows)
        adapter.notifyDataSetChanged()
        refreshLayout.finishRefresh()
        if (rows.isEmpty() && page > 1) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
        if (items.isEmpty()) statusView.showEmpty() else statusView.showContent()
    }
}
