/*
 * MultiTypeAdapter that replaces its items via DiffUtil, by default matching items by identity and
 * comparing contents with equals.
 */
package oms.mmc.fast.multitype

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

open class RAdapter : MultiTypeAdapter {
    constructor() : super()
    constructor(items: List<Any>) : super(items)

    /**
     * 简单的数据更新方式
     */
    fun swapData(newItems: List<Any>) {
        swapDataWithDiff(newItems)
    }

    /**
     * 简单的Differ实现
     */
    class DiffCallback(private val oldList : List<Any>,
                       private val newList : List<Any>) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] === newList[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * 带Differ的数据更新方式
     */
    fun swapDataWithDiff(newItems: List<Any>, diffCallback: DiffUtil.Callback? = null) {
        // Passing false skips move detection, so reordered items show up as removals plus
        // insertions.
        val diffResult = DiffUtil.calculateDiff(
            diffCallback ?: DiffCallback(items, newItems), false)
        diffResult.dispatchUpdatesTo(this)
        // A fresh copy keeps later changes to the caller's list out of the adapter.
        val list = ArrayList<Any>()
        list.clear()
        list.addAll(newItems)
        items = list
    }
}
