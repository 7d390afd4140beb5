/*
 * Keeps the multi-select state shared by contact archive list adapters: a select-mode flag, a list
 * of chosen records matched by recordId, and two optional callbacks. Subclasses read isSelectMode
 * and isSelected while binding rows, and call addSelectedItem or removeSelectedItem when a row is
 * tapped. The public enter, exit, clear and select-all calls reset or fill the list and then
 * redraw every row through the base adapter. Separately, clickItemChild records a single chosen
 * archive in ContactArchiveManager.
 */
package app.archive.list

import android.content.Context
import com.wz.platform.archive.bean.ContactArchive
import app.region2.ContactArchiveManager
import callback.Callback
import binder.BaseArchiveAdapter

/**
 * 通讯录的相关适配器
 */
abstract class ContactArchiveAdapter(private val context: Context) : BaseArchiveAdapter<ContactArchive>() {

    /**
     * 选择的数据
     */
    private val selectedItems = ArrayList<ContactArchive>()

    /**
     * 选中
     */
    private var selectMode = false

    /**
     * 选中的回调
     */
    private var listSelectedListener: Callback<Unit>? = null

    /**
     * 当前的选择状态
     */
    private var itemSelectedListener: Callback<Unit>? = null

    /**
     * 刷新数据
     */
    private fun refreshData() {
        adapter.notifyDataSetChanged()
    }

    /**
     * 设置选中监听器
     */
    fun setListSelectedListener(listener: Callback<Unit>?) {
        this.listSelectedListener = listener
    }

    /**
     * 获取选中监听器
     */
    fun getListSelectedListener(): Callback<Unit>? {
        return listSelectedListener
    }

    protected fun isSelected(item: ContactArchive): Boolean {
        // Matches by recordId rather than object identity, so a reloaded copy of the same record
        // still counts as selected.
        return selectedItems.any { it.recordId == item.recordId }
    }

    protected fun addSelectedItem(item: ContactArchive) {
        selectedItems.add(item)
        // Notifies itemSelectedListener only when the count equals the list size, e.g. on the
        // fifth add in a 5-row list.
        if (selectedItems.size == adapterItems.size) {
            itemSelectedListener?.invoke()
        }
    }

    protected fun isSelectMode(): Boolean {
        return selectMode
    }

    protected fun removeSelectedItem(item: ContactArchive) {
        selectedItems.findLast { it.recordId == item.recordId }?.let {
            selectedItems.remove(it)
        }
        // Counterpart of the all-selected check: the listener fires once the last selection is
        // removed.
        if (selectedItems.isEmpty()) {
            itemSelectedListener?.invoke()
        }
    }

    fun clearSelectedItems() {
        selectedItems.clear()
        refreshData()
    }

    /**
     * 点击子项目
     */
    protected fun clickItemChild(item: ContactArchive) {
        // Redraws all rows because each row's chosen label is read from ContactArchiveManager, not
        // from this adapter.
        ContactArchiveManager.getInstance().setSelectedArchive(item)
        adapter.notifyDataSetChanged()
    }

    /**
     * 进入管理模式
     */
    fun enterSelectMode() {
        this.selectMode = true
        this.selectedItems.clear()
        refreshData()
    }

    /**
     * 退出管理模式
     */
    fun exitSelectMode() {
        this.selectMode = false
        this.selectedItems.clear()
        refreshData()
    }

    /**
     * 全选
     */
    fun setSelectedAllData() {
        this.selectedItems.clear()
        adapterItems.forEach {
            // Only ContactArchive entries are copied, and this path does not invoke
            // itemSelectedListener.
            if (it is ContactArchive) {
                selectedItems.add(it)
            }
        }
        refreshData()
    }

    /**
     * 获取选中的元素
     */
    fun getSelectedList(): ArrayList<ContactArchive> {
        // Returns the live list, so later clears or toggles change what the caller holds.
        return selectedItems
    }

    /**
     * 设置选中的状态
     */
    fun setItemSelectedListener(listener: Callback<Unit>?) {
        this.itemSelectedListener = listener
    }
}
