/*
 * Data-binding adapters for RecyclerView attributes: they set an adapter, replace all decorations
 * with one new one, and push a new list into an RAdapter either by a full refresh or by a diff.
 * Null attribute values leave the RecyclerView unchanged.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.fast.multitype.RAdapter

object RecyclerBindingAdapters {

    @JvmStatic
    @BindingAdapter("adapter")
    fun setAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        // A null adapter leaves any existing adapter in place.
        if (adapter != null) recyclerView.adapter = adapter
    }

    /**
     * 添加 ItemDecoration（移除旧的，再添加新的）
     */
    @JvmStatic
    @BindingAdapter("itemDecoration")
    fun setItemDecoration(recyclerView: RecyclerView, decoration: RecyclerView.ItemDecoration?) {
        if (decoration != null) {
            if (recyclerView.itemDecorationCount != 0) {
                // Removing from the highest index down keeps the remaining indexes valid while the
                // loop runs.
                for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
                    recyclerView.removeItemDecorationAt(i)
                }
            }
            recyclerView.addItemDecoration(decoration)
        }
    }

    /**
     * 刷新列表数据 - 统一方法，通过参数控制是否使用 Diff
     *
     * @param list 新数据列表
     * @param diffCallback 可选的 DiffCallback
     * @param notifyListChange 是否强制刷新整个列表（使用 notifyDataSetChanged）
     */
    @JvmStatic
    @BindingAdapter(value = ["refreshList", "diffCallback", "notifyListChange"], requireAll = false)
    fun refreshList(
        recyclerView: RecyclerView,
        list: List<Any>?,
        diffCallback: RAdapter.DiffCallback?,
        notifyListChange: Boolean?
    ) {
        // requireAll = false lets any of the three attributes be omitted; an omitted
        // notifyListChange arrives as null and takes the diff path.
        if (list == null) return
        
        val adapter = recyclerView.adapter
        // Any adapter that is not an RAdapter ignores the list.
        if (adapter is RAdapter) {
            // 如果指定了 notifyListChange 为 true，强制刷新整个列表
            if (notifyListChange == true) {
                adapter.items = list
                adapter.notifyDataSetChanged()
                return
            }

            // diffCallback may be null here and is passed on as it is.
            adapter.swapDataWithDiff(list, diffCallback)
        }
    }
}
