package com.wz.platform.archive.ui.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import app.region2.ContactArchiveManager
import com.lxj.xpopup.core.BottomPopupView
import com.wz.platform.archive.R

/** Picks the group of an archive among the manager's groups; the current one ([groupId]) is checked. */
class ArchiveSelectGroupDialog(context: Context, private val groupId: String) : BottomPopupView(context) {

    private var confirmCallback: ((String) -> Unit)? = null

    fun setSelectedConfirmCallback(callback: (String) -> Unit) {
        confirmCallback = callback
    }

    fun showPopup() {
        show()
    }

    override fun getImplLayoutId(): Int = R.layout.archive_dialog_select_list

    override fun onCreate() {
        super.onCreate()
        val groups = ContactArchiveManager.getInstance().getGroups()
        val list = findViewById<ListView>(R.id.archiveDialogList)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, groups.map { it.name })
        groups.indexOfFirst { it.id == groupId }.takeIf { it >= 0 }?.let { list.setItemChecked(it, true) }
        list.setOnItemClickListener { _, _, position, _ ->
            confirmCallback?.invoke(groups[position].id)
            dismiss()
        }
    }
}
