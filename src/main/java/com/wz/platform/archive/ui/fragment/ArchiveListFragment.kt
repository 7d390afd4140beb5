/*
 * Shows contact archives as a list split into group tabs, which the user can search, filter, add
 * remarks to, multi-select and delete. initData connects the item binder to the RAdapter, the
 * click and search listeners, the top-bar manage toggle and the group tabs. A tab change, a search
 * or a filter is stored on ArchiveListViewModel, and then refreshArchiveList rebuilds the local
 * archives copy from viewModel.filteredArchives. The fragment registers with ContactArchiveManager
 * in onViewCreated and unregisters in onDestroy, so manager refreshes reach onRefresh. Edit mode
 * is one flag, switched by the manage button, cancel, delete completion and onSupportInvisible.
 */
package com.wz.platform.archive.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.archive.list.ContactArchiveAdapter
import app.archive.list.ContactArchiveItemAdapter
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.util.KeyboardUtils
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.databinding.FragmentArchiveListBinding
import com.wz.platform.archive.ui.activity.ArchiveListActivity
import com.wz.platform.archive.ui.dialog.ArchiveDeleteConfirmDialog
import com.wz.platform.archive.ui.dialog.ArchiveListFilterDialog
import com.wz.platform.archive.ui.dialog.ArchiveUpdateRemarkDialog
import com.wz.platform.archive.viewmodel.ArchiveListViewModel
import com.wz.platform.base.ui.fragment.BaseLoadingFastFragment
import app.region2.ContactArchiveManager
import oms.mmc.fast.multitype.RAdapter
import app.resources.getResString
import toast.ToastUtils

