/*
 * Keeps the list view and adapter handed to bind so that subclasses can refresh one row after
 * changing its data. Until bind runs, both are null and notifyChangedItem does nothing.
 */
package app.home.ad

import androidx.fragment.app.FragmentActivity
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView

open class BaseAdCardBinder {
    private var fastListView: FastListView? = null
    private var adapter: RAdapter? = null

    open fun bind(activity: FragmentActivity, fastListView: FastListView, adapter: RAdapter) {
        this.adapter = adapter
        this.fastListView = fastListView
    }

    /**
     * notify changed item
     */
    protected fun notifyChangedItem(changeDataHandle: (List<Any?>) -> Int) {
        // The handler may change the items and returns the row to refresh, or -1. During layout
        // the notify is dropped, so the changed data stays but is not redrawn.
        adapter?.let { adapter ->
            val itemIndex = changeDataHandle(adapter.items)
            if (itemIndex != -1) {
                // 列表正在计算布局时不能刷新
                val isLayoutUpdate =
                    fastListView?.vRecyclerView?.isComputingLayout == true
                if (isLayoutUpdate) {
                    return
                }
                adapter.notifyItemChanged(itemIndex)
            }
        }
    }
}
