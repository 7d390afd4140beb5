/*
 * Binds relation archive rows by placing a fresh ComposeView that renders RelationArchiveItem into
 * each row's frame. It also keeps its own multi-select state: a mode flag and a list of selected
 * records matched by recordId. In select mode, a row tap toggles its checkmark and the list;
 * otherwise the tap passes the record to clickArchiveCallback. The public enter, exit, clear and
 * select-all methods reset or fill the list and then redraw every row. Unlike the contact adapter,
 * no callback reports when all rows or none are selected.
 */
package app.archive.list

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.archive.ui.RelationArchiveItem
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.RelationArchive
import oms.mmc.fast.multitype.RViewHolder
import binder.BaseArchiveAdapter

/**
 * 关系档案的相关适配器
 *
 */
class RelationArchiveAdapter(
    private val context: Context, private val clickArchiveCallback: (RelationArchive) -> Unit
) : BaseArchiveAdapter<RelationArchive>() {

    override fun getLayoutId(): Int {
        return R.layout.item_relation_archvie_list_archive
    }

    override fun onBindViewHolder(holder: RViewHolder, item: RelationArchive) {
        var itemFlContent: FrameLayout
        var itemArchiveListItemIvManagerStatus: ImageView =
            holder.getView<View>(R.id.ArchiveListItemIvManagerStatus) as ImageView
        itemFlContent = holder.getView<View>(R.id.ArchiveListItemFlContent) as FrameLayout

        // Clearing first keeps a recycled row from stacking a second ComposeView on top of the one
        // from its previous bind.
        itemFlContent.removeAllViews()

        // A new ComposeView is built on every bind, and setContent captures this bind's item for
        // that view.
        val composeView = ComposeView(context)
        // 加载数据
        composeView.setContent {
            RelationArchiveItem(
                modifier = Modifier.fillMaxWidth(), data = item
            )
        }

        itemFlContent.addView(
            composeView,
            LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
        )

        if (selectionMode) {
            itemArchiveListItemIvManagerStatus.visibility = View.VISIBLE
            if (isSelected(item)) {
                itemArchiveListItemIvManagerStatus.setImageResource(R.drawable.archive_list_manager_selected)
            } else {
                itemArchiveListItemIvManagerStatus.setImageResource(R.drawable.archive_list_manager_normal)
            }
            // Listeners are set in both branches, so a recycled row never keeps the handler of its
            // previous mode.
            holder.itemView.setOnClickListener {
                onManagerClick(itemArchiveListItemIvManagerStatus, item)
            }
        } else {
            itemArchiveListItemIvManagerStatus.visibility = View.GONE
            holder.itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    private fun onItemClick(item: RelationArchive) {
        clickArchiveCallback.invoke(item)
    }

    /**
     * 按钮
     */
    private fun onManagerClick(v: ImageView, item: RelationArchive) {
        if (isSelected(item)) {
            v.setImageResource(R.drawable.archive_list_manager_normal)
            deselectItem(item)
        } else {
            v.setImageResource(R.drawable.archive_list_manager_selected)
            // Nothing is notified here. The icon was already switched above, so the row needs no
            // redraw.
            selectedItems.add(item)
        }
    }

    /**
     * 选中的数据
     *
     */
    private val selectedItems = ArrayList<RelationArchive>()

    /**
     * 选中
     *
     */
    private var selectionMode = false

    private fun isSelected(item: RelationArchive): Boolean {
        // Compared by recordId, so deselectItem removes the last entry that shares the tapped
        // record's recordId.
        return selectedItems.any { it.recordId == item.recordId }
    }

    private fun deselectItem(item: RelationArchive) {
        selectedItems.findLast { it.recordId == item.recordId }?.let {
            selectedItems.remove(it)
        }
    }

    fun clearSelection() {
        selectedItems.clear()
        refreshList()
    }

    /**
     * 刷新数据
     *
     */
    private fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * 进入管理模式
     */
    fun enterSelectionMode() {
        selectionMode = true
        selectedItems.clear()
        refreshList()
    }

    /**
     * 退出管理模式
     */
    fun exitSelectionMode() {
        selectionMode = false
        selectedItems.clear()
        refreshList()
    }

    /**
     * 全选
     */
    fun selectAll() {
        selectedItems.clear()
        adapterItems.forEach {
            // Entries in adapterItems that are not RelationArchive are skipped.
            if (it is RelationArchive) {
                selectedItems.add(it)
            }
        }
        refreshList()
    }

    /**
     * 获取选中的元素
     */
    fun getSelectedItems(): ArrayList<RelationArchive> {
        // Returns the live list, which later clears and toggles change.
        return selectedItems
    }
}