open class ArchiveListFragment : BaseLoadingFastFragment<FragmentArchiveListBinding>(),
    ContactArchiveManager.RefreshListener, View.OnClickListener {

    /**
     * Created in initData, so it is null until then; it holds the selection state that delete and
     * select-all read.
     */
    private var binder: ContactArchiveAdapter? = null
    private var manageButton: TextView? = null
    private var isEditing = false
    private var filterDialog: ArchiveListFilterDialog? = null
    /**
     * Set only while bindBinder's item listener updates the select-all box. Without it, selecting
     * one item would check the box and the listener would call setSelectedAllData, selecting every
     * item.
     */
    private var isSyncingSelectAll = false

    private val viewModel by viewModels<ArchiveListViewModel>()
    private val binding get() = viewBinding

    private val adapter = RAdapter()

    /**
     * The same instance is handed to swapData, and onRemarkUpdated indexes it by adapter position,
     * so its order must match the rows shown.
     */
    private val archives = ArrayList<ContactArchive>()

    override fun createBinding(): FragmentArchiveListBinding {
        return FragmentArchiveListBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binder = getArchiveListItemBinder()
        binder?.let { bindBinder(it) }
        adapter.register(ContactArchive::class.java, binder!!)
        binding.recyclerView.setAdapter(adapter)

        binding.deleteButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        // Checking selects every item and unchecking clears the selection, unless the change comes
        // from the sync in bindBinder.
        binding.selectAllCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isSyncingSelectAll) return@setOnCheckedChangeListener
            if (isChecked) {
                binder?.setSelectedAllData()
            } else {
                binder?.clearSelectedItems()
            }
        }
        // Only the IME search action runs a search and consumes the event; any other action
        // returns false so default handling goes on.
        binding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = binding.searchEdit.text.toString()
                searchArchives(content)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.placeholderButton.setOnClickListener(this)
        binding.filterButton.setOnClickListener(this)

        manageButton = binding.topBar.addRightText(getResString(R.string.archive_list_manager)) {
            if (isEditing) {
                exitEditMode()
            } else {
                enterEditMode()
            }
        }
        setupTabs()
    }

    override fun onClick(v: View?) {
        if(v==binding.deleteButton){
            onDeleteClicked()
        }else if(v==binding.cancelButton){
            exitEditMode()
        }else if(v==binding.placeholderButton){
            onPlaceholderClicked()
        }else if(v==binding.filterButton){
            showFilterDialog()
        }
    }

    @JvmName("showFilterDialog")
    private fun showFilterDialog() {
        // Built once and reused, so the dialog keeps its state between showings; its callback
        // stores the gender and siZhuBean filter before reloading.
        if(filterDialog==null){
            filterDialog = ArchiveListFilterDialog(_mActivity){gender, siZhuBean ->
                viewModel.setFilter(gender, siZhuBean)
                refreshArchiveList()
            }
        }
        filterDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        ContactArchiveManager.getInstance().removeRefreshListener(this)
    }

    /**
     * Called by ContactArchiveManager; it hides any loading indicator and rebuilds the list from
     * the view model.
     */
    override fun onRefresh() {
        hideLoading()
        refreshArchiveList()
    }

    override fun onResume() {
        super.onResume()
        // If the box was cleared while the view model still holds a query, the stale query is
        // dropped and the list is reloaded without it.
        if(binding.searchEdit.text.toString().isEmpty() && viewModel.searchContent.isNotEmpty()){
            viewModel.searchContent = ""
            refreshArchiveList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ContactArchiveManager.getInstance().addRefreshListener(this)
        // The back icon shows only when hosted by ArchiveListActivity; both argument flags default
        // to false.
        if(_mActivity is ArchiveListActivity){
            binding.topBar.setBackIconVisibility(View.VISIBLE)
        }else{
            binding.topBar.setBackIconVisibility(View.GONE)
        }
        if(arguments?.getBoolean("isHideTopBar",false)==true){
            binding.topBar.visibility = View.GONE
        }
        if(arguments?.getBoolean("isOpenSearch",false)==true){
            binding.searchEdit.requestFocus()
            KeyboardUtils.showSoftInput(binding.searchEdit)
        }
    }

    private fun setupTabs() {
        // One tab per group, with the group id stored in the tab tag; existing tabs are removed
        // first.
        val data = ContactArchiveManager.getInstance().getGroups()
        binding.tabLayout.removeAllTabs()
        for (info in data) {
            val tab = binding.tabLayout.newTab()
            tab.text = info.name
            tab.tag = info.id
            binding.tabLayout.addTab(tab)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or a tag that is not a String falls back to group "1".
                val groupId = tab?.tag as? String ?: "1"
                viewModel.selectedGroupId = groupId
                refreshArchiveList()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun bindBinder(binder: ContactArchiveAdapter) {
        // Inside ArchiveListActivity, the list-selected callback closes the activity.
        if (_mActivity is ArchiveListActivity) {
            binder.setListSelectedListener {
                _mActivity.finish()
            }
        }
        binder.setItemSelectedListener {
            // The box mirrors whether any item is selected; with 1 of 5 items selected it is
            // checked.
            val hasSelection = binder.getSelectedList().size > 0
            isSyncingSelectAll = true
            binding.selectAllCheck.setChecked(hasSelection)
            isSyncingSelectAll = false
        }
    }

    open fun getArchiveListItemBinder(): ContactArchiveAdapter {
        return ContactArchiveItemAdapter(_mActivity) { archive, position ->
            showExtraEditDialog(archive, position)
        }
    }

    @JvmName("onPlaceholderClicked")
    private fun onPlaceholderClicked() {
    }

    @JvmName("onDeleteClicked")
    private fun onDeleteClicked() {
        // A null binder counts as an empty selection, which only shows a toast.
        val selected = binder?.getSelectedList() ?: ArrayList<ContactArchive>()
        if (selected.isEmpty()) {
            ToastUtils.show(context, R.string.archive_list_delete_empty_tip)
            return
        }
        showDeleteConfirm(selected)
    }

    open fun showDeleteConfirm(list: List<ContactArchive>) {
        ArchiveDeleteConfirmDialog(_mActivity) {
            performDelete(this, list)
        }.show()
    }

    @JvmName("performDelete")
    private fun performDelete(fragment: ArchiveListFragment, list: List<ContactArchive>) {
        // The loading indicator stays up until deleteContacts calls back; onDeleteFinished then
        // leaves edit mode and hides it.
        fragment.showLoading()
        ContactArchiveManager.getInstance().deleteContacts(list) {
            onDeleteFinished(fragment)
        }
    }

    @JvmName("onDeleteFinished")
    private fun onDeleteFinished(fragment: ArchiveListFragment) {
        fragment.exitEditMode()
        fragment.hideLoading()
    }

    open fun showEmptyStatus(){
        // 1: empty state of the status view
        binding.statusView.changeStatus(1)
    }

    @JvmName("showExtraEditDialog")
    private fun showExtraEditDialog(item: ContactArchive, position: Int) {
        // Items without a recordId cannot be updated, so no dialog opens for them.
        if (item.recordId == null) return
        ArchiveUpdateRemarkDialog(_mActivity, item.remarks) { remarkContent ->
            updateRemark(item, position, remarkContent)
        }.show()
    }

    @JvmName("updateRemark")
    private fun updateRemark(item: ContactArchive, i: Int, remarkContent: String) {
        showLoading()
        // recordId is non-null here because showExtraEditDialog, the only caller, returns early on
        // null.
        ContactArchiveManager.getInstance().updateRemark(item.recordId!!, remarkContent) {
            onRemarkUpdated(this, i, remarkContent, it)
        }
    }

    @JvmName("onRemarkUpdated")
    private fun onRemarkUpdated(
        fragment: ArchiveListFragment,
        i: Int,
        remarkContent: String,
        it: Boolean
    ) {
        fragment.hideLoading()
        // Only on success is the remark patched at position i and that single row redrawn; on
        // failure the list is left as it was.
        if (it) {
            archives[i].remarks = remarkContent
            fragment.adapter.notifyItemChanged(i)
        }
    }

    @JvmName("searchArchives")
    private fun searchArchives(content: String) {
        KeyboardUtils.hideSoftInput(binding.searchEdit)
        viewModel.searchContent = content
        refreshArchiveList()
    }

    /**
     * Reloads each time the fragment becomes visible.
     */
    override fun onVisible() {
        super.onVisible()
        refreshArchiveList()
    }

    @JvmName("refreshArchiveList")
    private fun refreshArchiveList(){
        // Clears and refills the list in place rather than replacing it, because the same instance
        // backs the adapter.
        archives.clear()
        val newArchives = viewModel.filteredArchives
        if(newArchives.isNotEmpty()){
            archives.addAll(newArchives)
        }
        adapter.swapData(archives)
        // Notifies rows 0 up to the new size; going from 10 items to 3 notifies rows 0 to 2.
        adapter.notifyItemRangeChanged(0, archives.size)
        // The empty state goes through the overridable showEmptyStatus; a list with items switches
        // to the content state.
        if (newArchives.isEmpty()) {
            showEmptyStatus()
        } else {
            // 2: content state of the status view
            binding.statusView.changeStatus(2)
        }
    }

    @JvmName("enterEditMode")
    fun enterEditMode() {
        // Shows the edit bar, puts the binder into select mode and relabels the manage button as
        // done.
        isEditing = true
        binding.editLayout.visibility = View.VISIBLE
        binder?.enterSelectMode()
        manageButton?.text = getResString(R.string.archive_list_done)

    }

    @JvmName("exitEditMode")
    fun exitEditMode() {
        isEditing = false
        binding.editLayout.visibility = View.GONE
        binder?.exitSelectMode()
        manageButton?.text = getResString(R.string.archive_list_manager)
        // This runs with isSyncingSelectAll false, so if the box was checked, the listener calls
        // clearSelectedItems.
        binding.selectAllCheck.setChecked(false)
        parentFragment
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Leaving the screen always drops edit mode.
        exitEditMode()
    }
}
